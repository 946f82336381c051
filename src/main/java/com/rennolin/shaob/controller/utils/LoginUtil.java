/*
 * Stores the last login phone number under a fixed DaoUtil key; CheckLoginUtil reads it to prefill
 * the login dialog. Exceptions are swallowed, so a failed or missing read returns an empty string.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;

import com.rennolin.shaob.modle.dao.DaoUtil;

public class LoginUtil {
	final String lastLoginNumber = "lastLoginNumber";

	public LoginUtil() {
		super();
	}

	public void saveLastLoginNumber(Context context, String lastLoginNumberStr) {
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			daoUtil.saveData(lastLoginNumber, lastLoginNumberStr);
		} catch (Exception e) {
		}
	}

	public String getLastLoginNumber(Context context) {
		String lastLoginNumberStr = "";
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			lastLoginNumberStr = daoUtil.getString(lastLoginNumber, "");
		} catch (Exception e) {
		}
		return lastLoginNumberStr;
	}

}
