package com.rennolin.shaob.controller.utils;

import android.content.Context;

import com.rennolin.shaob.modle.dao.DaoUtil;

public class ProductListUtil {
	final String lastLoginNumber = "productList";
	
	public ProductListUtil() {
		super();
	}

	public void saveProductList(Context context, String key, String lastLoginNumberStr) {
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			daoUtil.saveData(lastLoginNumber + key, lastLoginNumberStr);
		} catch (Exception e) {
		}
	}

	public String getProductList(Context context, String key) {
		String lastLoginNumberStr = "";
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			lastLoginNumberStr = daoUtil.getString(lastLoginNumber + key, "");
		} catch (Exception e) {
		}
		return lastLoginNumberStr;
	}

}
