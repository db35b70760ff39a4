/*
 * Shows the logged-in user's security rows (phone, third-party fund account, real name and email)
 * and offers a logout button. Each row opens a screen to set or change that item. requestSafeAuth
 * posts the user's fixed params; parseUser copies the response into the shared user held by
 * LoginManager and redraws every row. Screens started for result redraw their own row on RESULT_OK
 * from that same shared user. The screen registers with SchemeRouter in onNavigate and unregisters
 * in initData, so a successful registration callback can refresh the rows.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.yucai17.BaseWebActivity;
import com.android.yucai17.R;
import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.LoginManager;
import com.android.yucai17.logic.PatternPrefs;
import com.android.yucai17.logic.SchemeRouter;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>安全认证
 */
public class SafeAuthenticationActivity extends BaseTitleActivity
		implements SchemeRouter.SchemeListener {

	private TextView phoneText;
	private TextView emailText;
	private TextView nameText;

	@Override
	public int getToolbarResId() {
		return R.layout.activity_safe_authentication;
	}

	@Override
	public void onNavigate(View toolbar, Intent intent) {
		toast("安全认证");

		SchemeRouter.getInstance().addListener(this);

		requestSafeAuth(true);
	}

	/**
	 * 显示手机
	 *
	 * @param data
	 */
	private void showPhone(UserEntity data) {
		phoneText.setText(data.mobile);
	}

	/**
	 * Label of the third-party fund row; showThirdParty sets it, and onResult sets it after a
	 * successful registration.
	 */
	private TextView thirdPartyText;

	/**
	 * 显示汇付
	 *
	 * @param data
	 */
	private void showThirdParty(UserEntity data) {
		// The label follows userfundEnable: an open account shows the login label, otherwise the
		// open-now label.
		if (data.thirdPartyEntity.userfundEnable) {
			thirdPartyText.setText("登录");
		} else {
			thirdPartyText.setText("立即开通");
		}
	}

	/**
	 * 显示名字
	 *
	 * @param data
	 */
	private void showName(UserEntity data) {
		// The name and email rows show their value unless it is empty, in which case
		// they show the verify prompt. onClick uses the same test to pick the target screen.
		if (!isNullOrEmpty(data.name)) {
			nameText.setText(data.name);
		} else {
			nameText.setText("立即认证");
		}
	}

	/**
	 * 显示邮箱
	 *
	 * @param data
	 */
	private void showEmail(UserEntity data) {
		if (!isNullOrEmpty(data.email)) {
			emailText.setText(data.email);
		} else {
			emailText.setText("立即认证");
		}
	}

	@Override
	public void findViewsById(View parent) {
		phoneText = (TextView) findView(parent, R.id.tv_phone);
		emailText = (TextView) findView(parent, R.id.tv_email);
		nameText = (TextView) findView(parent, R.id.tv_name);
		thirdPartyText = (TextView) findView(parent, R.id.tv_third);

		findView(parent, R.id.layout_phone).setOnClickListener(this);
		findView(parent, R.id.layout_third).setOnClickListener(this);
		findView(parent, R.id.layout_email).setOnClickListener(this);
		findView(parent, R.id.layout_name).setOnClickListener(this);
		findView(parent, R.id.layout_password).setOnClickListener(this);
		findView(parent, R.id.layout_pattern).setOnClickListener(this);
		findView(parent, R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_sure:
			logout();
			break;

		case R.id.layout_phone:
			// Each request code here is matched in onActivityResult to redraw the matching row.
			startActivityForResult(new Intent(this, ModifyMobileActivity.class), 0x0307);
			break;

		case R.id.layout_third:
			// A closed account opens the pay URL, and an open one opens the login URL, both in a
			// web screen without refresh.
			if (!LoginManager.getInstance().getUser().thirdPartyEntity.userfundEnable) {
				BaseWebActivity.startWebActivityNoRefresh(this, "汇付天下", LoginManager.getInstance().getUser().thirdPartyEntity.userfundSecurityPayUrl);
			} else {
				BaseWebActivity.startWebActivityNoRefresh(this, "汇付天下", LoginManager.getInstance().getUser().thirdPartyEntity.userfundSecurityLoginUrl);
			}
			break;

		case R.id.layout_email:
			if (!isNullOrEmpty(LoginManager.getInstance().getUser().email)) {
				startActivityForResult(new Intent(this, ModifyEmailActivity.class), 0x0308);
			} else {
				startActivityForResult(new Intent(this, SetEmailActivity.class), 0x0309);
			}
			break;

		case R.id.layout_name:
			// Tapping the name row does nothing once a real name is set; it opens verification
			// only while the name is empty.
			if (isNullOrEmpty(LoginManager.getInstance().getUser().name)) {
				startActivityForResult(new Intent(this, NameAuthenticationActivity.class), 0x0310);
			}
			break;

		case R.id.layout_password:
			startActivity(new Intent(this, PasswordModifyActivity.class));
			break;

		case R.id.layout_pattern:
			// A user who already has a pattern goes to the pre-set screen first; otherwise the
			// user goes straight to setting one.
			if (PatternPrefs.hasPatternPassword(getApplicationContext())) {
				startActivity(new Intent(this, PatternPasswordSetPreActivity.class));
			} else {
				startActivity(new Intent(this, PatternPasswordSetActivity.class));
			}
			break;
		}
	}

	/**
	 * The initial load uses requestPost with the flag set to true, while refreshes use the message
	 * variant with no message text; both share one response handler that is told which case it is.
	 */
	private void requestSafeAuth(boolean init) {
		RequestParams params = new RequestParams();
		UserEntity.addFixedParams(params);

		SafeAuthenticationRequest request = new SafeAuthenticationRequest(this, this, init);

		if (init) {
			requestPost("https://www.lending-platform.example/api/user/safeAuth", params, request, true);
		} else {
			requestPostWithMessage("https://www.lending-platform.example/api/user/safeAuth", params, request, null);
		}
	}

	/**
	 * This writes into the shared user object, so other screens reading LoginManager see the new
	 * values. A missing string key becomes empty, which shows the verify prompt, and a missing
	 * boolean key becomes false.
	 */
	void parseUser(JSONObject data) throws JSONException {
		UserEntity userEntity = LoginManager.getInstance().getUser();

		userEntity.mobile = data.optString("mobile");
		userEntity.isCorp = data.optBoolean("hasCorp");
		userEntity.email = data.optString("email");
		userEntity.thirdPartyEntity.userfundEnable = data.optBoolean("userfundStatus");
		userEntity.name = data.optString("userRealName");
		userEntity.securityStatus = data.optBoolean("securityStatus");

		showUserInfo(userEntity);
	}

	private void showUserInfo(UserEntity data) {
		showThirdParty(data);
		showPhone(data);
		showName(data);
		showEmail(data);
	}

	private void logout() {
		RequestParams params = new RequestParams();
		UserEntity.addFixedParams(params);

		requestPostWithMessage("https://www.lending-platform.example/api/login/loginOut", params, new SafeAuthenticationLogoutRequest(this, this), "退出中...");
	}

	@Override
	public void onResult(String scheme, boolean isSuccessful, String msg, JSONObject jo) {
		// This reacts only to successful registration callbacks: it switches the label at once,
		// then refetches to confirm.
		if (SchemeRouter.isRegister(scheme) && isSuccessful) {
			thirdPartyText.setText("登录");

			requestSafeAuth(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The rows are redrawn from the shared user object, not from the returned Intent, and only
		// when the child screen returns RESULT_OK.
		if (resultCode == RESULT_OK) {
			UserEntity userEntity = LoginManager.getInstance().getUser();

			switch (requestCode) {
			case 0x0307:
				showPhone(userEntity);
				break;

			case 0x0308:
			case 0x0309:
				showEmail(userEntity);
				break;

			case 0x0310:
				showName(userEntity);
				break;

			}
		}
	}

	@Override
	protected void onLoadingRequested() {
		super.onLoadingRequested();

		requestSafeAuth(true);
	}

	@Override
	public void initData() {
		// The SchemeRouter listener is removed here before the base initData runs.
		SchemeRouter.getInstance().removeListener(this);

		super.initData();
	}
}
