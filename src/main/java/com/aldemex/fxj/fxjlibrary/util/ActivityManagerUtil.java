/*
 * Keeps the live activities in a list in creation order, with the last entry as the top, fed by
 * add and remove calls. currentActivity reads the last entry, and finishAll and finishActivity
 * take entries out and finish them. The list has no locking of its own.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈：BaseActivity创建时addActivity，销毁时removeActivity
 */
public class ActivityManagerUtil {

    private static ActivityManagerUtil instance;

    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityManagerUtil() {
    }

    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // A repeated add is ignored, so each activity appears at most once.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈顶的Activity，栈为空时null
     */
    Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    /**
     * 关闭栈中所有Activity
     */
    public void finishAll() {
        // Works on a copy and clears the list first, so the loop is unaffected by any change to
        // the list while activities finish.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 栈中是否有该类的Activity
     */
    public boolean checkActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Only an exact class match counts; a subclass of cls does not.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭栈中该类的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterating over a copy lets matching entries be removed from the list inside the loop.
        List<Activity> activities = new ArrayList<>(activityStack);
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
