/*
 * Keeps the logged-in User as Gson JSON in DaoUtil under the key "userbean", plus a static
 * in-memory copy shared by all instances; CheckLoginUtil.isLogin relies on it. Reads return the
 * memory copy once saveUser has set it and otherwise parse storage on each call without keeping
 * the result. getUserId maps every failure, including no stored user, to an empty string.
 * removeUser deletes the stored value and clears the memory copy.
 */
package com.talvirex.workproject.controller.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.talvirex.workproject.modle.dao.DaoUtil;
import com.talvirex.workproject.modle.entity.javabeans.User;

public class UserUtil {
        Context con;
        DaoUtil daoUtil;
        final String userbean="userbean";

        private static User user;

        public UserUtil(Context context) {
            this.con = context;
            this.daoUtil = new DaoUtil(context);
        }

        public User getUser() throws Exception {
            // Only saveUser fills the memory copy; a user parsed from storage is returned but not
            // kept, so every read parses the JSON until a save happens.
            if(user==null) {
                String userJson = daoUtil.getString(userbean, "");
                Log.i("ds","read user from dao");
                if (userJson.equals("")){
                    return null;
                }else {
                    try {
                        return new Gson().fromJson(userJson, User.class);
                    } catch (Exception e) {
                        return null;
                    }
                }

            }else {

                Log.i("ds","read user from memory");
                return user;
            }
        }

    /**
     * 获取登录用户的Id
     * @return 返回用户的ID(如果用户没有登录,返回"")
     *
     */
    public String getUserId() {
        try {
            // A missing user or null data throws NullPointerException and ends in the catch,
            // giving "", which isLogin treats as logged out.
            return this.getUser().getData().getId();
        }catch (Exception e){
        }
        return  "";
    }
        public void saveUser(User u) {
            try {
                Gson gson = new Gson();
                String userJson = gson.toJson(u);
                daoUtil.saveData(userbean, userJson);
                // The memory copy is set only after the store succeeds, so a failed save keeps the
                // previous user in memory.
                user=u;
            } catch (Exception e) {
            }
        }
        public void removeUser() {
            // If deleteData throws, the exception propagates and the memory copy still holds the
            // old user.
            daoUtil.deleteData(userbean);
            user=null;
        }

    }
