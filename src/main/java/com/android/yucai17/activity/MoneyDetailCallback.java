package com.android.yucai17.activity;

import com.android.yucai17.dialog.AppDialogs;

/**
 * Passes the password typed into the dialog on to project verification.
 */
class MoneyDetailCallback implements AppDialogs.StringCallback {
    final MoneyDetailActivity activity;

    MoneyDetailCallback(MoneyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String str1) {
        activity.checkPassword(str1);
    }
}
