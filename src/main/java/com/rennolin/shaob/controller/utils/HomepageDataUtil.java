/*
 * Saves and reads one homepage string under a fixed DaoUtil key. Every exception is swallowed, so
 * a failed save is silent and a failed or missing read returns an empty string.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;

import com.rennolin.shaob.modle.dao.DaoUtil;

public class HomepageDataUtil {
	final String homepageData = "_homepageData";

	public HomepageDataUtil() {
		super();
	}

	public void saveHomepageData(Context context, String homepageDataStr) {
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			daoUtil.saveData(homepageData, homepageDataStr);
		} catch (Exception e) {
		}
	}

	public String getHomepageData(Context context) {
		String homepageDataStr = "";
		try {
			DaoUtil daoUtil = new DaoUtil(context);
			homepageDataStr = daoUtil.getString(homepageData, "");
		} catch (Exception e) {
		}
		return homepageDataStr;
	}

}
