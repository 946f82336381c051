/*
 * Saves a DaoUtil value and overwrites it, reads it through a second DaoUtil on a different
 * context over the same data, then deletes it, after which the given default comes back.
 */
package com.rennolin.shaob.modle.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoUtilTest {

	@Test
	public void savesUpdatesAndDeletesAValueThatOutlivesARestart() {
		Context app = RuntimeEnvironment.getApplication();
		DaoUtil dao = new DaoUtil(app);
		dao.saveData("lastLoginNumber", "13800000000");
		assertEquals("13800000000", dao.getString("lastLoginNumber", null));
		dao.saveData("lastLoginNumber", "13900000000");
		assertEquals("13900000000", dao.getString("lastLoginNumber", null));

		// A new process: another Application object over the same data directory.
		Context restarted = new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}
		};
		DaoUtil after = new DaoUtil(restarted);
		assertEquals("13900000000", after.getString("lastLoginNumber", null));
		after.deleteData("lastLoginNumber");
		assertEquals("none", after.getString("lastLoginNumber", "none"));
	}
}
