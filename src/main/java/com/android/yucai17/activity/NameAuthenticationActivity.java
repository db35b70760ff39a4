/*
 * Collects a real name and an ID card number, rejects either one when empty, and posts both with
 * the common user parameters to the add-user-info endpoint.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.entity.UserEntity;
import com.tornerio.frame.net.JsonResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 实名认证
 */
public class NameAuthenticationActivity extends BaseTitleActivity {

	private EditText nameEdit, idCardEdit;

	/**
	 * Set to the submitted name just before the request goes out, so it holds the last name that
	 * passed both checks.
	 */
	String realName;
	/**
	 * One callback, built with this activity when the field is created, is reused for every
	 * submission.
	 */
	private JsonResponseHandler callback = new NameAuthenticationRequest(this,this);

	@Override
	public int getToolbarResId() {
		return R.layout.activity_name_set;
	}

	@Override
	public void onNavigate(View target, Intent intent) {
		toast("实名认证");
	}

	@Override
	public void findViewsById(View contentView) {
		nameEdit = (EditText) findView(contentView, R.id.et_1);
		idCardEdit = (EditText) findView(contentView, R.id.et_2);
		findView(contentView, R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			submitAuthentication();
			break;
		default:
			break;
		}
	}

	private void submitAuthentication() {
		String name = nameEdit.getText().toString();
		// Each field is checked in turn; the first empty one shows its prompt and stops, with no
		// request sent.
		if (isNullOrEmpty(name)) {
			showMessage("请输入姓名");
			return;
		}
		String idCard = idCardEdit.getText().toString();
		if (isNullOrEmpty(idCard)) {
			showMessage("请输入身份证号");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("uName", name);// 用户真实姓名
		params.put("idCard", idCard);// 身份证号
		this.realName = name;
		// 登录后的一些公共参数
		UserEntity.addFixedParams(params);
		// Passes null where the other screens pass a progress message.
		requestPostWithMessage("http://www.lending-app.example/api/user/addUserInfo",
				params, callback, null);
	}

}
