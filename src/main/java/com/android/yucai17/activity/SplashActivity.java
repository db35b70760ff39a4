/*
 * First screen at launch. It asks the server for a start image sized to the screen, starts loading
 * home data, and shows three guide pages when the first-start flag is unset. A Handler countdown
 * shows the skip label and then calls enterMain. If guide pages were built, enterMain only swaps
 * the splash view for the pager. Otherwise, it opens MainActivity and finishes. The skip label
 * cancels the countdown and enters early. Tapping the start image opens adUrl when one has been
 * set.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.BaseWebActivity;
import com.android.yucai17.R;
import com.android.yucai17.YucaiApplication;
import com.android.yucai17.logic.HomeLogic;
import com.tornerio.frame.adapter.PagerViewAdapter;
import com.tornerio.frame.util.SharedPrefs;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseTitleActivity {

	@Override
	public void findViewsById(View parent) {
		startImage = (ImageView) findView(parent, R.id.iv_start);
		viewPager = (ViewPager) findView(parent, R.id.viewpager);
		guideLayout = findView(parent, R.id.layout_iv);
		tvSkip = (TextView) findView(parent, R.id.tv_skip);
		tvSkip.setOnClickListener(this);
		startImage.setOnClickListener(this);
	}

	@Override
	public int getToolbarResId() {
		return R.layout.activity_splash;
	}

	@Override
	public int getContentResId() {
		return R.color.ffffff;
	}

	@Override
	public void onNavigate(View v, Intent intent) {
		loadStartImage(false, "");
		HomeLogic.loadHome(getApplicationContext());
		checkFirstStart();
		// The first tick starts the countdown in handleMessage.
		postEmptyMessageDelayed(0, 1200);
	}

	private void loadStartImage(boolean isWxWake, String wakeInfo) {
		RequestParams params = new RequestParams();
		params.put("width", YucaiApplication.screenWidth);
		params.put("height", YucaiApplication.screenHeight);
		requestPost("https://www.finance-app.example/api/start", params, new SplashRequest(this, null), false);
	}

	private static final int MAX_COUNTDOWN = 3;

	private ViewPager viewPager;
	private int countdown = 1;
	private View guideLayout;
	private TextView tvSkip;
	String adUrl;
	ImageView startImage;

	@Override
	public boolean handleMessage(Message msg) {
		if (countdown == MAX_COUNTDOWN) {
			enterMain();
		} else {
			// For example, countdown 1 shows "2秒 点击跳过" and countdown 2 shows "1秒 点击跳过".
			tvSkip.setText((MAX_COUNTDOWN - countdown) + "秒 点击跳过");
			if (countdown == MAX_COUNTDOWN - 1 && viewPager.getAdapter() != null) {
				postEmptyMessageDelayed(0, 100);
			} else {
				postEmptyMessageDelayed(0, 1100);
			}
		}
		countdown++;
		return true;
	}

	private void checkFirstStart() {
		SharedPrefs prefs = SharedPrefs.getInstance(getApplicationContext());
		// Defaults to true, so guide pages appear whenever the key has never been stored.
		if (prefs.getBoolean(FIRST_START_KEY, true)) {
			showGuidePages();
		}
	}

	private void showGuidePages() {
		List<View> pageList = new ArrayList<View>();
		ImageView iv1 = new ImageView(this);
		// Each guide page fills the pager.
		iv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv1.setBackgroundResource(R.drawable.img_guide_1);
		pageList.add(iv1);
		ImageView iv2 = new ImageView(this);
		iv2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv2.setBackgroundResource(R.drawable.img_guide_2);
		pageList.add(iv2);
		// The last page is a layout rather than a bare image, so that it can carry the start
		// button. The button spans the width minus a margin of dp_50 on each side, and it sits
		// dp_90 above the bottom.
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundResource(R.drawable.img_guide_3);
		TextView startButton = new TextView(this);
		startButton.setText("开启理财达人模式");
		startButton.setTextColor(Color.WHITE);
		startButton.setGravity(Gravity.CENTER);
		startButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		startButton.setBackgroundResource(R.drawable.selector_42cfc7_3bbab3_r25);
		int buttonSize = getResources().getDimensionPixelSize(R.dimen.dp_50);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.leftMargin = buttonSize;
		params.rightMargin = buttonSize;
		params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_90);
		startButton.setLayoutParams(params);
		layout.addView(startButton);
		startButton.setOnClickListener(new SplashStartClickListener(this));
		pageList.add(layout);
		// enterMain and the countdown test a non-null adapter to know that guide pages exist.
		viewPager.setAdapter(new PagerViewAdapter(pageList));
	}

	@Override
	public void onBackPressed() {
		// 拦截返回按钮
	}

	@Override
	protected boolean shouldSkipPatternLock() {
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_skip) {
			// Pending ticks are dropped first, so the countdown cannot call enterMain a second
			// time.
			cancelPendingMessages();
			enterMain();
		} else if (v.getId() == R.id.iv_start) {
			if (!isNullOrEmpty(adUrl)) {
				BaseWebActivity.startWebActivityWithBack(this, "示例站点", adUrl);
			}
		}
	}

	private void enterMain() {
		// The guide path only swaps views. MainActivity is not started and the splash stays open.
		if (viewPager.getAdapter() != null) {
			guideLayout.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	public static final String START_IMAGE_KEY = "app_start_imge";
	private static final String FIRST_START_KEY = "app_first_start";

}
