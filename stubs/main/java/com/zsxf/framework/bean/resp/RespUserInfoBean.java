// Stand-in for the maker's framework (not served by any registry here), written from its callers.
package com.zsxf.framework.bean.resp;

/** The answer to a user request. */
public class RespUserInfoBean {
    private String msg;
    private UserInfo data;

    public String getMsg() {
        return msg;
    }

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {
        private String userName;
        private String avatar;
        /** VIP until this time, in ms; 0 for none. */
        private long vipExpireTime;

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getVipExpireTime() {
            return vipExpireTime;
        }
    }
}
