package com.rennolin.shaob.sdff.activity.vest;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

/**
 * Answer of /content/h5Url: {"status":"S000","data":{"flag":"1","h5Url":"http..."}}. Flag "1"
 * with an http address sends the splash to the web page.
 */
public class H5Bean extends BaseMsg {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String flag;
        private String h5Url;

        public String getFlag() {
            return flag;
        }

        public String getH5Url() {
            return h5Url;
        }
    }
}
