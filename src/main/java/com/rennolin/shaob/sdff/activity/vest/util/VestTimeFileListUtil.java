/*
 * Stores one VestTimeListData as Gson JSON under the key vestTimeFileListBean through DaoUtil,
 * with a static copy shared by every instance of this class. A read returns that copy once a save
 * has set it; otherwise it parses the stored text. The parsed result is not put into the copy, so
 * each such read parses again.
 */
package com.rennolin.shaob.sdff.activity.vest.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.rennolin.shaob.modle.dao.DaoUtil;

public class VestTimeFileListUtil {
	final String mVestTimeListBean = "vestTimeFileListBean";
	DaoUtil daoUtil;
	Context con;
	private static VestTimeListData vestTimeListData;

	public VestTimeFileListUtil(Context con) {
		this.con = con;
		daoUtil = new DaoUtil(con);
	}

	public VestTimeListData getVestTimeListData() throws Exception {
		if (vestTimeListData == null) {
			String temp = daoUtil.getString(mVestTimeListBean, "");
			Log.i("ds", "read vestTimeList from dao");
			// An empty stored string, or text Gson cannot parse, yields null.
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
			daoUtil.saveData(mVestTimeListBean, temp);
			vestTimeListData = data;
		} catch (Exception e) {

		}
	}

	public void removeUVestTimeList() {
		daoUtil.deleteData(mVestTimeListBean);
		vestTimeListData = null;
	}
}
