/*
 * Loads the debt-assignment form for one investment and lets the user set a sale price between the
 * server's start and end bounds. As the price changes, it recomputes and shows the unit count,
 * price per unit, yields and fees. The investment id comes from the launching Intent, and the form
 * is posted on navigation and on reload. parseDetail must fill the numeric fields before
 * bindDetail or calculateAssignment read them. Putting the price into the edit field, whether by
 * the server value, the plus/minus buttons or typing, runs the text watcher, which clamps the
 * price and calls calculateAssignment. Submission sends the unit and amountPerUnit that the last
 * calculation left behind.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.dialog.AppDialogs;
import com.android.yucai17.util.MoneyFormatter;
import com.android.yucai17.entity.UserEntity;
import com.tornerio.frame.net.JsonResponseHandler;
import com.tornerio.frame.util.KeyboardUtils;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * <p>
 * 功能描述：债权转让申请
 */
public class RightsTransferApplicationActivity extends BaseTitleActivity implements TextWatcher {

	private ImageView imageView;
	private TextView titleText;

	private TextView assignmentPrincipalText;
	private TextView debtReferencePriceText;
	private TextView receivedAmountText;
	private TextView receivableAmountText;
	private TextView investHoldDayText;
	private TextView remainRepayDayText;
	private TextView discountText;
	private TextView amountPerUnitText;
	private TextView unitText;
	private TextView annualRateForOriginInvestorText;
	private TextView receivableInterestForOriginInvestorText;
	private TextView assignmentAnnualRateText;
	private TextView receivableInterestText;
	private TextView assignmentFeeText;
	private TextView amountText;
	private EditText finalPriceEdit;

	/**
	 * Figures filled by parseDetail from the form response; bindDetail displays them and
	 * calculateAssignment derives from them.
	 */
	private double assignmentPrincipal;
	private double debtReferencePrice;
	private double receivedAmount;
	private double receivableAmount;
	private double investHoldDay;
	private double remainRepayDay;
	private double finalPrice;
	private double discount;
	/**
	 * amountPerUnit and unit start with the server's values, are overwritten by each
	 * calculateAssignment, and are what submitApplication sends.
	 */
	private double amountPerUnit;
	private int unit;
	/**
	 * Lower and upper bounds that onTextChanged clamps the typed price to.
	 */
	private double startPrice;
	private double endPrice;
	private double receivedInterest;
	private double investAmount;
	private double assignmentInterest;
	private double assignmentFeeRate;
	private double platManageFeeRate;

	/**
	 * Required; handleIntent closes the screen when the extra is missing or empty.
	 */
	private String investId = null;
	private JsonResponseHandler requestFormCallback = new RightsTransferFormRequest(this, this);
	private JsonResponseHandler applyCallback = new RightsTransferResultRequest(this, this);

	/**
	 * One-shot flag set just before onTextChanged rewrites the field itself, so the nested change
	 * event returns at once; that skipped call clears it.
	 */
	private boolean suppressTextWatcher = false;
	/**
	 * Stops afterTextChanged from re-entering through its own setText.
	 */
	private boolean isFormatting = false;

	@Override
	public int getToolbarResId() {
		return R.layout.activity_rights_transfer_application;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);

		investId = intent.getStringExtra("id");
		if (TextUtils.isEmpty(investId)) {
			showMessage("似乎出了点问题....");
			finish();
		}
	}

	@Override
	public void onNavigate(View view, Intent intent) {
		toast("债权转让申请");
		// The form is fetched each time the screen is navigated to, and again from
		// onLoadingRequested.
		requestAssignmentForm();
	}

	@Override
	public void findViewsById(View parent) {
		imageView = (ImageView) findView(parent, R.id.iv_title_hint);
		titleText = (TextView) findView(parent, R.id.tv_title);

		assignmentPrincipalText = (TextView) findView(parent, R.id.tv_assignmentPrincipal);
		debtReferencePriceText = (TextView) findView(parent, R.id.tv_debtReferencePrice);
		receivedAmountText = (TextView) findView(parent, R.id.tv_receivedAmount);
		receivableAmountText = (TextView) findView(parent, R.id.tv_receivableAmount);
		investHoldDayText = (TextView) findView(parent, R.id.tv_investHoldDay);
		remainRepayDayText = (TextView) findView(parent, R.id.tv_remainRepayDay);
		finalPriceEdit = (EditText) findView(parent, R.id.et_finalPrice);
		discountText = (TextView) findView(parent, R.id.tv_discount);
		amountPerUnitText = (TextView) findView(parent, R.id.tv_amountPerUnit);
		unitText = (TextView) findView(parent, R.id.tv_unit);
		annualRateForOriginInvestorText = (TextView) findView(parent, R.id.tv_annualRateForOriginInvestor);
		receivableInterestForOriginInvestorText = (TextView) findView(parent,
				R.id.tv_receivableInterestForOriginInvestor);
		assignmentAnnualRateText = (TextView) findView(parent, R.id.tv_assignmentAnnualRate);
		receivableInterestText = (TextView) findView(parent, R.id.tv_receivableInterest);
		assignmentFeeText = (TextView) findView(parent, R.id.tv_assignmentFee);
		amountText = (TextView) findView(parent, R.id.tv_amount);

		findView(parent, R.id.btn_submit).setOnClickListener(this);
		findView(parent, R.id.ib_jian).setOnClickListener(this);
		findView(parent, R.id.ib_jia).setOnClickListener(this);

		// Programmatic setText calls from bindDetail, adjustAmount and afterTextChanged also reach
		// the watcher.
		finalPriceEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Nothing is sent here; the request goes out only through the dialog callback after
			// the user confirms.
			AppDialogs.showTwoButtonDialog(this, "提示",
					"是否确认提交债权转让申请", new RightsTransferSubmitCallback(this));
			break;

		case R.id.ib_jian:
			adjustAmount(false);
			break;

		case R.id.ib_jia:
			adjustAmount(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onLoadingRequested() {
		super.onLoadingRequested();
		requestAssignmentForm();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skips exactly one event, the one raised by the clamping setText below.
		if (suppressTextWatcher) {
			suppressTextWatcher = false;
			return;
		}
		String input = finalPriceEdit.getText().toString();

		// Text that Double.valueOf rejects, such as an empty field or a lone dot, throws and is
		// caught, so the figures from the last valid price stay on screen.
		try {
			Double first = Double.valueOf(MoneyFormatter.format(Double
					.valueOf(input).doubleValue()));
			Double startValue = Double
					.valueOf(MoneyFormatter.format(startPrice));
			Double end = Double.valueOf(MoneyFormatter.format(endPrice));

			// Below the start price the field is rewritten to the start price, unless its whole
			// number is still shorter than the start price's and more digits may follow; above the
			// end price, to the end price. The fees are then computed on the clamped value, not on
			// what was typed.
			if (first.doubleValue() < startValue.doubleValue()) {
				// Example with a start price of 500.00: typing 50 leaves the field alone, since 2
				// digits are fewer than 3, but the figures are computed on 500; typing 400
				// rewrites the field to 500.00.
				if (String.valueOf(first.longValue()).length() >= String.valueOf(startValue.longValue()).length()) {
					suppressTextWatcher = true;
					finalPriceEdit.setText(MoneyFormatter.format(startValue.doubleValue()));
				}
				calculateAssignment(startValue.doubleValue());
			} else if (first.doubleValue() > end.doubleValue()) {
				suppressTextWatcher = true;
				finalPriceEdit.setText(MoneyFormatter.format(end.doubleValue()));
				calculateAssignment(end.doubleValue());
			} else {
				calculateAssignment(first.doubleValue());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Cuts the decimals to at most two and reformats the field whenever a dot is present.
		if (!isFormatting) {
			String input = s.toString();
			isFormatting = true;
			// Examples: 12.345 becomes 12.34. .5 becomes .5, which parses as 0.5. 1..2 has an
			// empty second part, so only 1 is kept. For 12. the split drops the trailing empty
			// string, so nothing is rewritten.
			String[] subs = input.split("\\.");
			boolean flag = false;
			if (subs.length > 1) {
				String rest = subs[1];

				if (TextUtils.isEmpty(rest))
					rest = subs[0];
				else if (rest.length() > 2)
					rest = subs[0] + "." + rest.substring(0, 2);
				else
					rest = subs[0] + "." + rest.substring(0, rest.length());

				flag = true;
				input = rest;
			}

			if (flag) {
				finalPriceEdit
						.setText(MoneyFormatter.format(Double.valueOf(input).doubleValue()));
				// the cursor stays at the end, after the rewritten decimals
				finalPriceEdit.setSelection(finalPriceEdit.length());
			}

			// Cleared only after the nested watcher calls raised by setText have finished.
			isFormatting = false;
		}
	}

	/**
	 * Hides the keyboard and steps the price by one unit, with a floor of zero. The new text then
	 * passes through the watcher, which clamps it to the start and end bounds. An empty field does
	 * nothing. Unparsable text loses its last character instead.
	 */
	private void adjustAmount(boolean add) {
		KeyboardUtils.hideSoftInput(this);
		String value = finalPriceEdit.getText().toString();
		if (!TextUtils.isEmpty(value))
			try {
				double amount = Double.parseDouble(value);
				if (add) {
					amount++;
				} else {
					amount--;
				}
				finalPriceEdit.setText(MoneyFormatter
						.format(amount < 0.0D ? 0.0D : amount));
			} catch (Exception e) {
				finalPriceEdit.setText(value.substring(0, value.length() - 1));
			}
	}

	private void requestAssignmentForm() {
		RequestParams params = new RequestParams();
		UserEntity.addFixedParams(params);
		params.put("investId", investId);
		// The form request always sends this fixed assignMoney value.
		params.put("assignMoney", "10000");
		requestPostWithMessage("https://www.lending-platform.example/api/debt/debtassignmentForm", params,
				requestFormCallback, "请稍后...");
	}

	/**
	 * Refuses an empty field. Otherwise it posts the unit count and per-unit price from the most
	 * recent calculateAssignment, not the typed text itself.
	 */
	final void submitApplication() {
		String input = finalPriceEdit.getText().toString();
		if (TextUtils.isEmpty(input)) {
			showMessage("请输入转让价格");
		} else {
			RequestParams params = new RequestParams();
			UserEntity.addFixedParams(params);
			params.put("investId", investId);
			params.put("unit", unit);
			params.put("amountPerUnit", amountPerUnit + "");
			requestPostWithMessage("https://www.lending-platform.example/api/debt/applyDebtassignment", params,
					applyCallback, "请稍后...");
		}
	}

	/**
	 * Chooses the project icon by projectTypeCode; any other or missing code gets the house icon.
	 * This method only displays fields that parseDetail has already set.
	 */
	void bindDetail(JSONObject data) {
		String code = data.optString("projectTypeCode");
		if ("DRAFT_BANK".equals(code) || "DRAFT_COMMERCIAL".equals(code)) {
			imageView.setImageResource(R.drawable.ic_money_detail_piao);
		} else if ("CHAIN".equals(code)) {
			imageView.setImageResource(R.drawable.ic_money_detail_lian);
		} else if ("CAR".equals(code)) {
			imageView.setImageResource(R.drawable.ic_money_detail_car);
		} else if ("FARM".equals(code)) {
			imageView.setImageResource(R.drawable.ic_money_detail_farm);
		} else {
			imageView.setImageResource(R.drawable.ic_money_detail_house);
		}

		titleText.setText(data.optString("title"));

		assignmentPrincipalText.setText(MoneyFormatter
				.format(assignmentPrincipal) + "元");
		debtReferencePriceText.setText(MoneyFormatter
				.format(debtReferencePrice) + "元");
		receivedAmountText.setText(MoneyFormatter.format(receivedAmount) + "元");
		receivableAmountText.setText(MoneyFormatter
				.format(receivableAmount) + "元");
		// The day counts are doubles, so 30 shows as 30.0.
		investHoldDayText.setText(String.valueOf(investHoldDay) + "天");
		remainRepayDayText.setText(String.valueOf(remainRepayDay) + "天");
		discountText.setText(MoneyFormatter.format(discount));
		amountPerUnitText.setText(MoneyFormatter.format(amountPerUnit)
				+ "元/份");
		unitText.setText(String.valueOf(unit) + "份");
		// Setting the price here fires the text watcher, which runs calculateAssignment and fills
		// the derived rows that this method does not set.
		finalPriceEdit.setText(MoneyFormatter.format(finalPrice));
	}

	/**
	 * assignmentPrincipal and discount go through Double.valueOf on optString, so a missing key
	 * throws NumberFormatException. The other doubles fall back to NaN and unit falls back to 0.
	 */
	void parseDetail(JSONObject data) {
		assignmentPrincipal = Double.valueOf(data
				.optString("assignmentPrincipal"));
		debtReferencePrice = data.optDouble("debtReferencePrice");
		receivedAmount = data.optDouble("receivedAmount");
		receivableAmount = data.optDouble("receivableAmount");
		investHoldDay = data.optDouble("investHoldDay");
		remainRepayDay = data.optDouble("remainRepayDay");
		finalPrice = data.optDouble("finalPrice");
		discount = Double.valueOf(data.optString("discount"));
		amountPerUnit = data.optDouble("amountPerUnit");
		unit = data.optInt("unit");
		startPrice = data.optDouble("startPrice");
		endPrice = data.optDouble("endPrice");
		receivedInterest = data.optDouble("receivedInterest");
		investAmount = data.optDouble("investAmount");
		assignmentInterest = data.optDouble("assignmentInterest");
		assignmentFeeRate = data.optDouble("assignmentFeeRate");
		platManageFeeRate = data.optDouble("platManageFeeRate");
	}

	/**
	 * Chooses how many equal units the price splits into, then derives and displays the discount,
	 * both parties' gains and annual rates, the fees and the net proceeds.
	 */
	private void calculateAssignment(double totalPrice) {
		Double tempAmountPerUnit = 0.0D;
		Double tempDiscount = 0.0D;
		Double tempReceivableInterestForOriginInvestor = 0.0D;
		Double tempAnnualRateForOriginInvestor = 0.0D;
		Double tempReceivableInterest = 0.0D;
		Double tempAssignmentAnnualRate = 0.0D;
		Double tempReceiveAssignmentFee = 0.0D;
		Double tempManageFee = 0.0D;
		Double tempAssignmentFee = 0.0D;
		Double tempAmount = 0.0D;
		Double tempUnit = Double.valueOf(1.0D);

		int intTempUnit = 1;
		// Index [1] after splitting requires the formatted price to contain a decimal point.
		BigDecimal bigDecimal = new BigDecimal(
				MoneyFormatter.format(totalPrice));
		String s = bigDecimal.toString().split("\\.")[1];
		// subTotalPrice is the second decimal digit, or the first when the second is 0. For .50 it
		// is 5, and for .00 it is 0, which every m then divides.
		Integer subTotalPrice = Integer.valueOf(s.substring(1));
		if (subTotalPrice.intValue() == 0)
			subTotalPrice = Integer.valueOf(s.substring(0, 1));

		// The string length of the price, such as 6 for 100.00, is used as the highest power
		// tried.
		Integer intTotalPrice = Integer.valueOf(bigDecimal.toString().length());
		Integer tempDenominator = Integer.valueOf(0);
		int flag = 0;
		// 查找能整除转让价格的份数
		for (int m = 2; m <= 10; m++) {
			boolean divisible = false;
			if ((bigDecimal.doubleValue() % m == 0.0D)
					|| (subTotalPrice.intValue() % m == 0)) {
				divisible = true;
			}

			if (divisible) {
				for (int exponent = intTotalPrice.intValue(); exponent > 0; exponent--) {
					Double denominator = Double.valueOf(Math.pow(m, exponent));
					if (denominator.doubleValue() <= tempDenominator.intValue())
						continue;
					if ((assignmentInterest
							/ denominator.doubleValue() >= 0.6D)
							&& Double
									.valueOf(
											MoneyFormatter.format(bigDecimal
													.doubleValue()
													/ denominator
															.doubleValue()))
									.doubleValue()
									* denominator.doubleValue() == bigDecimal
									.doubleValue()) {
						tempDenominator = denominator.intValue();
						tempUnit = Double.valueOf(1.0D);
						for (int multiple = 1; multiple < 10; multiple++) {
							Double newDenominator = denominator
									* Math.pow(2.0D, multiple);
							if ((assignmentInterest
									/ newDenominator.doubleValue() >= 0.6D)
									&& Double
											.valueOf(
													MoneyFormatter
															.format(bigDecimal
																	.doubleValue()
																	/ newDenominator
																			.doubleValue()))
											.doubleValue()
											* newDenominator.doubleValue() == bigDecimal
											.doubleValue()) {
								tempDenominator = newDenominator.intValue();
								break;
							}
						}
						flag = 1;
					}
				}
			}
		}
		// When no power passed, the price stays as a single unit.
		if (flag == 0) {
			intTempUnit = 1;
		} else {
			intTempUnit = tempDenominator;
		}

		tempAmountPerUnit = totalPrice / intTempUnit;
		amountPerUnit = tempAmountPerUnit;
		logDebug("-每一份的转让价格-temp_amountPerUnit->" + tempAmountPerUnit);
		tempDiscount = Double.valueOf(debtReferencePrice) - totalPrice;
		logDebug("-折价金额-temp_discount->" + tempDiscount);
		tempReceivableInterestForOriginInvestor = totalPrice - assignmentPrincipal;
		logDebug("-转让收益-temp_receivableInterestForOriginInvestor->"
				+ tempReceivableInterestForOriginInvestor);
		// The seller's annual rate is (received interest + gain) × 365 × 100 / (investAmount ×
		// investHoldDay). The divisions are in double, so a zero divisor yields Infinity or NaN
		// rather than an exception.
		tempAnnualRateForOriginInvestor = (receivedInterest + tempReceivableInterestForOriginInvestor
				.doubleValue()) * 365.0D * 100.0D
				/ (investAmount * investHoldDay);
		logDebug("-转让年化-temp_annualRateForOriginInvestor->"
				+ tempAnnualRateForOriginInvestor);
		tempReceivableInterest = Double.valueOf(receivableAmount) - totalPrice;
		logDebug("-受让收益-temp_receivableInterest->"
				+ tempReceivableInterest);
		tempAssignmentAnnualRate = 365.0D * tempReceivableInterest.doubleValue()
				* 100.0D / (Double.valueOf(remainRepayDay) * totalPrice);
		logDebug("-受让年化-temp_assignmentAnnualRate->"
				+ tempAssignmentAnnualRate);
		// The transfer fee is assignmentFeeRate percent of the price, with a minimum of 1; for
		// example, a rate of 0.5 on 100 gives 0.5, which is raised to 1.
		tempReceiveAssignmentFee = Double.valueOf(assignmentFeeRate) * totalPrice / 100.0D;
		if (tempReceiveAssignmentFee < 1.0D)
			tempReceiveAssignmentFee = 1.0D;
		logDebug("-转让费-temp_receiveAssignmentFee->"
				+ tempReceiveAssignmentFee);
		// The management fee is a share of the seller's gain; a sale below principal has no gain
		// and no fee.
		tempManageFee = Double.valueOf(platManageFeeRate)
				.doubleValue() * Math.max(0.0D, tempReceivableInterestForOriginInvestor.doubleValue());
		logDebug("-管理费-temp_manageFee->" + tempManageFee);
		tempAssignmentFee = Double
				.valueOf(tempReceiveAssignmentFee.doubleValue()
						+ tempManageFee.doubleValue());
		logDebug("-预计转让手续费 -temp_assignmentFee->" + tempAssignmentFee);
		// Net proceeds are the price minus the transfer fee and the management fee.
		tempAmount = Double.valueOf(totalPrice
				- tempReceiveAssignmentFee.doubleValue()
				- tempManageFee.doubleValue());
		logDebug("-预计成交后到账-temp_amount->" + tempAmount);

		// Kept so that submitApplication sends the count matching the displayed per-unit price.
		unit = intTempUnit;

		discountText.setText(MoneyFormatter.format(tempDiscount.doubleValue()));
		amountPerUnitText.setText(MoneyFormatter
				.format(tempAmountPerUnit.doubleValue())
				+ "元/份");
		unitText.setText(intTempUnit + "份");
		annualRateForOriginInvestorText
				.setText(MoneyFormatter
						.format(tempAnnualRateForOriginInvestor
								.doubleValue())
						+ "%");
		receivableInterestForOriginInvestorText
				.setText(MoneyFormatter
						.format(tempReceivableInterestForOriginInvestor
								.doubleValue())
						+ "元");
		assignmentAnnualRateText
				.setText(MoneyFormatter.format(tempAssignmentAnnualRate
						.doubleValue())
						+ "%");
		receivableInterestText.setText(MoneyFormatter
				.format(tempReceivableInterest.doubleValue())
				+ "元");
		// Shows the total fee followed by its two parts in parentheses, transfer fee plus
		// management fee.
		assignmentFeeText
				.setText(MoneyFormatter.format(tempAssignmentFee.doubleValue())
						+ "元(" + MoneyFormatter.format(tempReceiveAssignmentFee
								.doubleValue())
						+ "+"
						+ MoneyFormatter.format(tempManageFee.doubleValue())
						+ ")");
		amountText.setText(MoneyFormatter.format(tempAmount.doubleValue())
				+ "元");
	}
}
