/*
 * Wraps one page of product rows under data.rows. Every row field except tag is a string, so
 * numeric-looking values such as quota, accrual and addNum arrive as text and must be parsed
 * before any arithmetic.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

import java.util.List;

/**
 * 贷款 / 信用卡产品分页列表
 */
public class LoanPlantForms extends BaseMsg {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One product row with getters only, so its values stay as they were filled; url and
         * imageUrl are not validated here.
         */
        public static class RowsBean {

            private String id;
            private String loanProdName;
            private String subtitle;
            private String quota;
            private String accrual;
            private String imageUrl;
            private String url;
            private String addNum;
            private String viewFlag;
            /**
             * Because tag is an int, a missing value reads as 0 rather than null.
             */
            private int tag;

            public String getId() {
                return id;
            }

            public String getLoanProdName() {
                return loanProdName;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getQuota() {
                return quota;
            }

            public String getAccrual() {
                return accrual;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getUrl() {
                return url;
            }

            public String getAddNum() {
                return addNum;
            }

            public String getViewFlag() {
                return viewFlag;
            }

            public int getTag() {
                return tag;
            }
        }
    }
}
