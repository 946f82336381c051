/*
 * A callback that passes a product's id, name and banner image, along with an open flag.
 */
package com.rennolin.shaob.modle.entity.interfaces;

public interface OnScrollViewScrollListener {

    void onScrollSuccess(String productId,String productName,String productBannerImage,boolean isOpen);

}
