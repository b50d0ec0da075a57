// Stand-in for the maker's framework (not served by any registry here), written from its callers.
package com.zsxf.framework.bean;

import java.util.List;

/** The answer to a config request: the entries found for the keyword. */
public class ConfigBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String configValue;
        private String remark;

        public String getConfigValue() {
            return configValue;
        }

        public String getRemark() {
            return remark;
        }
    }
}
