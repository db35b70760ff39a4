/*
 * Lock screen that asks for the stored gesture pattern before the app can be used. Each drawn
 * pattern goes through PatternPrefs.encrypt and is compared with the value loaded in handleIntent.
 * A match clears the application's lock flag and closes the screen. A miss shows an error count
 * until the attempts run out, and then the screen sends the user to LoginActivity. The screen also
 * registers as a LoginManager listener, so a completed login closes it the same way a correct
 * pattern does. Back moves the whole task to the background rather than revealing the screen
 * underneath.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.YucaiApplication;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.LoginManager;
import com.android.yucai17.logic.PatternPrefs;
import com.way.locus.LocusPassWordView;

public class ShowPatternLockActivity extends BaseTitleActivity implements LoginManager.LoginListener,
		LocusPassWordView.OnCompleteListener {

	private static final String ERROR_FORMAT = "错误%1$s次，你还可以重试%2$s次";
	private static final int MAX_ATTEMPTS = 5;

	/**
	 * Already in the encrypted form, so it is compared directly with the encrypted input.
	 */
	private String passwordPattern;

	private ImageView avatarView;
	private TextView nameView;
	private LocusPassWordView patternView;
	private TextView errorView;
	/**
	 * Counts from 1, so the fifth wrong pattern (attemptCount == MAX_ATTEMPTS) forces login
	 * instead of showing a message. It is kept while the screen goes to the background and back.
	 */
	private int attemptCount = 1;

	@Override
	public boolean shouldInit() {
		return false;
	}

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		passwordPattern = PatternPrefs.loadPatternPassword(this);
		LoginManager.getInstance().addListener(this);
	}

	@Override
	public int getToolbarResId() {
		return R.layout.activity_show_pattern_lock;
	}

	@Override
	public void onNavigate(View v, Intent intent) {
		loadImage(avatarView, PatternPrefs.loadPatternUrl(this), R.drawable.ic_user_person);
		nameView.setText(PatternPrefs.loadUserName(this));
	}

	@Override
	public void findViewsById(View parent) {
		avatarView = (ImageView) findView(parent, R.id.iv_person);
		nameView = (TextView) findView(parent, R.id.tv_name);
		patternView = (LocusPassWordView) findView(parent, R.id.mLocusPassWordView);
		findView(parent, R.id.tv_forget).setOnClickListener(this);
		findView(parent, R.id.tv_other).setOnClickListener(this);
		patternView.setOnCompleteListener(this);
		errorView = (TextView) findView(parent, R.id.tv_error);
	}

	@Override
	public void onComplete(boolean isFinish, String password) {
		String pattern = PatternPrefs.encrypt(password);
		if (passwordPattern.equals(pattern)) {
			YucaiApplication.lastHomePressTime = 0;
			((YucaiApplication) getApplication()).setPatternLockEnabled(false);
			finish();
		} else {
			showMessage("密码不正确");
			patternView.clearPassword();
			if (attemptCount == MAX_ATTEMPTS) {
				errorView.setVisibility(View.INVISIBLE);
				startLogin(true);
			} else {
				errorView.setText(String.format(ERROR_FORMAT, attemptCount, MAX_ATTEMPTS
						- attemptCount));
				errorView.setVisibility(View.VISIBLE);
				attemptCount++;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Backgrounding instead of finishing keeps the lock in place, so back cannot skip it.
		moveTaskToBack(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		startLogin(v.getId() == R.id.tv_forget);
	}

	@Override
	public void onLoginStateChanged(boolean isLoggedIn, UserEntity user) {
		// A logout event is ignored. Only a login releases the lock.
		if (isLoggedIn) {
			((YucaiApplication) getApplication()).setPatternLockEnabled(false);
			finish();
		}
	}

	@Override
	protected boolean shouldSkipPatternLock() {
		return true;
	}

	@Override
	public void initData() {
		LoginManager.getInstance().removeListener(this);
		super.initData();
	}

	private void startLogin(boolean isForgetPass) {
		Intent intent = new Intent(this, LoginActivity.class);
		if (isForgetPass) {
			intent.putExtra("key_from_forget_pattern", true);
		}
		startActivity(intent);
	}
}
