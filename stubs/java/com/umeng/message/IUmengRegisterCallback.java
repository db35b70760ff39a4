// Stand-in for the Umeng push SDK 2.x (not served): the callback that receives the device's registration id.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
