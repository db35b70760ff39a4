// Stand-in for the Umeng social SDK 6.x (not served): UMShareAPI with the members the app calls. No
// network and no other app: every platform counts as installed, and sign-in answers its listener on the
// main thread with an id for the chosen platform ("uid" and "openid": "<platform>-openid", e.g.
// "weixin-openid", unless a test sets openId; "access_token": "<platform>-token").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    /** When not null, sign-in answers with this id instead of the one derived from the platform. */
    public static String openId;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String name = platform.name().toLowerCase(Locale.US);
        String id = openId != null ? openId : name + "-openid";
        final Map<String, String> data = new HashMap<String, String>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("access_token", name + "-token");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /** Sign-in and share answer at once here, so no result from another app is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
