// Stand-in for the Umeng social SDK 6.x (not served): the short-named base of the app's WeChat callback
// activity (wxapi.WXEntryActivity). With no WeChat client there is no callback to take, so it is a plain
// Activity.
package com.umeng.socialize.f.b;

import android.app.Activity;

public class a extends Activity {
}
