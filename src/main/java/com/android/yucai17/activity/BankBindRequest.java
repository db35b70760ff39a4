package com.android.yucai17.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.tornerio.frame.callback.EventDispatcher;
import com.tornerio.frame.net.JsonResponseHandler;

/**
 * 请求绑定银行卡
 */
final class BankBindRequest extends JsonResponseHandler {
	/**
	 * Binds a card and then updates that card's row in the list.
	 */
	final BankActivity activity;

	/**
	 * Index of the row to update; it must still be valid when the reply arrives.
	 */
	private final int position;

	BankBindRequest(BankActivity activity, EventDispatcher context, int pos) {
		super(context);
		this.activity = activity;
		position = pos;
	}

	@Override
	protected void handleSuccess(JSONObject object, String respMsg) throws JSONException {
		// 显示绑定结果
		activity.showMessage(respMsg);

		// 从列表中移除对应的项
		activity.adapter.removeItem(position);
	}
}
