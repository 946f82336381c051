/*
 * Saves and loads a product list string per workbench: the key is "productList" followed by the
 * workbench argument, so each workbench value gets its own entry.
 */
package com.talvirex.workproject.controller.utils;

import android.content.Context;

import com.talvirex.workproject.modle.dao.DaoUtil;

public class ProductListUtil {
    final String productListKey="productList";
    public void saveProductList(Context con,String workbanch,String productList)  {
        try {
            DaoUtil daoUtil=new DaoUtil(con);
            // A null workbench appends the text "null" to the key; save failures are silently
            // ignored.
            daoUtil.saveData(productListKey+workbanch,productList);
        } catch (Exception e) {
        }
    }

    public  String getProductList(Context con,String workbanch) {

        // Stays "" when nothing is stored or the read throws, and callers cannot tell the two
        // apart.
        String productList="";
        try {
            DaoUtil daoUtil=new DaoUtil(con);
            productList=daoUtil.getString(productListKey+workbanch,"");
        } catch (Exception e) {
        }
        return productList;
    }
}
