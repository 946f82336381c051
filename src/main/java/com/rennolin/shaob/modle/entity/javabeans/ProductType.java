/*
 * Reuses HomePageData's ProductTypeListBean for each entry and declares no accessor for the list.
 */
package com.rennolin.shaob.modle.entity.javabeans;

import com.rennolin.shaob.modle.entity.base.BaseMsg;

import java.util.List;

/**
 * 产品类型, 只做缓存
 */
public class ProductType extends BaseMsg {

    private List<HomePageData.DataBean.ProductTypeListBean> data;
}
