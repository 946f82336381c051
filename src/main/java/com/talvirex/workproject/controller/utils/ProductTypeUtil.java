/*
 * Persists one ProductType per workbench as Gson JSON in DaoUtil, keyed "product_type_" plus the
 * workbench passed to the constructor. getProductType reads storage and parses it on every call,
 * returning null for a missing value or JSON that fails to parse. Save and remove also update a
 * static field shared by all instances, whatever their workbench.
 */
package com.talvirex.workproject.controller.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.talvirex.workproject.modle.dao.DaoUtil;
import com.talvirex.workproject.modle.entity.javabeans.ProductType;

public class ProductTypeUtil {
        Context con;
        DaoUtil   daoUtil;
        String    product_type;

        private static ProductType productType;

        public ProductTypeUtil(Context context,String workbance) {
            this.con = context;
            this.daoUtil = new DaoUtil(context);
            product_type="product_type_"+workbance;
        }

        /**
         * Only a throw from DaoUtil escapes; parse failures are caught and become null.
         */
        public ProductType getProductType() throws Exception {

                String userJson = daoUtil.getString(product_type, "");
                Log.i("ds","read ProductType from dao");
                if (userJson.equals("")){
                    return null;
                }else {
                    try {
                        return new Gson().fromJson(userJson, ProductType.class);
                    } catch (Exception e) {
                        return null;
                    }
                }

        }
        public void saveProductType(ProductType productType) {
            try {
                Gson gson = new Gson();
                String userJson = gson.toJson(productType);
                daoUtil.saveData(product_type, userJson);
                // The static field is set only after the save call returns without throwing.
                ProductTypeUtil.productType =productType;
            } catch (Exception e) {
            }
        }
        public void removeProductType() {
            // If deleteData throws, the exception propagates and the static field keeps its value.
            daoUtil.deleteData(product_type);
            productType = null;
        }

}
