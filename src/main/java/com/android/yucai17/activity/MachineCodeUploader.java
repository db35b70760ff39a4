package com.android.yucai17.activity;

import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.LoginManager;
import com.loopj.android.http.RequestParams;
import com.tornerio.frame.util.ManifestUtils;

/**
 * Sends the push device token again after each login, signed with the user's keys, so the server
 * ties the device to that user.
 */
class MachineCodeUploader implements LoginManager.LoginListener {
    final MainActivity activity;

    private final String deviceToken;

    MachineCodeUploader(MainActivity activity, String deviceToken) {
        this.activity = activity;
        this.deviceToken = deviceToken;
    }

    @Override
    public void onLoginStateChanged(boolean logined, UserEntity user) {
        if (logined) {
            RequestParams params = new RequestParams();
            params.put("appOs", "android");
            params.put("deviceToken", deviceToken);
            params.put("channelCode", ManifestUtils.getMetaData(activity, "UMENG_CHANNEL"));
            UserEntity.addFixedParams(params);

            activity.requestPost("https://www.finance-app.example/api/start/regMachineCode",
                    params, activity.regCallback, false);
        }
    }
}
