/*
 * Fetches the signed-in user's profile with the stored token and hands it to a DataInfoListener. A
 * successful reply also stores the VIP expiry that ResponseUtils reads for isVipUser and the days
 * left.
 */
package com.wellano.fdj.util;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import okhttp3.Call;

public class LoginUtil {

    /**
     * Each request ends in success with the user data or in error with a message.
     */
    public interface DataInfoListener {
        void success(RespUserInfoBean.UserInfo vipInfo);

        void error(String error);
    }

    /**
     * Fetches the signed-in user by token and stores the VIP expiry before the listener runs.
     */
    public static void getUserInfo(DataInfoListener listener) {
        ReqUser reqUser = new ReqUser();
        reqUser.setAppId("wyj");
        reqUser.setToken(SPUtils.getInstance().getString("login_token", ""));
        RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures give this fixed message instead of one from the server.
                listener.error("获取用户信息失败");
            }

            @Override
            public void onResponse(String response, int id) {
                String s = ResponseBaseUtils.getRealResponse(response);
                RespUserInfoBean bean = new Gson().fromJson(s, RespUserInfoBean.class);
                // Success needs both code 200 and a data object; otherwise the server's msg is
                // passed to error.
                if (ResponseUtils.isSuccess(s) && bean.getData() != null) {
                    SPUtils.getInstance().put("vip_expire_time", bean.getData().getVipExpireTime());
                    listener.success(bean.getData());
                } else {
                    listener.error(bean.getMsg());
                }
            }
        });
    }
}
