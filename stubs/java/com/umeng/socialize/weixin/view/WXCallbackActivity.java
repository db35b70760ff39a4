// Stand-in for the Umeng social SDK 6.x (not served): the base of the app's WeChat callback
// activity (wxapi.WXEntryActivity). With no WeChat client there is no callback to take, so it is a plain
// Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
