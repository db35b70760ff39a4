package com.android.yucai17.activity;

import com.android.yucai17.dialog.YearMonthPickerDialog;

/**
 * 佣金的结果回调
 */
final class CommissionSecondChangeListener implements YearMonthPickerDialog.YearMonthSelectListener {
    /**
     * Passes which side of the month picker was chosen, and the position picked, to the screen.
     */
    final CommissionSecondActivity activity;

    CommissionSecondChangeListener(CommissionSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(boolean isLeftSelected, int position) {
        activity.onPicked(isLeftSelected, position);
    }
}
