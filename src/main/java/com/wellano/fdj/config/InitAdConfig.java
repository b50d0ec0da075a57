/*
 * Fetches the ad and pay switches from the config service at start and answers flag queries from
 * the stored values. init sends one request per key. When a reply's code is 200, it stores the
 * first entry's value under that key, or "0" if there is none. Until a reply is stored, both flags
 * read as off, because a missing value is not "1".
 */
package com.wellano.fdj.config;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.wellano.fdj.util.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

/**
 * The ad and pay switches come from the config at start ("1" is on) and are kept in SPUtils under
 * their keys; the recommend switch is the user's own ("0" is on, the default).
 */
public class InitAdConfig {
    public static final String AD_SWITCH = "app.ad.switch";
    public static final String PAY_SWITCH = "app.pay.switch";

    public static void init() {
        fetch(AD_SWITCH);
        fetch(PAY_SWITCH);
    }

    private static void fetch(String keyword) {
        ReqConfig reqConfig = new ReqConfig();
        reqConfig.setAppId("wyj");
        // Reads the channel that SfApp stores just before init; the default is sent when it is
        // absent.
        reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        reqConfig.setAppCode("1.0.5");
        reqConfig.setKeyword(keyword);
        RequestConfig.getData(reqConfig, new StringCallback() {
            // On a failed request nothing is stored, so any value already stored under the key
            // stays.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                String s = ResponseBaseUtils.getRealResponse(response);
                if (ResponseUtils.isSuccess(s)) {
                    ConfigBean config = new Gson().fromJson(s, ConfigBean.class);
                    // An empty or missing data list stores "0", which isOpenFlag and isOpenPayFlag
                    // read as off.
                    boolean has = config.getData() != null && config.getData().size() > 0;
                    SPUtils.getInstance().put(keyword, has ? config.getData().get(0).getConfigValue() : "0");
                }
            }
        });
    }

    public static boolean isOpenFlag() {
        return "1".equals(SPUtils.getInstance().getString(AD_SWITCH));
    }

    public static boolean isOpenPayFlag() {
        return "1".equals(SPUtils.getInstance().getString(PAY_SWITCH));
    }

    public static boolean isOpenRecommendFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.recommend.switch", "0"));
    }
}
