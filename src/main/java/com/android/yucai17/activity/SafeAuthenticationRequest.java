package com.android.yucai17.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.tornerio.frame.callback.EventDispatcher;
import com.tornerio.frame.net.JsonResponseHandler;

/**
 * 请求安全认证数据
 */
final class SafeAuthenticationRequest extends JsonResponseHandler {
	/**
	 * Holds the screen that receives the parsed user data and the error messages.
	 */
	final SafeAuthenticationActivity activity;
	/**
	 * Chooses which side handles errors: the base handler on the first load, or this screen's own
	 * messages on a refresh.
	 */
	private final boolean init;

	SafeAuthenticationRequest(SafeAuthenticationActivity activity, EventDispatcher context, boolean init) {
		super(context);
		this.activity = activity;
		this.init = init;
	}

	@Override
	protected void wrongCode(int realStatus, String respMsg) {
		if (init) {
			// On the first load a wrong code is reported as error status 3 instead of through the
			// base wrongCode.
			requestOccurError(TAG_WRONG_CODE);
		} else {
			super.wrongCode(realStatus, respMsg);
		}
	}

	@Override
	protected void requestOccurError(int status) {
		// The local network and busy messages are shown only on a refresh.
		if (!init) {
			if (status == TAG_NET_ERROR) {
				activity.showMessage("网络出错");
			} else {
				activity.showMessage("服务器繁忙");
			}
		} else {
			super.requestOccurError(status);
		}
	}

	@Override
	protected void handleSuccess(JSONObject object, String respMsg) throws JSONException {
		activity.parseUser(object);
	}
}
