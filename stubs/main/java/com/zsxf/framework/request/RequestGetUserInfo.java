// Stand-in for the maker's framework (not served by any registry here), written from its callers.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {

    /** The user that the request's token belongs to. */
    public static void getUserInfo(ReqUser reqUser, StringCallback callback) {
        RequestBase.post("user/info", reqUser, callback);
    }

    /** Cancels the account that the request's token belongs to. */
    public static void userLogOff(ReqUser reqUser, StringCallback callback) {
        RequestBase.post("user/logoff", reqUser, callback);
    }
}
