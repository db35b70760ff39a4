package com.android.yucai17.activity;

import com.umeng.message.IUmengRegisterCallback;

/**
 * Receives the push registration id once push is enabled and then does what setupPush does when
 * push was already on. The SDK may call back off the UI thread, so the work is run on it.
 */
class PushRegisterCallback implements IUmengRegisterCallback, Runnable {
    final MainActivity activity;

    /**
     * Set just before run is posted; a later registration overwrites it.
     */
    private String deviceToken;

    PushRegisterCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(String registrationId) {
        deviceToken = registrationId;
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        // The login listener is set up before the immediate upload, so later logins resend the
        // same token.
        activity.registerMachineOnLogin(deviceToken);
        activity.registerMachine(deviceToken);
    }
}
