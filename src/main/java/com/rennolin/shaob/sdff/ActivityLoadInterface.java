/*
 * Holds an activity class for MyApplication's one-shot callbacks; onActivityResumed runs once when
 * an activity of exactly that class resumes.
 */
package com.rennolin.shaob.sdff;

import android.app.Activity;

public abstract class ActivityLoadInterface {
	private Class<? extends Activity> activityClass;
	public ActivityLoadInterface(Class<? extends Activity> activityClass){
		this.activityClass=activityClass;
	}
	
	public Class getActivityClass(){
		return activityClass;
	}
	
	public void onActivityResumed(Activity activity){
		
	}
}
