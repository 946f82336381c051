/*
 * Keeps a static registry of named CountDownTimers. CreateTimeCount cancels any timer already
 * registered under the name, then registers and starts a new one, and a timer removes its own
 * entry when it finishes. Each TimeCount forwards ticks and finish to an OnTimeCountListener and
 * can fire an OnLessListener once; exceptions thrown by listeners are swallowed.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;
import android.os.CountDownTimer;

import com.rennolin.shaob.modle.dao.DbUtilsManager;
import com.rennolin.shaob.modle.entity.javabeans.Time;
import com.lidroid.xutils.DbUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class TimeCountUtil {
	static HashMap<String, TimeCount> manager = new HashMap<String, TimeCount>();
	static DbUtils dbUtils = null;

	public static TimeCount CreateTimeCount(Context context, String name, long mills, long countDownInterval,
			OnTimeCountListener onTimeCountListener) {
		// Fetched from the first context passed and kept for all later calls.
		if (dbUtils == null)
			dbUtils = DbUtilsManager.getDbUtils(context);
		// Cancel clears the old timer's listeners before stopping it, so the old timer cannot call
		// back after being replaced.
		if (manager.get(name) != null) {
			try {
				Cancel(name);
			} catch (Exception e) {

			}
		}
		TimeCount timeCount = new TimeCount(name, mills, countDownInterval);
		timeCount.setOnTimeCountListener(onTimeCountListener);
		manager.put(name, timeCount);
		timeCount.start();
		return timeCount;
	}

	private static void Cancel(String name) throws Exception {
		manager.get(name).onLessListener = null;
		manager.get(name).onTimeCountListener = null;
		manager.get(name).cancel();
		manager.put(name, null);
		manager.remove(name);
	}

	/**
	 * Returns null for a name never created, cancelled or already finished.
	 */
	public static TimeCount getTimeCount(String name) throws NullPointerException {

		return manager.get(name);
	}

	/**
	 * Entries are removed through the iterator, so removal during the loop is allowed. An entry
	 * whose cancel throws stays in the map, and listeners are not cleared here.
	 */
	public static void CancelAll() throws Exception {
		Set<String> c = manager.keySet();
		Iterator<String> it = c.iterator();
		for (; it.hasNext();) {
			String key = it.next();

			System.out.println("key= " + key + " and value= " + manager.get(key));
			try {
				manager.get(key).cancel();
				it.remove();
			} catch (Exception e) {

			}
		}
	}

	public static class TimeCount extends CountDownTimer {
		OnTimeCountListener onTimeCountListener = null;
		OnLessListener onLessListener = null;
		String name = "";

		public TimeCount(String name, long mills, long countDownInterval) {
			super(mills, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.name = name;
			this.mills = mills;;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			try {

				manager.remove(name);
			} catch (Exception e) {

			}
			if (onTimeCountListener != null) {
				try {
					onTimeCountListener.onFinish();
				} catch (Exception e) {

				}
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示,具体ms
			if (onTimeCountListener != null) {
				try {
					onTimeCountListener.onTick(millisUntilFinished);
				} catch (Exception e) {
				}
			}

			// 剩余不足10分钟时只通知一次
			if (onLessListener != null) {
				try {
					Time t = TimeTool.getTime(millisUntilFinished);

					// With 9 min 59 s left, H is 0 and M is 9, so it fires; with 1 h 5 min left, H
					// is 1, so it does not. Clearing the listener makes it fire only once per
					// setting.
					if (t.getM() < 10 && t.getH() == 0) {

						onLessListener.onLess();
						onLessListener = null;
					}
				} catch (Exception e) {
				}
			}

		}

		private long mills = 0;

		public void setOnTimeCountListener(OnTimeCountListener onTimeCountListener) {
			this.onTimeCountListener = onTimeCountListener;
		}

		public void setOnLessListener(OnLessListener onLessListener) {
			this.onLessListener = onLessListener;
		}

	}

	public static interface OnLessListener {
		public void onLess();
	}

	public static interface OnTimeCountListener {
		public void onTick(long millisUntilFinished) throws Exception;

		public void onFinish() throws Exception;
	}
}
