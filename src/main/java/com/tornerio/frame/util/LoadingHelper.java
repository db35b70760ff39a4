package com.tornerio.frame.util;

import android.app.Activity;

/**
 * Prepares the screen before a request; the request itself shows its own dialog.
 */
public class LoadingHelper {

	/**
	 * Only hides the keyboard: nothing ever dismisses what this shows, so it blocks nothing.
	 */
	public static void show(Activity activity) {
		KeyboardUtils.hideSoftInput(activity);
	}
}
