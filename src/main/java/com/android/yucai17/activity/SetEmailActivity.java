/*
 * Reuses the phone-verification screen to bind an email address: the phone field becomes an email
 * field and the mobile-number check is turned off. The base screen collects input and calls
 * onCodeRequested to send a code and onVerifySubmit to submit the address with that code. Their
 * responses come back through onCodeResponse and onVerifyResponse. Both requests carry pageId
 * "addEmail" along with the fixed user parameters.
 */
package com.android.yucai17.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.android.yucai17.VerifyPhoneActivity;
import com.android.yucai17.dialog.AppDialogs;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.HomeLoader;
import com.android.yucai17.logic.LoginManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class SetEmailActivity extends VerifyPhoneActivity {

	private String pendingEmail;

	@Override
	public void onNavigate(View v, Intent intent) {
		toast("绑定邮箱");
		nextButton.setText("确认");
		phoneInput.setHint("输入邮箱");
		phoneInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	@Override
	protected boolean isMobileCheckEnabled() {
		return false;
	}

	@Override
	protected String getEmptyPhoneMessage() {
		return "请输入邮箱";
	}

	@Override
	protected String getInvalidPhoneMessage() {
		return "请输入正确的邮箱";
	}

	@Override
	protected void onCodeRequested(String email) {
		RequestParams params = new RequestParams();
		UserEntity.addFixedParams(params);
		params.put("pageId", "addEmail");
		params.put("email", email);
		requestPostWithMessage("https://www.finance-app.example/api/user/sendEmailCode", params,
				codeRequestCallback, null);
	}

	@Override
	protected void onVerifySubmit(String email, String code) {
		// Remembered here because the success response is not read for the address.
		// onVerifyResponse copies this value into the cached user.
		pendingEmail = email;
		RequestParams params = new RequestParams();
		UserEntity.addFixedParams(params);
		params.put("pageId", "addEmail");
		params.put("email", email);
		params.put("verifyCode", code);
		requestPostWithMessage("https://www.finance-app.example/api/user/addUserEmail", params,
				verifyRequestCallback, null);
	}

	@Override
	protected void onCodeResponse(JSONObject object, String phone) {
		super.onCodeResponse(object, phone);
		// When the server flags the response as debug, it also returns the code, and the code is
		// shown in an alert so no mailbox is needed.
		if (object.optBoolean("debug")) {
			AppDialogs.showAlert(this, "显示验证码", object.optString("emailCode"));
		}
	}

	@Override
	protected void onVerifyResponse(JSONObject result) {
		showMessage("设置成功！");
		// Updates the logged-in user in memory and raises HomeLoader's loading flag. RESULT_OK
		// then tells the caller the binding succeeded.
		LoginManager.getInstance().getUser().email = pendingEmail;
		HomeLoader.loading = true;
		setResult(Activity.RESULT_OK);
		finish();
	}
}
