/*
 * Stores product list strings in DaoUtil, one entry per caller key. Exceptions are swallowed, and
 * a failed or missing read gives an empty string.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;

import com.rennolin.shaob.modle.dao.DaoUtil;

public class ProductListUtil {
	final String productList = "productList";
	
	public ProductListUtil() {
		super();
	}

	public void saveProductList(Context context, String key, String productListStr) {
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			// The key is the prefix plus the caller key, e.g. key "2" is stored as "productList2".
			daoUtil.saveData(productList + key, productListStr);
		} catch (Exception e) {
		}
	}

	public String getProductList(Context context, String key) {
		String productListStr = "";
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			productListStr = daoUtil.getString(productList + key, "");
		} catch (Exception e) {
		}
		return productListStr;
	}

}
