/*
 * Follows the same store-and-cache pattern as VestTimeFileListUtil, but under the key
 * vestTimeListBean and with its own static copy. Save writes JSON through DaoUtil and then sets
 * the copy. Read returns the copy or parses the stored text, and remove clears both.
 */
package com.rennolin.shaob.sdff.activity.vest.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.rennolin.shaob.modle.dao.DaoUtil;

public class VestTimeListUtil {
	final String mVestTimeListBean = "vestTimeListBean";
	DaoUtil daoUtil;
	Context con;
	private static VestTimeListData vestTimeListData;

	public VestTimeListUtil(Context con) {
		this.con = con;
		daoUtil = new DaoUtil(con);
	}

	public VestTimeListData getVestTimeListData() throws Exception {
		if (vestTimeListData == null) {
			String temp = daoUtil.getString(mVestTimeListBean, "");
			Log.i("ds", "read vestTimeList from dao");
			if(temp.equals(""))return null;
			try {
				return new Gson().fromJson(temp,
						VestTimeListData.class);
			} catch (Exception e) {
				return null;
			}
		}
		Log.i("ds", "read vestTimeList from memory");
		return vestTimeListData;
	}

	public void saveVestTimeListData(VestTimeListData data) {
		String temp;
		try {
			temp = new Gson().toJson(data);
			// If serializing or saving throws, the exception is dropped and the static copy keeps
			// its earlier value.
			daoUtil.saveData(mVestTimeListBean, temp);
			vestTimeListData = data;
		} catch (Exception e) {

		}
	}

	public void removeVestTimeList() {
		daoUtil.deleteData(mVestTimeListBean);
		vestTimeListData = null;
	}
}
