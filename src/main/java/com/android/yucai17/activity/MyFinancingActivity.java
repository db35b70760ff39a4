/*
 * Shows the user's financing records as two MyFinancingFragment pages, with indexes 0 and 1, in a
 * ViewPager that has an underline indicator and a two-option radio title. Tapping a radio option
 * moves the pager. A page change checks the matching option while ignoreCheckChange is true, so
 * that check is not sent back to the pager. onNavigate shows a progress dialog and calls
 * HomeLoader.loadHome; onRequestFinished dismisses the dialog.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.fragment.MyFinancingFragment;
import com.android.yucai17.logic.HomeLoader;
import com.android.yucai17.logic.MoneyPagerView;
import com.tornerio.frame.adapter.FragmentPageAdapter;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyFinancingActivity extends BaseTitleActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	MoneyPagerView financingHelper = new MoneyPagerView();

	private ViewPager pager;
	/**
	 * True only inside onPageSelected, to break the radio-to-pager-to-radio loop.
	 */
	private boolean ignoreCheckChange = false;
	private RadioGroup titleGroup;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);

		// The fragments list is handed to the page adapter in findViewsById; page order follows
		// the order of adding.
		MyFinancingFragment fragment = MyFinancingFragment
				.newInstance(0);
		fragments.add(fragment);

		fragment = MyFinancingFragment.newInstance(1);
		fragments.add(fragment);
	}

	@Override
	public int getToolbarResId() {
		return R.layout.activity_my_financing;
	}

	@Override
	public void onNavigate(View target, Intent intent) {
		setTitleWithBack("我的理财");
		setRightVisibility(View.GONE);
		showProgress("请稍后...");
		// The progress dialog shown above is dismissed in onRequestFinished.
		HomeLoader.loadHome(this, new MyFinancingRequest(this,null));
	}

	public void onRequestFinished() {
		dismissProgress();
	}

	@Override
	public void findViewsById(View contentView) {

		financingHelper.init(this, contentView);
		pager = (ViewPager) findView(contentView, R.id.pager);
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findView(
				contentView, R.id.indicatior);
		titleGroup = (RadioGroup) findView(contentView,
				R.id.title_layout);

		FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(
				getSupportFragmentManager(), fragments);
		// With just two pages, a limit of 2 keeps both fragments attached, so switching pages does
		// not rebuild them.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(fragmentPageAdapter);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		titleGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignored while onPageSelected is checking an option itself; unknown ids do nothing.
		if (!ignoreCheckChange) {
			logDebug("---onCheckedChanged---");
			switch (checkedId) {
			case R.id.textview_title_shouyi:
				pager.setCurrentItem(0);
				break;
			case R.id.textview_title_back_money:
				pager.setCurrentItem(1);
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Set before check() and cleared after it, so the check event this causes does not move
		// the pager again.
		ignoreCheckChange = true;
		switch (index) {
		case 0:
			titleGroup.check(R.id.textview_title_shouyi);
			break;
		case 1:
			titleGroup.check(R.id.textview_title_back_money);
			break;
		}
		ignoreCheckChange = false;
	}
}
