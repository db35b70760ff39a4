/*
 * Signs the user in with a username and password through LoginManager, or through WeChat, QQ or
 * Weibo OAuth through UMShareAPI. The username field is filled from the saved login name. The
 * fromForgetPattern extra is passed on to the password login. The OAuth flow shows a progress
 * dialog and hands its result to LoginAuthListener, and requestLogin passes an openId and a
 * platform name on to LoginManager's third-party login.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.logic.LoginManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登陆页面
 * 
 */
public class LoginActivity extends BaseTitleActivity {
	/**
	 * Intent extra that marks a login started from the forgotten-pattern flow; it defaults to
	 * false.
	 */
	public static final String fromForgetPatternKey = "key_from_forget_pattern";

	private EditText usernameEdit, passwordEdit;
	private boolean fromForgetPattern;
	private UMShareAPI shareApi;

	@Override
	public boolean shouldInit() {
		return false;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The window is stretched to full width and height after the content is set.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	@Override
	public void handleIntent(Intent intent) {
		// The flag is read before the base class handles the intent.
		fromForgetPattern = intent.getBooleanExtra(fromForgetPatternKey, false);
		super.handleIntent(intent);
	}

	@Override
	public int getContentResId() {
		return R.layout.activity_login;
	}

	@Override
	public void onNavigate(View rootView, Intent intent) {
		bindTitleBar(rootView, -1, R.drawable.ic_back_grey, "登录", -1);
		usernameEdit.setText(LoginManager.getInstance().getSavedLoginName(this));
		// Moves the cursor to the end of the pre-filled name.
		usernameEdit.setSelection(usernameEdit.getText().toString().length());
	}

	@Override
	public void findViewsById(View rootView) {
		usernameEdit = (EditText) findView(rootView, R.id.et_username);
		passwordEdit = (EditText) findView(rootView, R.id.et_password);
		findView(rootView, R.id.iv_login_wechat).setOnClickListener(this);
		findView(rootView, R.id.iv_login_qq).setOnClickListener(this);
		findView(rootView, R.id.iv_login_weibo).setOnClickListener(this);
		findView(rootView, R.id.btn_login).setOnClickListener(this);
		findView(rootView, R.id.tv_register).setOnClickListener(this);
		findView(rootView, R.id.tv_forget).setOnClickListener(this);
	}

	@Override
	protected void onLeftClick(View v) {
		super.onLeftClick(v);
		// Leaving by the back arrow or the back key uses no transition animation.
		LoginActivity.this.overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		LoginActivity.this.overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.iv_login_wechat:
			startOauth(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.iv_login_qq:
			startOauth(SHARE_MEDIA.QQ);
			break;
		case R.id.iv_login_weibo:
			startOauth(SHARE_MEDIA.SINA);
			break;
		case R.id.tv_register:
			Intent intent = new Intent(this, RegisterStepFirstActivity.class);
			startActivity(intent);
			// Registering replaces this page, so it is finished after the register screen starts.
			this.finish();
			break;
		case R.id.tv_forget:
			startActivity(new Intent(this, PasswordFindBackActivity.class));
			break;
		}
	}

	private void login() {
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Checks the username first, then the password; LoginManager is only called when both are
		// non-blank.
		if (isBlank(username)) {
			toast("请输入用户名");
		} else if (isBlank(password)) {
			toast("请输入密码");
		} else {
			LoginManager.getInstance().login(this, username, password,
					fromForgetPattern);
		}
	}

	private void startOauth(SHARE_MEDIA platform) {
		// Created on the first OAuth tap; doOauthLogin relies on shareApi being set here.
		if (shareApi == null) {
			shareApi = UMShareAPI.get(this);
		}
		doOauthLogin(platform);
	}

	private void doOauthLogin(SHARE_MEDIA platform) {
		// The three WeChat variants need the app installed and stop with a toast if it is not; the
		// other platforms are not checked.
		if (platform == SHARE_MEDIA.WEIXIN
				|| platform == SHARE_MEDIA.WEIXIN_CIRCLE
				|| platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
			if (!UMShareAPI.get(this).isInstall(this, platform)) {
				toast("请先安装微信");
				return;
			}
		}
		showProgress("请稍后...");
		shareApi.doOauthVerify(this, platform, new LoginAuthListener(this,
				platform));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// shareApi is null until an OAuth button has been tapped, and the result is only forwarded
		// after that.
		if (shareApi != null) {
			shareApi.onActivityResult(requestCode, resultCode, data);
		}
	}

	void requestLogin(String openId, String platform) {
		LoginManager.getInstance()
				.loginWithThirdParty(this, this, openId, platform);
	}

}
