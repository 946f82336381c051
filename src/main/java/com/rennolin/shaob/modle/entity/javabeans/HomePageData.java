/*
 * Nests the home screen's answer: data groups four ProductBean lists, a product-type list and an
 * int latestOnline. The banner, recommended, hot and credit-card lists share the ProductBean
 * element type, so code written for one list works on any of them. ProductTypeListBean pairs an
 * int id with a display name.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

import java.util.List;

/**
 * 首页数据
 */
public class HomePageData extends BaseMsg {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int latestOnline;
        private List<ProductBean> creditCardList;
        private List<ProductBean> bannerList;
        private List<ProductBean> recommendList;
        private List<ProductBean> hotList;
        private List<ProductTypeListBean> productTypeList;

        public int getLatestOnline() {
            return latestOnline;
        }

        public List<ProductBean> getCreditCardList() {
            return creditCardList;
        }

        public List<ProductBean> getBannerList() {
            return bannerList;
        }

        public List<ProductBean> getRecommendList() {
            return recommendList;
        }

        public List<ProductBean> getHotList() {
            return hotList;
        }

        public List<ProductTypeListBean> getProductTypeList() {
            return productTypeList;
        }

        /**
         * Also the element type of the list that ProductType caches.
         */
        public static class ProductTypeListBean {

            private int id;
            private String typeName;

            public int getId() {
                return id;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
