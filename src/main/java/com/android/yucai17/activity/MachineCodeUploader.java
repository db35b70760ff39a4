package com.android.yucai17.activity;

import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.LoginManager;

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
        // Logouts are ignored; the token captured at construction is sent again on every login.
        if (logined) {
            activity.registerMachine(deviceToken);
        }
    }
}
