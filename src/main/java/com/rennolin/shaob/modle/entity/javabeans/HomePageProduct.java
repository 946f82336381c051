/*
 * A data holder with the same shape as the other product-list beans: a BaseMsg subclass whose data
 * list holds DataBean entries, with a getter and a setter for every field. It carries no logic.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

import java.util.List;

/**
 * 首页的实体类
 */
public class HomePageProduct extends BaseMsg {

    /**
     * Null until set. getData returns the stored list itself, so any change a caller makes to it
     * also affects this object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Compared with the DataBean in BlackLoanPlantForms, this one has no productType or tag field,
     * so those values have nowhere to go in this class.
     */
    public static class DataBean {
        private String id;
        private String prodName;
        private String subtitle;
        private String url;
        private String icoUrl;
        private String bannerImageUrl;
        /**
         * hotValue, seq and os are ints that default to 0, and the remaining fields are Strings
         * that default to null.
         */
        private int hotValue;
        private String accrual;
        private String quota;
        private int seq;
        private String cycle;
        private String applyCondition;
        private int os;
        private String applyProcess;
        private String applyMaterial;
        private String lendingTime;
        /**
         * addNum is a String, unlike the int addNum in ProductBean.
         */
        private String addNum;

        /**
         * Every field has both a getter and a setter here, so the whole bean can be built in code
         * as well as by a mapper.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcoUrl() {
            return icoUrl;
        }

        public void setIcoUrl(String icoUrl) {
            this.icoUrl = icoUrl;
        }

        public String getBannerImageUrl() {
            return bannerImageUrl;
        }

        public void setBannerImageUrl(String bannerImageUrl) {
            this.bannerImageUrl = bannerImageUrl;
        }

        /**
         * Returns 0 both when the value was absent and when it was really zero, and the two cases
         * cannot be told apart.
         */
        public int getHotValue() {
            return hotValue;
        }

        public void setHotValue(int hotValue) {
            this.hotValue = hotValue;
        }

        public String getAccrual() {
            return accrual;
        }

        public void setAccrual(String accrual) {
            this.accrual = accrual;
        }

        public String getQuota() {
            return quota;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public String getApplyCondition() {
            return applyCondition;
        }

        public void setApplyCondition(String applyCondition) {
            this.applyCondition = applyCondition;
        }

        public int getOs() {
            return os;
        }

        public void setOs(int os) {
            this.os = os;
        }

        /**
         * seq is exposed as a plain int, and nothing in this class sorts entries by it.
         */
        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getLendingTime() {
            return lendingTime;
        }

        public void setLendingTime(String lendingTime) {
            this.lendingTime = lendingTime;
        }

        public String getApplyProcess() {
            return applyProcess;
        }

        public void setApplyProcess(String applyProcess) {
            this.applyProcess = applyProcess;
        }

        public String getApplyMaterial() {
            return applyMaterial;
        }

        public void setApplyMaterial(String applyMaterial) {
            this.applyMaterial = applyMaterial;
        }

        public String getAddNum() {
            return addNum;
        }

        public void setAddNum(String addNum) {
            this.addNum = addNum;
        }
    }
}
