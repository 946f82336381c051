package com.rennolin.shaob.modle.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * Hands out the app's one database. DaoUtil locks on the instance, so every caller gets the same one while
 * the application lives.
 */
public class DbUtilsManager {
	private static final String DB_NAME = "shaob.db";
	private static DbUtils dbUtils;
	private static Context application;

	public static synchronized DbUtils getDbUtils(Context context) {
		Context app = context.getApplicationContext();
		if (dbUtils == null || application != app) {
			dbUtils = DbUtils.create(app, DB_NAME);
			application = app;
		}
		return dbUtils;
	}
}
