/*
 * Shows one message's title, publish time and content, loaded from the server by keyId.
 * handleIntent copies keyId into messageEntity. For a push launch it sends a logged-out user to
 * MainActivity's message tab and closes, then runs the pattern-lock check. onNavigate and reload
 * requests both call requestMessageDetail with a MyMessageDetailRequest callback, and showMessage
 * writes messageEntity into the three text views.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.entity.MyMessageEntity;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.LoginManager;
import com.loopj.android.http.RequestParams;

public class MyMessageDetailActivity extends BaseTitleActivity {

	private TextView messageTitleView, timeView, messageContentView;

	MyMessageEntity messageEntity = new MyMessageEntity();
	private boolean fromPush = false;

	@Override
	public int getContentResId() {
		return R.color.white;
	}

	@Override
	public int getToolbarResId() {
		return R.layout.activity_my_message_detail;
	}

	@Override
	public void handleIntent(Intent intentData) {
		super.handleIntent(intentData);

		messageEntity.keyId = intentData.getExtras().getString("keyId");

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			logDebug("Umeng Push message = " + extras.toString());
		}

		String pushStr = intentData.getStringExtra("push");
		// TextUtils.equals accepts null, so a missing "push" extra counts as a normal launch.
		fromPush = TextUtils.equals(pushStr, "true");
		if (fromPush)
			checkLoginForPush();

		if (fromPush)
			checkPatternLock();

	}

	private void checkLoginForPush() {
		// A logged-in user stays on this screen; otherwise it goes to the message tab and closes.
		if (!LoginManager.getInstance().isLoggedIn()) {
			showMessage("请先登录");

			// 跳转到消息Tab:
			goToMessageTab();

			finish();
		}
	}

	@Override
	public void onNavigate(View target, Intent intent) {
		toast("消息详情");

		// 关联消息详情:
		requestMessageDetail();
	}

	@Override
	public void findViewsById(View contentView) {

		messageTitleView = (TextView) findViewByResId(R.id.tv_message_title);
		timeView = (TextView) findViewByResId(R.id.tv_time);
		messageContentView = (TextView) findViewByResId(R.id.tv_content);
	}

	private void requestMessageDetail() {
		RequestParams params = new RequestParams();
		// 登录后的一些公共参数
		UserEntity.addFixedParams(params);
		// keyId comes from the intent and is the only parameter besides the common login
		// parameters.
		params.put("keyId", messageEntity.keyId);// 信息id

		requestPost("http://www.lending-app.example/api/user/showMessage", params,
				new MyMessageDetailRequest(this,this), true);
	}

	final void showMessage() {
		// Fills title, time and content from messageEntity; the time is prefixed with a
		// publish-time label.
		if (messageEntity != null) {
			messageTitleView.setText(messageEntity.title);
			timeView.setText("发布时间: " + messageEntity.createTime);
			messageContentView.setText(messageEntity.content);
		}
	}

	@Override
	protected void onLoadingRequested() {
		super.onLoadingRequested();

		requestMessageDetail();
	}

	private void goToMessageTab() {
		Intent intent = new Intent(this, MainActivity.class);
		// Tab index 2 is passed to MainActivity as the "tab" extra.
		intent.putExtra("tab", 2);
		startActivity(intent);
	}

	
	
}
