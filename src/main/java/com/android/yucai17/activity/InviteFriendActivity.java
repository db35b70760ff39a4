/*
 * Shows the first-level and second-level invited friends on two ViewPager pages, one
 * InviteFriendFragment each, built from the fee, count and amount extras that InviteActivity puts
 * in the intent. A RadioGroup of two tabs and the pager are kept in step both ways.
 * ignoreCheckChange stops a page change from being turned back into a second page switch by the
 * tab listener. handleIntent must fill the fragment list before findViewsById hands it to the
 * adapter.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.fragment.InviteFriendFragment;
import com.tornerio.frame.adapter.FragmentPageAdapter;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends BaseTitleActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private ViewPager pager;
	private RadioGroup tabGroup;
	/**
	 * True only while onPageSelected is checking a tab, so onCheckedChanged ignores that change.
	 */
	private boolean ignoreCheckChange = false;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// List order is page order: level 1 is page 0 and level 2 is page 1, matching the tab
		// switches below.
		fragments
				.add(InviteFriendFragment.newInstance(1,
						intent.getStringExtra("oneLevelBrokerFee"),
						intent.getStringExtra("oneLevelFriends"),
						intent.getStringExtra("oneLevelInvestAmount")));
		fragments
				.add(InviteFriendFragment.newInstance(2,
						intent.getStringExtra("twoLevelBrokerFee"),
						intent.getStringExtra("twoLevelFriends"),
						intent.getStringExtra("twoLevelInvestAmount")));
	}

	@Override
	public int getContentResId() {
		return R.layout.activity_invite_friend;
	}

	@Override
	public void onNavigate(View rootView, Intent intent) {
		setTitleText("好友管理");
	}

	@Override
	public void findViewsById(View rootView) {
		pager = (ViewPager) findView(rootView, R.id.pager);
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findView(
				rootView, R.id.indicatior);
		FragmentPageAdapter adapter = new FragmentPageAdapter(
				getSupportFragmentManager(), fragments);
		// A limit of 2 keeps both pages alive while switching between them.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// The page listener goes on the indicator, because the indicator takes over the pager's
		// listener once setViewPager is called and forwards events to it.
		indicator.setOnPageChangeListener(this);
		tabGroup = (RadioGroup) findView(rootView, R.id.title_layout);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (ignoreCheckChange) {
			return;
		}
		// A tab tap moves the pager; other ids are ignored.
		switch (checkedId) {
		case R.id.tv_1level_vip:
			pager.setCurrentItem(0);
			break;
		case R.id.tv_2level_vip:
			pager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The flag is set before check() and cleared after it, so the check listener does not call
		// setCurrentItem again.
		ignoreCheckChange = true;
		switch (position) {
		case 0:
			tabGroup.check(R.id.tv_1level_vip);
			break;
		case 1:
			tabGroup.check(R.id.tv_2level_vip);
			break;
		}
		ignoreCheckChange = false;
	}

}
