/*
 * The logged-in user, whose data carries the id, phone and origin fields, all as strings.
 * AppUtils.addUrlParam reads data.phone when the user is logged in. Only id and phone have
 * setters, so those two are the only fields code can change after creation.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

/**
 * 登录用户
 */
public class User extends BaseMsg {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String phone;
        private String appId;
        private String channelId;
        private String packageInfo;
        private String source;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAppId() {
            return appId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getPackageInfo() {
            return packageInfo;
        }

        public String getSource() {
            return source;
        }
    }
}
