package com.android.yucai17.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.tornerio.frame.callback.EventDispatcher;
import com.tornerio.frame.net.JsonResponseHandler;

/**
 * 刷新用户余额
 */
final class WithdrawalBalanceRequest extends JsonResponseHandler {
    /**
     * Refreshes the balance quietly; failures leave the screen as it is.
     */
    final WithdrawalActivity activity;

    WithdrawalBalanceRequest(WithdrawalActivity activity, EventDispatcher context) {
        super(context);
        this.activity = activity;
    }

    // 出错时不提示
    @Override
    protected void wrongCode(int realStatus, String respMsg) {
    }

    /**
     * Network failures are also ignored here.
     */
    @Override
    protected void requestOccurError(int status) {
    }

    @Override
    protected void handleSuccess(JSONObject object, String respMsg) throws JSONException {
        if (object != null) {
            // Every key is required, so a missing key throws JSONException. The stored balance is
            // what the next withdrawal is checked against.
            activity.availableMoney = object.getString("availableMoney");
            activity.showWithdrawIndex(
                    object.getString("availableMoney"),
                    object.getString("userName"),
                    object.getInt("costPaidByPlatform")
            );
        }
    }
}
