/*
 * Binds a callback to an activity class, so the application can run onActivityResumed the next
 * time an activity of exactly that class resumes.
 */
package com.talvirex.workproject.xygjlm;

import android.app.Activity;

public abstract class ActivityLoadInterface {
    private Class<? extends Activity> activityClass;

    public ActivityLoadInterface(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public void onActivityResumed(Activity activity) {
    }

}
