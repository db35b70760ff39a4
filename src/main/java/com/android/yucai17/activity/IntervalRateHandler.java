package com.android.yucai17.activity;

import com.android.yucai17.logic.InterestCalculator;

/**
 * Keeps the amount last typed or picked, which "完成" hands back.
 */
class IntervalRateHandler implements InterestCalculator.InterestListener {
    final IntervalRateActivity activity;

    IntervalRateHandler(IntervalRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterestChanged(long amount, double interest) {
        // Only the amount is stored; the interest value is not used.
        activity.selectedMoney = amount;
    }
}
