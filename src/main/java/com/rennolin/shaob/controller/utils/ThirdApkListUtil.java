/*
 * Saves and reads one string under the fixed DaoUtil key thirdApkListUtil. Exceptions are
 * swallowed, so a failed save is silent and a failed or missing read returns an empty string.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;

import com.rennolin.shaob.modle.dao.DaoUtil;

public class ThirdApkListUtil {
	final String thirdApkListUtil = "thirdApkListUtil";

	public ThirdApkListUtil() {
		super();
	}

	public void saveThirdApkListStr(Context context, String thirdApkListStr) {
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			daoUtil.saveData(thirdApkListUtil, thirdApkListStr);
		} catch (Exception e) {
		}
	}

	public String getThirdApkListStr(Context context) {
		String thirdApkListStr = "";
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			thirdApkListStr = daoUtil.getString(thirdApkListUtil, "");
		} catch (Exception e) {
		}
		return thirdApkListStr;
	}

}
