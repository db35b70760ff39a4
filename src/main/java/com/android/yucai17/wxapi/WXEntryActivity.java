/*
 * Inherits all WeChat callback handling from the Umeng social library's base activity.
 */
package com.android.yucai17.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    
}
