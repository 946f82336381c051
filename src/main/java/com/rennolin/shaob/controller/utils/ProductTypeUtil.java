/*
 * Keeps one ProductType per customer as Gson JSON in DaoUtil. getProductType reads and parses on
 * every call, giving null when nothing is stored or the JSON fails to parse. Save and remove also
 * set or clear a static field shared by all instances.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.rennolin.shaob.modle.dao.DaoUtil;
import com.rennolin.shaob.modle.entity.javabeans.ProductType;

public class ProductTypeUtil {

	Context con;
	String product_type;
	DaoUtil daoUtil;

	public ProductTypeUtil(Context con, String customerId) {
		this.con = con;
		daoUtil = new DaoUtil(con);
		// For example, customerId "42" gives the key "product_type_42".
		this.product_type = "product_type" + "_" + customerId;
	}

	public ProductType getProductType() throws Exception {
		String user = daoUtil.getString(product_type, "");
		Log.i("ds", "read ProductType from dao");
		if (user.equals(""))
			return null;
		try {
			return new Gson().fromJson(user, ProductType.class);
		} catch (Exception e) {
			return null;
		}
	}

	public void saveProductType(ProductType ProductType) {
		try {
			String result = new Gson().toJson(ProductType);
			daoUtil.saveData(this.product_type, result);
			ProductTypeUtil.productType = ProductType;
		} catch (Exception e) {
		}
	}

	public void removeProductType() {
		daoUtil.deleteData(product_type);
		ProductTypeUtil.productType = null;
	}

	private static ProductType productType;

}
