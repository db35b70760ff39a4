// Stand-in for the Umeng push SDK 2.x (not served): reads the registration id PushAgent keeps;
// "" until push has been enabled.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PushAgent.PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(PushAgent.KEY_ENABLED, false)) {
            return "";
        }
        return prefs.getString(PushAgent.KEY_REGISTRATION_ID, "");
    }
}
