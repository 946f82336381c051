/*
 * Saves and reads the last phone number used to log in, held by DaoUtil under one fixed key, with
 * any exception swallowed.
 */
package com.talvirex.workproject.controller.utils;

import android.content.Context;

import com.talvirex.workproject.modle.dao.DaoUtil;

public class LoginUtil {
    final String lastLoginNumber="lastLoginNumber";
    public void saveLastLoginNumber(Context con,String phone)  {
        try {
            DaoUtil daoUtil=new DaoUtil(con);
            daoUtil.saveData(lastLoginNumber,phone);
        } catch (Exception e) {
        }
    }

    public  String getLastLoginNumber(Context con) {

        String lastLoginNumber="";
        try {
            DaoUtil daoUtil=new DaoUtil(con);
            // Uses the literal key, which has the same text as the field; returns "" when nothing
            // is stored or the read throws.
            lastLoginNumber=daoUtil.getString("lastLoginNumber","");
        } catch (Exception e) {
        }
        return lastLoginNumber;
    }
}
