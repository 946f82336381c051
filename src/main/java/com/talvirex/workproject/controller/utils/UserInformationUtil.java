/*
 * Keeps a UserInformation as Gson JSON in DaoUtil under the key "userinfo", plus a static
 * in-memory copy shared by all instances. Reads return the memory copy once saveUserInformation
 * has set it; otherwise they parse storage on each call without filling the copy. getUserId wraps
 * the read and maps any failure, including no stored record, to an empty string.
 * removeUserInformation deletes the stored value and clears the memory copy, so later reads go
 * back to storage.
 */
package com.talvirex.workproject.controller.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.talvirex.workproject.modle.dao.DaoUtil;
import com.talvirex.workproject.modle.entity.javabeans.UserInformation;

public class UserInformationUtil {
        Context con;
        DaoUtil daoUtil;
        final String userinfo="userinfo";

        private static UserInformation userInformation;

        public UserInformationUtil(Context context) {
            this.con = context;
            this.daoUtil = new DaoUtil(context);
        }

        public UserInformation getUserInformation() throws Exception {
            // Only saveUserInformation fills the memory copy; a value parsed from storage here is
            // returned but not kept, so each read parses the JSON again until a save happens.
            if(userInformation==null) {
                String userJson = daoUtil.getString(userinfo, "");
                Log.i("ds","read user from dao");
                if (userJson.equals("")){
                    return null;
                }else {
                    try {
                        return new Gson().fromJson(userJson, UserInformation.class);
                    } catch (Exception e) {
                        return null;
                    }
                }

            }else {

                Log.i("ds","read user from memory");
                return userInformation;
            }
        }

    /**
     * 获取登录用户的Id
     * @return 返回用户的ID(如果用户没有登录,返回"")
     *
     */
    public String getUserId() {
        try {
            UserInformation ui=this.getUserInformation();
            // A null record or null data throws NullPointerException here and ends in the catch,
            // giving ""; a null id itself is returned as null.
            return ui.getData().getUserId();
        }catch (Exception e){
        }
        return  "";
    }
        public void saveUserInformation(UserInformation u) {
            try {
                Gson gson = new Gson();
                String userJson = gson.toJson(u);
                daoUtil.saveData(userinfo, userJson);
                // The memory copy is updated only after the store succeeds, so a failed save
                // leaves the old copy in place.
                userInformation=u;
            } catch (Exception e) {
            }
        }
        public void removeUserInformation() {
            // If deleteData throws, the exception propagates and the memory copy is not cleared.
            daoUtil.deleteData(userinfo);
            userInformation=null;
        }

    }
