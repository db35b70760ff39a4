// Stand-in for the Umeng social SDK 6.x (not served): the base of the app's Weibo share
// callback activity. With no Weibo client there is no callback to take, so it is a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
