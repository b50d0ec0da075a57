// Stand-in for the maker's framework (not served by any registry here), written from its callers.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

public class RequestConfig {

    /** The config entries for the request's keyword. */
    public static void getData(ReqConfig reqConfig, StringCallback callback) {
        RequestBase.post("config/get", reqConfig, callback);
    }
}
