package com.android.yucai17.activity;

import com.android.yucai17.dialog.YearMonthPickerDialog;

/**
 * 佣金的结果回调
 */
final class CommissionSecondChangeListener implements YearMonthPickerDialog.YearMonthSelectListener {
    /**
     * Passes whether a year or a month was picked, and the position picked, to the screen.
     */
    final CommissionSecondActivity activity;

    CommissionSecondChangeListener(CommissionSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(boolean isYear, int position) {
        activity.onPicked(isYear, position);
    }
}
