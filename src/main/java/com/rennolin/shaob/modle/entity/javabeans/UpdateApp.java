/*
 * A response whose data holds three strings: an update flag, the message text and a URL. The flag
 * is a string, so callers compare it as text.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

/**
 * 版本更新信息
 */
public class UpdateApp extends BaseMsg {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String updateFlag;
        private String updateMsg;
        private String updateUrl;

        public String getUpdateFlag() {
            return updateFlag;
        }

        public String getUpdateMsg() {
            return updateMsg;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
