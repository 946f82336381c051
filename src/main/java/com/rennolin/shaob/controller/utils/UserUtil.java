/*
 * Keeps the signed-in user as JSON under the "userbean" key through DaoUtil, with a static copy
 * shared by every instance. saveUser writes both, removeUser clears both, and getUser returns the
 * static copy or else parses the stored string.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.rennolin.shaob.modle.dao.DaoUtil;
import com.rennolin.shaob.modle.entity.javabeans.User;

public class UserUtil {

	private static User user;
	
	final String userbean = "userbean";
	
	Context con;
	DaoUtil daoUtil;
	
	public UserUtil(Context context){
		con = context;
		daoUtil = new DaoUtil(con);
	}
	
	public User getUser() throws Exception{
		// A user parsed from storage here is returned but not put in the static field, so later
		// calls parse it again.
		if(user == null){
			String str = daoUtil.getString(userbean, "");
			Log.i("ds","read user from dao");
			if(str.equals("")) return null;
		    Gson gson = new Gson();
		    try {
				return gson.fromJson(str, User.class);
			} catch (Exception e) {
				return null;
			}
		}else{
			Log.i("ds","read user from memory");
			return user;
		}
	}

	public String getUserId(){
		String id = "";
		try {
			// Any failure, such as a null user or null data, is swallowed, so the result is ""
			// when no id is available.
			id = getUser().getData().getId();
		} catch (Exception e) {
		}
		return id;
	}
	
	public void saveUser(User u){
		try {
			Gson gson = new Gson();
			String str = gson.toJson(u);
			daoUtil.saveData(userbean, str);
			user = u;
		} catch (Exception e) {
			return;
		}
	}
	
	public void removeUser(){
		daoUtil.deleteData(userbean);
		user = null;
	}
	
}
