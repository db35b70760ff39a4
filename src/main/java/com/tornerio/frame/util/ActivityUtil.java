package com.tornerio.frame.util;

import android.app.Activity;

public class ActivityUtil {

	public static void hideSoftInput(Activity activity) {
		KeyboardUtils.hideSoftInput(activity);
	}
}
