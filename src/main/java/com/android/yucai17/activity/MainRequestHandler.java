package com.android.yucai17.activity;

import com.tornerio.frame.callback.EventDispatcher;
import com.tornerio.frame.net.JsonResponseHandler;

/**
 * Reply of the device registration: nothing is read from it, and its errors stay quiet.
 */
final class MainRequestHandler extends JsonResponseHandler {
    final MainActivity activity;

    MainRequestHandler(MainActivity activity, EventDispatcher context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void wrongCode(int code, String errorText) {
        // A wrong code only goes to the debug log; nothing is shown to the user.
        activity.logDebug("regMachineCode: " + code + " " + errorText);
    }

    @Override
    protected void requestOccurError(int controllerTag) {
        // Failures are logged with their tag only.
        activity.logDebug("regMachineCode failed: " + controllerTag);
    }
}
