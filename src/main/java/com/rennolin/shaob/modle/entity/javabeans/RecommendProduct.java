/*
 * A data holder for a product list: a BaseMsg subclass whose data list holds DataBean objects,
 * with a getter and a setter for each field. Every DataBean field, including the numeric-looking
 * ones, is a String.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

import java.util.List;

/**
 * 首页--------推荐产品
 */
public class RecommendProduct extends BaseMsg {

    /**
     * Null until set. setData keeps the given list reference rather than copying it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Like ProductBean, it uses loanProdName and imageUrl rather than the prodName and icoUrl of
     * the other DataBean classes, and it has no bannerImageUrl.
     */
    public static class DataBean {
        private String id;
        private String loanProdName;
        private String subtitle;
        private String url;
        private String imageUrl;
        /**
         * hotValue, os, seq, addNum, viewFlag and recommend are Strings here, whereas ProductBean
         * stores them as ints. Callers must parse them, and an absent value reads as null, not 0.
         */
        private String hotValue;
        private String accrual;
        private String quota;
        private String lendingTime;
        private String cycle;
        private String applyProcess;
        private String applyCondition;
        private String applyMaterial;
        private String os;
        private String seq;
        private String addNum;
        private String viewFlag;
        /**
         * Among these beans, only this DataBean and ProductBean carry viewFlag and recommend.
         */
        private String recommend;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLoanProdName() {
            return loanProdName;
        }

        public void setLoanProdName(String loanProdName) {
            this.loanProdName = loanProdName;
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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Returns the raw String, and Integer.parseInt throws on null or non-numeric text, so
         * check the value before converting it.
         */
        public String getHotValue() {
            return hotValue;
        }

        public void setHotValue(String hotValue) {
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

        public String getLendingTime() {
            return lendingTime;
        }

        public void setLendingTime(String lendingTime) {
            this.lendingTime = lendingTime;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public String getApplyProcess() {
            return applyProcess;
        }

        public void setApplyProcess(String applyProcess) {
            this.applyProcess = applyProcess;
        }

        public String getApplyCondition() {
            return applyCondition;
        }

        public void setApplyCondition(String applyCondition) {
            this.applyCondition = applyCondition;
        }

        public String getApplyMaterial() {
            return applyMaterial;
        }

        public void setApplyMaterial(String applyMaterial) {
            this.applyMaterial = applyMaterial;
        }

        /**
         * os is kept as text, so comparisons must use equals rather than numeric checks.
         */
        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        /**
         * As a String, seq compares lexically, so a value of 10 orders before 9 when the values
         * are compared as text.
         */
        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getAddNum() {
            return addNum;
        }

        public void setAddNum(String addNum) {
            this.addNum = addNum;
        }

        public String getViewFlag() {
            return viewFlag;
        }

        public void setViewFlag(String viewFlag) {
            this.viewFlag = viewFlag;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }
    }
}
