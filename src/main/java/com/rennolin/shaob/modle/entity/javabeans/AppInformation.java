/*
 * Holds the announcement items under data, each with an int type, its text, a keyword and an
 * address.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

import java.util.List;

/**
 * 首页公告
 */
public class AppInformation extends BaseMsg {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One announcement. It has no setters, and its values are returned exactly as they were
     * filled, without checks.
     */
    public static class DataBean {

        private int infoType;
        private String info;
        private String keyWord;
        private String url;

        public int getInfoType() {
            return infoType;
        }

        public String getInfo() {
            return info;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getUrl() {
            return url;
        }
    }
}
