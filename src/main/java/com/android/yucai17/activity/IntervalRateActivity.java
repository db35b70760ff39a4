/*
 * Turns a seek-bar percentage into an investment amount and rate taken from the
 * MoneyDetailEntity's parallel lists of money breakpoints and rates, then shows the estimated
 * earnings. handleIntent reads the lists, derives the bounds and percentStep, and creates the
 * calculator. findViewsById binds the calculator and the seek bar, so it needs handleIntent to
 * have run first. onNavigate then builds a vertical scale of money labels, divider lines and rate
 * labels from those views. A dimmed hint overlay is shown until the user taps the "know it"
 * button, which stores a preference so the hint stays hidden later.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.entity.MoneyDetailEntity;
import com.android.yucai17.logic.InterestCalculator;
import com.android.yucai17.util.MoneyFormatter;
import com.ekinlyw.widget.VerticalSeekBar;
import com.tornerio.frame.util.SharedPrefs;

import java.util.List;

/**
 * 区间利率
 * 
 */
public class IntervalRateActivity extends BaseTitleActivity {

	/**
	 * Preference flag for the hint overlay; a missing value counts as true, so the hint is shown
	 * until onClick stores false.
	 */
	private static final String rateShowKey = "key_rate_show";
	private EditText moneyEdit;
	private TextView percentText, resultText;
	private VerticalSeekBar seekBar;
	private LinearLayout moneySpitLayout;
	private LinearLayout spitLineLayout;
	private LinearLayout percentLayout;
	private View rateRootLayout, hintLayout;

	private MoneyDetailEntity detailEntity;
	private List<Long> moneyValues;
	private List<Double> rateValues;

	private InterestCalculator calculator = null;

	/**
	 * First and last entries of moneyValues, used to clamp the amount in updateMoney.
	 */
	private long minMoney, maxMoney;
	/**
	 * Share of the 0–100 seek range covered by one rate entry; with 4 rates this is 25.
	 */
	private float percentStep;
	long selectedMoney = 0;

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		calculator = new InterestCalculator(this);
		// Both lists must be non-empty, because the first and last money entries are read right
		// away.
		detailEntity = (MoneyDetailEntity) intent
				.getSerializableExtra("detail_entity");
		moneyValues = detailEntity.variableMoneyArray;
		rateValues = detailEntity.variableRateArray;
		percentStep = 100f / rateValues.size();
		minMoney = moneyValues.get(0);
		maxMoney = moneyValues.get(moneyValues.size() - 1);
	}

	@Override
	public int getContentResId() {
		return R.layout.activity_interval_rate;
	}

	@Override
	public void onNavigate(View rootView, Intent intent) {
		setTitleWithRightText("区间利率", "完成");
		setRightTextColor(0xFFAAAAAA);
		SharedPrefs sharedPrefs = SharedPrefs.getInstance(this);
		// When the hint is due, the root layout is dimmed with semi-transparent black and sent to
		// this activity's click handler; hintLayout is only assigned on this path.
		if (sharedPrefs.getBoolean(rateShowKey, true)) {
			rateRootLayout.setOnClickListener(this);
			rateRootLayout.setBackgroundColor(0x99000000);
			hintLayout = findView(rootView, R.id.layout_hint);
			hintLayout.setVisibility(View.VISIBLE);
			findView(rootView, R.id.btn_know_it).setOnClickListener(this);
		}
		moneyEdit.setText(moneyValues.get(0) + "");
		LayoutInflater inflater = LayoutInflater.from(this);
		int valueSize = moneyValues.size();
		Paint strPaint = null;
		// Adds one money label per breakpoint, with the end layout for the last one; getChildAt(i)
		// assumes each inflate appends exactly one child to a container that starts empty.
		for (int i = 0; i < valueSize; i++) {
			if (i != valueSize - 1) {
				inflater.inflate(R.layout.view_interval_rate_value,
						moneySpitLayout);
			} else {
				inflater.inflate(R.layout.view_interval_rate_value_end,
						moneySpitLayout);
			}
			TextView labelView = (TextView) moneySpitLayout.getChildAt(i);
			// The first label's paint is kept so the label text height can be measured once the
			// loop ends.
			if (strPaint == null) {
				strPaint = labelView.getPaint();
			}
			labelView.setText(moneyValues.get(i) + "元");
		}
		Rect rect = new Rect();
		String valueStr = moneyValues.get(0) + "元";
		// The height of the first label's text sets the divider offsets below; every label is
		// assumed to share that height.
		strPaint.getTextBounds(valueStr, 0, valueStr.length(), rect);
		int strHeight = rect.height();
		for (int i = 0; i < valueSize; i++) {
			if (i != valueSize - 1) {
				inflater.inflate(R.layout.view_interval_rate_spit,
						spitLineLayout);
			} else {
				inflater.inflate(R.layout.view_interval_rate_spit_end,
						spitLineLayout);
			}
			// The first divider keeps its layout margin. Later dividers are pushed down by half
			// the text height, and the last by the full height; with strHeight 30 that gives 15
			// and 30.
			if (i != 0) {
				View childView = spitLineLayout.getChildAt(i);
				View spitView = childView.findViewById(R.id.view_spit);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spitView
						.getLayoutParams();
				if (i == valueSize - 1) {
					params.topMargin = strHeight;
				} else {
					params.topMargin = strHeight / 2;
				}
				spitView.setLayoutParams(params);
			}
		}
		// One percent label per rate entry, such as "8.0%".
		for (int i = 0; i < rateValues.size(); i++) {
			inflater.inflate(R.layout.view_interval_rate_percent, percentLayout);
			TextView labelView = (TextView) percentLayout.getChildAt(i);
			labelView.setText(rateValues.get(i) + "%");
		}
	}

	@Override
	public void findViewsById(View rootView) {
		moneyEdit = (EditText) findView(rootView, R.id.et_money);
		percentText = (TextView) findView(rootView, R.id.tv_percent);
		resultText = (TextView) findView(rootView, R.id.tv_get);
		moneySpitLayout = (LinearLayout) findView(rootView, R.id.layout_spit_money);
		spitLineLayout = (LinearLayout) findView(rootView, R.id.layout_spit_line);
		percentLayout = (LinearLayout) findView(rootView, R.id.layout_spit_percent);
		seekBar = (VerticalSeekBar) findView(rootView, R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		calculator.bind(moneyEdit, percentText, resultText, null, detailEntity,
				new IntervalRateHandler(this));
		rateRootLayout = findView(rootView, R.id.layout_rate_root);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Lays a full-screen guide image over the rate layout when that layout's parent is a
	 * FrameLayout, with a listener that removes it on tap. It records show=true in the "guide"
	 * preferences whenever the layout is found, even if no image was added.
	 */
	private void showGuide() {
		logDebug("Guide --> show");
		SharedPreferences sharedPreferences = getSharedPreferences("guide", MODE_PRIVATE);
		sharedPreferences.getBoolean("show", false);

		View decorView = getWindow().getDecorView();
		View rateRootLayout = decorView.findViewById(R.id.layout_rate_root);
		if (rateRootLayout != null) {
			ViewParent parent = rateRootLayout.getParent();
			if (parent instanceof FrameLayout) {
				FrameLayout frameLayout = (FrameLayout) parent;
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setImageResource(R.drawable.inverval_rate_guide);
				imageView.setOnClickListener(new RemoveViewClickListener(this,
						frameLayout, imageView));
				frameLayout.addView(imageView);
			}
			sharedPreferences.edit().putBoolean("show", true).commit();
		}
	}

	/**
	 * The integer part of percent / percentStep picks both the rate and the money interval.
	 * Example: with rates of 2 entries the step is 50; percent 75 gives index 1, base = money[2] -
	 * money[1]. With money [1000, 5000, 10000], delta is (75 - 50) / 50 * 5000 = 2500, so money is
	 * 7500. moneyValues needs at least one more entry than rateValues.
	 */
	void updateMoney(boolean showInput, float percent) {
		int index = (int) (percent / percentStep);
		int rateIndex;
		// At percent 100 the index equals the rate count, so it is clamped to the last rate.
		if (index >= rateValues.size()) {
			rateIndex = rateValues.size() - 1;
		} else {
			rateIndex = index;
		}
		percentText.setText(rateValues.get(rateIndex) + "%");
		long money = 0;
		// Exactly 100 goes straight to maxMoney, because index + 1 would run past the end of
		// moneyValues.
		if (percent == 100) {
			money = maxMoney;
		} else {
			// interpolate linearly inside the current money interval
			long base = moneyValues.get(index + 1) - moneyValues.get(index);
			long delta = (long) ((percent - index * percentStep) / percentStep * base);
			money = moneyValues.get(index) + delta;
		}
		// Keeps the amount within minMoney and maxMoney; a zero or negative result falls back to
		// the minimum.
		if (money <= 0) {
			money = minMoney;
		} else if (money > maxMoney) {
			money = maxMoney;
		}
		// The edit text is only rewritten when showInput is true, and the cursor is then moved to
		// the end of the new text.
		if (showInput) {
			moneyEdit.setText(money + "");
			moneyEdit.setSelection(moneyEdit.getText().toString().length());
		}
		showEarnings(money, rateValues.get(rateIndex));
	}

	/**
	 * Simple interest with rate as a yearly percent over 365 days. Example: 30 days, 10000 and 8.0
	 * give 30 * 10000 * 8 / 36500 ≈ 65.75. Any result below 0.1 is shown as "0".
	 */
	private void showEarnings(long selectedMoney, double rate) {
		double earnings;
		earnings = detailEntity.investDay * selectedMoney * rate
				/ 36500.0;
		if (earnings >= 0.1) {
			resultText.setText(MoneyFormatter.format(earnings));
		} else {
			resultText.setText("0");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The button only has a listener when the hint was shown, so hintLayout is set here.
		// Storing false keeps the hint from returning, and the root gets a white background and no
		// click handling.
		if (R.id.btn_know_it == v.getId()) {
			SharedPrefs.getInstance(this).applyBoolean(rateShowKey, false);
			rateRootLayout.setOnClickListener(null);
			rateRootLayout.setBackgroundColor(0xffffffff);
			hintLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRightClick(View v) {
		// The result is returned only for a positive amount at or above the first breakpoint;
		// otherwise the tap does nothing. The amount is sent back as a string under "money".
		if (selectedMoney > 0 && selectedMoney >= moneyValues.get(0)) {
			Intent intent = new Intent();
			intent.putExtra("money", selectedMoney + "");
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
