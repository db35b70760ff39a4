package com.android.yucai17.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.tornerio.frame.callback.EventDispatcher;
import com.tornerio.frame.net.JsonResponseHandler;

/**
 * 请求删除银行卡
 */
final class BankCardDeleteRequest extends JsonResponseHandler {
	/**
	 * Deletes a card and then removes that card's row from the list.
	 */
	final BankActivity activity;

	/**
	 * Index of the row to remove; it must still be valid when the reply arrives.
	 */
	private final int position;

	BankCardDeleteRequest(BankActivity activity, EventDispatcher context, int pos) {
		super(context);
		this.activity = activity;
		position = pos;
	}

	/**
	 * The row is removed only on this success path, and after the message is shown.
	 */
	@Override
	protected void handleSuccess(JSONObject object, String respMsg) throws JSONException {
		// 显示删除结果
		activity.showMessage(respMsg);

		// 从列表中移除对应的项
		activity.adapter.removeItem(position);
	}
}
