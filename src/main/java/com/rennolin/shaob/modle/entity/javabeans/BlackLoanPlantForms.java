/*
 * A plain data holder for a product list: a BaseMsg subclass whose data field holds DataBean
 * entries, each a flat set of product fields with accessors. It has no logic, so values arrive
 * only through the setters or through a reflection-based mapper that writes the fields.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

import java.util.List;

/**
 * 首页的随行贷的实体类
 */
public class BlackLoanPlantForms extends BaseMsg {

    /**
     * Stays null until setData is called or a mapper fills it, so callers should handle null
     * separately from an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, it can be created without an outer instance. Its field names
     * are the keys that a field-binding mapper such as Gson would match.
     */
    public static class DataBean {
        private String id;
        private String prodName;
        private String url;
        private String icoUrl;
        private String bannerImageUrl;
        private String subtitle;
        private String accrual;
        /**
         * hotValue, seq, os, productType and tag are primitive ints, so an absent value reads as 0
         * instead of null.
         */
        private int hotValue;
        private String quota;
        private int seq;
        private String cycle;
        private String applyCondition;
        private String applyProcess;
        private String applyMaterial;
        private String lendingTime;
        private int os;
        /**
         * addNum is a String here, whereas ProductBean declares addNum as an int.
         */
        private String addNum;
        private int productType;
        /**
         * tag has only a getter, so it can be filled by a field-binding mapper but not through a
         * setter.
         */
        private int tag;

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

        /**
         * The getters and setters follow a different order from the field declarations, and that
         * order has no effect on behaviour.
         */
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

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        /**
         * Returns 0 unless tag was written directly to the field, because no setter exists.
         */
        public int getTag() {
            return tag;
        }
    }
}
