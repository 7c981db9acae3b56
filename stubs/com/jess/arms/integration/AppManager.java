/* Stand-in for MVPArms (com.jess.arms): keeps the activities that are alive and the one in front. */
package com.jess.arms.integration;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class AppManager {
    private final List<Activity> mActivityList = new ArrayList<>();
    private Activity mCurrentActivity;

    public void addActivity(Activity activity) {
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public List<Activity> getActivityList() {
        return mActivityList;
    }

    public void killAll() {
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }
}
