// Stand-in for the Umeng analytics SDK (not served): the short-named class the app calls in place of
// MobclickAgent. a/b(Context) = onPause/onResume, a/b(String) = onPageStart/onPageEnd,
// a(Context, String, Map) = onEvent, e(boolean) = openActivityDurationTrack. Each hands over to MobclickAgent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class c {

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void a(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    public static void e(boolean track) {
        MobclickAgent.openActivityDurationTrack(track);
    }
}
