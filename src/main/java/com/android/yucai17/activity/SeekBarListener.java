package com.android.yucai17.activity;

import android.widget.SeekBar;

/**
 * Moving the slider (0 to 100) picks the amount inside the money tiers and writes it to the input.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final IntervalRateActivity activity;

    SeekBarListener(IntervalRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a change set from code also updates the amount.
        activity.updateMoney(true, progress);
    }

    /**
     * Touch start and stop need no handling; only the progress value matters.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
