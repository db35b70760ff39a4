package com.android.yucai17.activity;

import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Result of the third-party authorisation started by LoginActivity: on success the open id and
 * the platform name go to the server's third-party login.
 */
class LoginAuthListener implements UMAuthListener {
    final LoginActivity activity;

    private final SHARE_MEDIA platform;

    LoginAuthListener(LoginActivity activity, SHARE_MEDIA platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
        // Every callback dispatches event 257 with two nulls first, before any message or login
        // request.
        activity.dispatch(257, new Object[] { null, null });
        // Weibo gives only a uid; WeChat and QQ give an openid.
        String openId = data.get("openid");
        if (TextUtils.isEmpty(openId)) {
            openId = data.get("uid");
        }
        // The platform comes from the constructor, not the media argument, and is sent by its enum
        // name. openId is null or empty if neither key is present.
        activity.requestLogin(openId, platform.name());
    }

    @Override
    public void onError(SHARE_MEDIA media, int action, Throwable t) {
        activity.dispatch(257, new Object[] { null, null });
        activity.showMessage("授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA media, int action) {
        activity.dispatch(257, new Object[] { null, null });
        activity.showMessage("授权取消");
    }
}
