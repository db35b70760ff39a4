package com.tornerio.frame.ui;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {
	private static final String TAG = AppManager.class.getName();
	/**
	 * Static and shared app-wide; the last element is the foreground activity.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	/**
	 * add Activity to stack
	 */
	public void pushActivity(Activity activity) {
		// Duplicates are not checked, so pushing twice needs two removals.
		activityStack.add(activity);
	}

	/**
	 * get current Activity
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 完成当前的Activity
	 */
	public void finishCurrent() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}
	
	public Activity getRootActivity() {
		return activityStack.isEmpty() ? null : activityStack.firstElement(); 
	}
	
	/**
	 * find the first activity of the given class
	 * @param cls
	 */
	public Activity findActivity(Class<?> cls) {
		if (!activityStack.isEmpty()) {
			for (Activity activity : activityStack) {
				// Exact class match only; subclasses are not found.
				if (activity.getClass().equals(cls))
					return activity;
			}
		}
		return null;
	}
	
	/**
	 * finish the input activity
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (!activityStack.isEmpty()) {
			if (activity != null) {
				// Removal comes before finish so the stack never lists a finishing activity.
				activityStack.remove(activity);
				activity.finish();
			}
		}
	}
	
	/**
	 * remove the input activity
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		if (!activityStack.isEmpty() && activity != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * finish all activities of the given class
	 */
	@SuppressWarnings("rawtypes")
	public void finishActivitiesOf(Class<?> cls) {
		if (!activityStack.isEmpty()) {
			// iterate over a copy, finishActivity removes from the stack
			for (Activity activity : new ArrayList<Activity>(activityStack)) {
				if (activity.getClass().equals(cls)) {
					finishActivity(activity);
				}
			}
		}
	}

	/**
	 * finish all activity
	 */
	public void finishAllActivities() {
		if (!activityStack.isEmpty()) {
			// Index loop over a fixed size; finish() must not change the stack here, or indices
			// break.
			for (int i = 0, size = activityStack.size(); i < size; i++) {
				if (null != activityStack.get(i)) {
					activityStack.get(i).finish();
				}
			}
			activityStack.clear();
		}

	}


	/**
	 * exit application
	 */
	public void exitApp() {
		// System.exit still runs even if finishing any activity throws.
		try {
			finishAllActivities();
		} catch (Exception e) {
			Log.e(TAG, "退出应用失败", e);
		} finally {
			System.exit(0);
		}
	}
	
}
