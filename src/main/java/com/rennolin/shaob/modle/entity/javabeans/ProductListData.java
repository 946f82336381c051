/*
 * A response whose data is a flat list of ProductBean, the same element type that HomePageData
 * uses.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

import java.util.List;

/**
 * 产品列表
 */
public class ProductListData extends BaseMsg {

    private List<ProductBean> data;

    public List<ProductBean> getData() {
        return data;
    }
}
