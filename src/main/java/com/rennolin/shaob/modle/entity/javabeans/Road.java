/*
 * A small data holder: a BaseMsg subclass with one DataBean carrying three String fields, dixmife,
 * defaultOpen and openUrl, each with a getter and a setter.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

/**
 * 测试接口	<br/>
 */
public class Road extends BaseMsg {

    /**
     * A single object rather than a list, and null until it is set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String dixmife;
        /**
         * defaultOpen is a String, so any flag it holds must be compared as text.
         */
        private String defaultOpen;
        private String openUrl;

        public String getDixmife() {
            return dixmife;
        }

        public void setDixmife(String dixmife) {
            this.dixmife = dixmife;
        }

        public String getDefaultOpen() {
            return defaultOpen;
        }

        public void setDefaultOpen(String defaultOpen) {
            this.defaultOpen = defaultOpen;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public void setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
        }
    }
}
