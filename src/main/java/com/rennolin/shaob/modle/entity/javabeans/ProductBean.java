/*
 * A product record whose private fields are read through getters. Only bannerImageUrl has a
 * setter, so every other value must be written by a field-binding mapper. toString lists every
 * field.
 */
package com.rennolin.shaob.modle.entity.javabeans;

/**
 * 首页简单的产品分析
 */
public class ProductBean {

    /**
     * Unlike the list beans, this class stands alone and does not extend BaseMsg.
     */
    private String id;
    private String loanProdName;
    private String subtitle;
    private String url;
    private String imageUrl;
    private int hotValue;
    private String accrual;
    private String quota;
    private String lendingTime;
    private String cycle;
    private String applyProcess;
    private String applyCondition;
    private String applyMaterial;
    private int os;
    private int seq;
    /**
     * percentNum, addNum and the Id fields are ints, so they read as 0 when unset.
     */
    private int percentNum;
    private int addNum;
    private int viewFlag;
    private int recommend;
    private int tag;
    /**
     * accrualId, quotaId and cycleId sit beside the String fields accrual, quota and cycle, and
     * nothing here keeps each pair consistent.
     */
    private int accrualId;
    private int quotaId;
    private int cycleId;
    private String bannerImageUrl;	//banner产品图

    public String getId() {
        return id;
    }

    public String getLoanProdName() {
        return loanProdName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getHotValue() {
        return hotValue;
    }

    public String getAccrual() {
        return accrual;
    }

    public String getQuota() {
        return quota;
    }

    public String getLendingTime() {
        return lendingTime;
    }

    public String getCycle() {
        return cycle;
    }

    public String getApplyProcess() {
        return applyProcess;
    }

    public String getApplyCondition() {
        return applyCondition;
    }

    public String getApplyMaterial() {
        return applyMaterial;
    }

    public int getOs() {
        return os;
    }

    public int getSeq() {
        return seq;
    }

    public int getAddNum() {
        return addNum;
    }

    public int getViewFlag() {
        return viewFlag;
    }

    public int getRecommend() {
        return recommend;
    }

    public int getTag() {
        return tag;
    }

    public int getAccrualId() {
        return accrualId;
    }

    public int getQuotaId() {
        return quotaId;
    }

    public int getCycleId() {
        return cycleId;
    }

	public int getPercentNum() {
		return percentNum;
	}

	public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    /**
     * This is the only setter, so bannerImageUrl is the only field that code can change after
     * construction.
     */
    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, and null Strings print as null inside the quotes.
        // percentNum is printed in quotes although it is an int, giving percentNum='0' for an
        // unset value, while bannerImageUrl is printed without quotes.
        return "ProductBean{" +
                "id='" + id + '\'' +
                ", loanProdName='" + loanProdName + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", hotValue=" + hotValue +
                ", accrual='" + accrual + '\'' +
                ", quota='" + quota + '\'' +
                ", lendingTime='" + lendingTime + '\'' +
                ", cycle='" + cycle + '\'' +
                ", applyProcess='" + applyProcess + '\'' +
                ", applyCondition='" + applyCondition + '\'' +
                ", applyMaterial='" + applyMaterial + '\'' +
                ", os=" + os +
                ", seq=" + seq +
                ", addNum=" + addNum +
                ", viewFlag=" + viewFlag +
                ", recommend=" + recommend +
                ", tag=" + tag +
                ", accrualId=" + accrualId +
                ", quotaId=" + quotaId +
                ", cycleId=" + cycleId +
                ", bannerImageUrl=" + bannerImageUrl +
                ", percentNum='" + percentNum + '\'' +
                '}';
    }

}
