/*
 * Edits the user's smart-bidding (auto-invest) settings. On show, the screen loads the config, and
 * onConfigLoaded parses it into config and chooses between an "add" panel and a settings panel.
 * The pickers write the user's choices back into config, and the refresh methods turn them into
 * text. The right-hand "保存" action checks that each choice is set and posts them together with the
 * two amount fields and the switch states. The screen also listens to SchemeRouter: finishing
 * custody registration marks the user as enabled, and accepting the auto-invest agreement reloads
 * the config.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.dialog.AppDialogs;
import com.android.yucai17.dialog.WheelDialog;
import com.android.yucai17.entity.SmartBiddingEntity;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.LoginManager;
import com.android.yucai17.logic.SchemeRouter;
import com.tornerio.frame.util.NumberParser;
import com.kyleduo.switchbutton.SwitchButton;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class SmartBiddingSettingActivity extends BaseTitleActivity implements SchemeRouter.SchemeListener {

	/**
	 * Stays null until the first successful load reaches onConfigLoaded. The pickers, refresh
	 * methods and save all read from it.
	 */
	SmartBiddingEntity config;

	private View layoutAdd;
	private View layoutSet;
	private SwitchButton switchTotal;
	private SwitchButton switchEvery;
	private TextView tvRemainMoney;
	TextView tvInvestPriority;
	private EditText evEveryAmount;
	private EditText evReservedAmount;
	private TextView tvCreditRange;
	TextView tvBorrowPeriod;
	private TextView tvRateRange;

	@Override
	public int getToolbarResId() {
		return R.layout.activity_smart_bidding_setting;
	}

	@Override
	public void onNavigate(View v, Intent intent) {
		// The save action stays hidden until a loaded config shows auto-invest is already set up.
		setTitleWithRightText("智能抢标", "保存");
		setRightTextVisibility(View.GONE);
		SchemeRouter.getInstance().addListener(this);
		loadAutoInvestConfig(true);
	}

	@Override
	public void findViewsById(View parent) {
		layoutAdd = findView(parent, R.id.layout_add);
		findView(parent, R.id.btn).setOnClickListener(this);
		layoutSet = findView(parent, R.id.layout_set);
		switchTotal = (SwitchButton) findView(parent, R.id.switch_total);
		switchEvery = (SwitchButton) findView(parent, R.id.switch_every);
		tvRemainMoney = (TextView) findView(parent, R.id.tv_money_remain);
		tvInvestPriority = (TextView) findView(parent, R.id.tv_y_level);
		evEveryAmount = (EditText) findView(parent, R.id.ev_every);
		evReservedAmount = (EditText) findView(parent, R.id.ev_account_remain);
		tvCreditRange = (TextView) findView(parent, R.id.tv_p_level);
		tvBorrowPeriod = (TextView) findView(parent, R.id.tv_date);
		tvRateRange = (TextView) findView(parent, R.id.tv_precent);
		findView(parent, R.id.btn).setOnClickListener(this);
		findView(parent, R.id.layout_y_level).setOnClickListener(this);
		findView(parent, R.id.layout_p_level).setOnClickListener(this);
		findView(parent, R.id.layout_date).setOnClickListener(this);
		findView(parent, R.id.layout_precent).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_y_level:
			showInvestPriorityPicker();
			break;
		case R.id.layout_p_level:
			// Credit uses one list for both wheels and a picker listener of its own. Borrow period
			// and rate share showRangePicker, which is passed the TextView it updates.
			showCreditPicker(config.creditDict);
			break;
		case R.id.layout_date:
			showRangePicker(config.borrowPeriodDict, config.borrowPeriodStartStr,
					config.borrowPeriodEndStr, tvBorrowPeriod);
			break;
		case R.id.layout_precent:
			showRangePicker(config.rateDict, config.rateStartStr, config.rateEndStr, tvRateRange);
			break;
		case R.id.btn:
			// Users with the custody account open go straight to the smart-bidding dialog.
			// Everyone else first gets the prompt to open it. onResult flips the same flag once
			// registration succeeds, so the next tap takes the first path.
			if (LoginManager.getInstance().getUser().thirdPartyEntity.userfundEnable) {
				AppDialogs.showSmartDialog(this, new SmartBiddingAutoInvestCallback(this));
			} else {
				AppDialogs
						.showTwoButtonDialog(
								this,
								null,
								"开启智能抢标前，请先开通第三方资金托管账保证您的资金安全户",
								new SmartBiddingPayCallback(this));
			}
			break;
		}
	}

	@Override
	protected void onLoadingRequested() {
		super.onLoadingRequested();
		loadAutoInvestConfig(true);
	}

	private void showInvestPriorityPicker() {
		WheelDialog.showWheelDialog(this, config.investPriorityDict, config.investPriorityStr,
				new SmartBiddingPriorityPickerListener(this));
	}

	private void showCreditPicker(List<String> creditDict) {
		WheelDialog.showDoubleWheelDialog(this, creditDict, creditDict, config.creditStartStr,
				config.creditEndStr, new SmartBiddingCreditPickerListener(this, creditDict), true);
	}

	private void showRangePicker(List<String> dict, String first, String second, TextView tv) {
		WheelDialog.showDoubleWheelDialog(this, dict, dict, first, second,
				new SmartBiddingRangePickerListener(this, tv, dict), false);
	}

	/**
	 * isAsync picks the loading style and the callback: a silent load through
	 * SmartBiddingLoadRequest, or a "请稍后..." message through SmartBiddingSettingRequest.
	 */
	private void loadAutoInvestConfig(boolean isAsync) {
		RequestParams params = new RequestParams();
		UserEntity.addFixedParams(params);
		if (isAsync) {
			requestPost("https://www.finance-app.example/api/userfund/autoInvestConfig", params,
					new SmartBiddingLoadRequest(this, this), true);
		} else {
			requestPostWithMessage("https://www.finance-app.example/api/userfund/autoInvestConfig", params,
					new SmartBiddingSettingRequest(this, this), "请稍后...");
		}
	}

	/**
	 * With autoInvestStatus off, only the add panel shows and saving stays hidden. Otherwise, the
	 * settings panel is filled from config and saving is shown. Both switches are set with the
	 * second argument true.
	 */
	void onConfigLoaded(JSONObject result) {
		config = SmartBiddingEntity.parse(result);
		if (!config.autoInvestStatus) {
			layoutSet.setVisibility(View.GONE);
			layoutAdd.setVisibility(View.VISIBLE);
			setRightTextVisibility(View.GONE);
		} else {
			layoutAdd.setVisibility(View.GONE);
			layoutSet.setVisibility(View.VISIBLE);
			setRightTextVisibility(View.VISIBLE);
			switchTotal.setChecked(config.enabled, true);
			tvRemainMoney.setText(config.availableMoney + " 元");
			tvInvestPriority.setText(config.investPriorityStr);
			switchEvery.setChecked(config.isInvestMaxAmountStr, true);
			// An empty amount or range string means the field is unset.
			if (isNullOrEmpty(config.amountPerInvest)) {
				evEveryAmount.setText("0");
			} else {
				evEveryAmount.setText(config.amountPerInvest);
			}
			// A reserved amount of 0 and an empty per-invest amount both show as "0", so the edit
			// fields never start blank.
			if (config.reservedAmount == 0) {
				evReservedAmount.setText("0");
			} else {
				evReservedAmount.setText(config.reservedAmount + "");
			}
			refreshCreditText();
			refreshBorrowPeriodText();
			refreshRateText();
		}
	}

	final void refreshCreditText() {
		// When both ends are "不限", a single "不限" is shown; for example, A and C show "A~C". An
		// empty start leaves the old text in place.
		if (config.creditStartStr.equals(config.creditEndStr) && "不限".equals(config.creditStartStr)) {
			tvCreditRange.setText("不限");
		} else if (!isNullOrEmpty(config.creditStartStr)) {
			tvCreditRange.setText(config.creditStartStr + "~" + config.creditEndStr);
		}
	}

	final void refreshBorrowPeriodText() {
		if (config.borrowPeriodStartStr.equals(config.borrowPeriodEndStr)
				&& "不限".equals(config.borrowPeriodStartStr)) {
			tvBorrowPeriod.setText("不限");
		} else if (!isNullOrEmpty(config.borrowPeriodStartStr)) {
			tvBorrowPeriod.setText(config.borrowPeriodStartStr + "~" + config.borrowPeriodEndStr);
		}
	}

	final void refreshRateText() {
		// Unlike credit and period, an empty rate start clears the text. There is no single-"不限"
		// case here.
		if (isNullOrEmpty(config.rateStartStr)) {
			tvRateRange.setText("");
		} else if (!isNullOrEmpty(config.rateStartStr)) {
			tvRateRange.setText(config.rateStartStr + "~" + config.rateEndStr);
		}
	}

	@Override
	protected void onRightClick(View v) {
		// The checks run in a fixed order (priority, credit, period, rate), so only the first
		// missing choice is reported. Nothing is sent until all of them pass.
		if (isNullOrEmpty(config.investPriorityStr)) {
			showMessage("请选择优先级");
		} else if (isNullOrEmpty(config.creditStartStr) || isNullOrEmpty(config.creditEndStr)) {
			showMessage("请选择信用范围");
		} else if (isNullOrEmpty(config.borrowPeriodStartStr)
				|| isNullOrEmpty(config.borrowPeriodEndStr)) {
			showMessage("请选择期限范围");
		} else if (isNullOrEmpty(config.rateStartStr) || isNullOrEmpty(config.rateEndStr)) {
			showMessage("请选择利率范围");
		} else {
			RequestParams params = new RequestParams();
			UserEntity.addFixedParams(params);
			// Both switches are sent as "1" or "0". The priority is read back from its TextView
			// rather than from config.
			params.put("autoinvestconfig.status", switchTotal.isChecked() ? "1" : "0");
			params.put("autoinvestconfig.investPriorityStr", tvInvestPriority.getText().toString());
			params.put("autoinvestconfig.isInvestMaxAmountStr",
					switchEvery.isChecked() ? "1" : "0");
			// Amounts are taken from the edit fields after trimming. Empty input is sent as 0, and
			// anything else goes through NumberParser.toInt; for example, " 500 " is sent as 500.
			String amountPerInvest = evEveryAmount.getText().toString().trim();
			if (isNullOrEmpty(amountPerInvest)) {
				params.put("autoinvestconfig.amountPerInvest", 0);
			} else {
				params.put("autoinvestconfig.amountPerInvest", NumberParser.toInt(amountPerInvest));
			}
			String reservedAmount = evReservedAmount.getText().toString().trim();
			if (isNullOrEmpty(reservedAmount)) {
				params.put("autoinvestconfig.reservedAmount", 0);
			} else {
				params.put("autoinvestconfig.reservedAmount", NumberParser.toInt(reservedAmount));
			}
			// The ranges come from config, where the pickers store them, rather than from the
			// on-screen text.
			params.put("autoinvestconfig.creditStartStr", config.creditStartStr);
			params.put("autoinvestconfig.creditEndStr", config.creditEndStr);
			params.put("autoinvestconfig.borrowPeriodStartStr", config.borrowPeriodStartStr);
			params.put("autoinvestconfig.borrowPeriodEndStr", config.borrowPeriodEndStr);
			params.put("autoinvestconfig.rateStartStr", config.rateStartStr);
			params.put("autoinvestconfig.rateEndStr", config.rateEndStr);
			requestPostWithMessage("https://www.finance-app.example/api/userfund/saveAutoInvestConfig", params,
					new SmartBiddingSaveRequest(this, this), "请稍后...");
		}
	}

	@Override
	public void onResult(String name, boolean isSuccess, String msg, JSONObject result) {
		// A successful registration only flips the cached flag. A successful agreement reloads the
		// config through the settings request.
		if (SchemeRouter.isRegister(name) && isSuccess) {
			LoginManager.getInstance().getUser().thirdPartyEntity.userfundEnable = true;
		} else if (SchemeRouter.isAutoInvestAgreement(name) && isSuccess) {
			loadAutoInvestConfig(false);
		}
	}

	@Override
	public void initData() {
		// Removes the SchemeRouter listener added in onNavigate before the base initData runs.
		SchemeRouter.getInstance().removeListener(this);
		super.initData();
	}
}
