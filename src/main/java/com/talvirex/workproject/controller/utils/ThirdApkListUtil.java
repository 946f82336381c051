/*
 * Wraps DaoUtil to write and read back a single string value; each call builds its own DaoUtil
 * from the given Context.
 */
package com.talvirex.workproject.controller.utils;

import android.content.Context;

import com.talvirex.workproject.modle.dao.DaoUtil;

public class ThirdApkListUtil {
    final String thirdApkListUtil="thirdApkListUtil";
    /**
     * The list string is stored as-is under the key thirdApkListUtil. Failures are
     * ignored.
     */
    public void saveThirdApkListStr(Context con,String thirdApkListStr)  {
        try {
            DaoUtil daoUtil=new DaoUtil(con);
            daoUtil.saveData(thirdApkListUtil,thirdApkListStr);
        } catch (Exception e) {
        }
    }

    public  String getThirdApkListStr(Context con) {

        // Starts as "", so a missing value and a read that throws both return an empty string.
        String thirdApkListStr="";
        try {
            DaoUtil daoUtil=new DaoUtil(con);
            thirdApkListStr=daoUtil.getString(thirdApkListUtil,"");
        } catch (Exception e) {
        }
        return thirdApkListStr;
    }

}
