package com.android.yucai17.activity;

import java.util.List;

import com.android.yucai17.dialog.WheelDialog;

/**
 * 信用区间的结果回调
 */
final class SmartBiddingCreditPickerListener implements WheelDialog.WheelSelectListener {
	/**
	 * Keeps the credit range picked on the wheel in the screen's config.
	 */
	final SmartBiddingSettingActivity activity;

	private final List creditList;

	SmartBiddingCreditPickerListener(SmartBiddingSettingActivity activity, List creditList) {
		this.activity = activity;
		this.creditList = creditList;
	}

	@Override
	public void onSelected(int start, int end) {
		// start and end are indexes into creditList, so each must lie within the list.
		activity.config.creditStartStr = (String) creditList.get(start);
		activity.config.creditEndStr = (String) creditList.get(end);
		// The text is refreshed only after both bounds are stored.
		activity.refreshCreditText();
	}
}
