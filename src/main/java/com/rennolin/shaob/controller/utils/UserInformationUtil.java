/*
 * Stores UserInformation as Gson JSON under the userinfo key and caches the last saved object in a
 * static field shared by all instances. Reads use the cache when it is set; otherwise storage is
 * parsed on every call and the result is not cached.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.rennolin.shaob.modle.dao.DaoUtil;
import com.rennolin.shaob.modle.entity.javabeans.UserInformation;

public class UserInformationUtil {

	Context con;
	final String userinfo = "userinfo";


	public UserInformationUtil(Context con) {
		this.con = con;
		daoUtil = new DaoUtil(con);
	
	}

	public UserInformation getUserInformation() throws Exception {
		UserInformation UserInformation = null;
		if (userInformation == null) {
			String user = daoUtil.getString(userinfo, "");
			Log.i("ds", "read user from dao");
			if (user.equals(""))
				return null;
			try {
				UserInformation = new Gson().fromJson(user, UserInformation.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			Log.i("ds", "read user from memory");
			UserInformation = userInformation;
		}

		return UserInformation;
	}

	public String getUserId() {
		String userId = "";
			try {
				// A missing user or any null along the chain is caught, leaving the empty string.
				userId = getUserInformation().getData().getUserId();
			} catch (Exception e) {
			}
	
		return userId;
	}

	public void saveUserInformation(UserInformation UserInformation) {
		try {
			String result = new Gson().toJson(UserInformation);
			daoUtil.saveData(userinfo, result);
			// The cache changes only after the store succeeds.
			userInformation = UserInformation;
		} catch (Exception e) {
		}
	}

	public void removeUserInformation() {
		daoUtil.deleteData(userinfo);
		userInformation = null;
	}

	private static UserInformation userInformation;
	DaoUtil daoUtil;

}
