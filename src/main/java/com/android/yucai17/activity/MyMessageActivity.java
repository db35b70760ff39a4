/*
 * Hosts MyMessageListFragment directly in the window's content area and turns the title's right
 * text into an edit/cancel toggle for the fragment's select mode. The fragment is created in
 * handleIntent and added in onNavigate. getToolbarResId returns 0 and findViewsById is empty, so
 * all list UI comes from the fragment. dispatch code 262 writes a selected count into the title,
 * and code 263 hides the right text.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.fragment.MyMessageListFragment;

public class MyMessageActivity extends BaseTitleActivity {

	private MyMessageListFragment messageFragment;

	@Override
	public boolean isImmersive() {
		return true;
	}

	@Override
	public void findViewsById(View contentView) {
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		messageFragment = new MyMessageListFragment();
	}

	@Override
	public int getToolbarResId() {
		return 0;
	}

	@Override
	public void onNavigate(View target, Intent intent) {
		setTitleWithRightText("我的消息", "编辑");
		setRightTextColor(0xFFAAAAAA);

		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = supportFragmentManager
				.beginTransaction();
		beginTransaction.add(android.R.id.content, messageFragment,
				"MessageFragment");
		beginTransaction.commit();
	}

	@Override
	protected void onRightClick(View v) {
		// 可点击编辑,取消
		messageFragment.toggleSelectMode();

		// Passing null makes a newly entered select mode show a count of 0.
		updateTitle(null);
	}

	@Override
	public Object dispatch(int code, Object... params) {

		switch (code) {
		case 262:
			// Missing or empty params give null, which updateTitle shows as 0.
			Integer count = params != null && params.length > 0 ? (Integer) params[0]
					: null;
			updateTitle(count);
			break;
		case 263:
			setRightTextVisibility(View.GONE);
			break;
		default:
			return super.dispatch(code, params);
		}
		return null;
	}

	private void updateTitle(Integer count) {
		// In select mode with count 3, the title shows 3 and the right text becomes cancel;
		// otherwise the plain title and edit text come back.
		if (messageFragment.isSelectMode()) {
			setRightText("取消");
			if (count == null) {
				setTitleText("我的消息（ 0 ）");
			} else {
				setTitleText("我的消息（ " + count + " ）");
			}
		} else {
			setTitleText("我的消息 ");
			setRightText("编辑");
		}
	}

}
