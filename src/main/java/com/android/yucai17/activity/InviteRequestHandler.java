package com.android.yucai17.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.tornerio.frame.callback.EventDispatcher;
import com.tornerio.frame.net.JsonResponseHandler;

/**
 * 读取经纪人信息
 */
final class InviteRequestHandler extends JsonResponseHandler {
    final InviteActivity activity;

    InviteRequestHandler(InviteActivity activity, EventDispatcher context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void handleSuccess(JSONObject object, String respMsg) throws JSONException {
        // Kept for the friend list and the share, which read it later.
        activity.info = object;
        // Stored before showInfo runs, so anything showInfo starts can already read activity.info.
        activity.showInfo(object);
    }
}
