package com.driver.jyxtrip.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Keeps the open screens. The static registry maps each activity to its class; the singleton keeps
 * them as a stack in opening order.
 */
public class ActivityCollector {

    private static final Map<Activity, Class<?>> activities = new LinkedHashMap<>();
    private static final ActivityCollector activityCollector = new ActivityCollector();

    private final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity, Class<?> clz) {
        activities.put(activity, clz);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static ActivityCollector getActivityCollector() {
        return activityCollector;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** Takes the activity off the stack and finishes it unless it is already finishing. */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
