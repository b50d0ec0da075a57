package com.wellano.fdj.util;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

import org.json.JSONObject;

/**
 * The signed-in user kept in SPUtils: the token under "login_token" (SetUpActivity reads it too)
 * and the VIP expiry, in ms, under "vip_expire_time", which LoginUtil stores.
 */
public class ResponseUtils {
    private static final int SUCCESS_CODE = 200;
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static boolean isSuccess(String response) {
        try {
            return new JSONObject(response).optInt("code") == SUCCESS_CODE;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLogin() {
        return !StringUtils.isEmpty(SPUtils.getInstance().getString("login_token"));
    }

    public static boolean isVipUser() {
        return SPUtils.getInstance().getLong("vip_expire_time", 0) > System.currentTimeMillis();
    }

    /**
     * Whole days left, a part day counting as one.
     */
    public static long getExpiresDateDays() {
        long left = SPUtils.getInstance().getLong("vip_expire_time", 0) - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + DAY - 1) / DAY;
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put("login_token", token);
    }

    public static void setUserDataUpdate(String flag) {
        SPUtils.getInstance().put("user_data_update", flag);
    }

    public static void loginOut() {
        SPUtils.getInstance().remove("login_token");
        SPUtils.getInstance().remove("vip_expire_time");
    }

    /**
     * Refreshes the signed-in user's profile, and with it the VIP expiry.
     */
    public static void updateLogin() {
        if (isLogin()) {
            LoginUtil.getUserInfo(new LoginUtil.DataInfoListener() {
                @Override
                public void success(RespUserInfoBean.UserInfo vipInfo) {
                }

                @Override
                public void error(String error) {
                }
            });
        }
    }
}
