// Stand-in for the maker's framework (not served by any registry here), written from its callers.
package com.zsxf.framework.bean;

public class ResponseBaseUtils {

    /** The answer's JSON; the back end stand-in sends it as it is, so nothing is to be unwrapped. */
    public static String getRealResponse(String response) {
        return response == null ? "" : response.trim();
    }
}
