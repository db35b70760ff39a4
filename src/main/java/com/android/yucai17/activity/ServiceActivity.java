/*
 * Shows the customer-service contact details passed in through the launching Intent and makes each
 * row act on its value. handleIntent stores the extras in fields, findViewsById writes them into
 * the text views and registers this activity as the click listener for each row, and onClick
 * dispatches on the row id. The WeChat, QQ and email rows copy their value to the clipboard, the
 * Weibo row opens weiboUrl in a web screen titled weiboName, and the service row starts a call to
 * serviceTel.
 */
package com.android.yucai17.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.BaseWebActivity;
import com.android.yucai17.R;
import com.tornerio.frame.util.PhoneUtils;

public class ServiceActivity extends BaseTitleActivity {

	private String wxPublicNo;
	private String weiboUrl;
	private String weiboName;
	private String qq;
	private String serviceTel;
	private String serviceTime;
	private String email;

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		wxPublicNo = intent.getStringExtra("wxPublicNo");
		weiboUrl = intent.getStringExtra("weiboUrl");
		weiboName = intent.getStringExtra("weiboName");
		qq = intent.getStringExtra("QQ");
		serviceTel = intent.getStringExtra("serviceTel");
		serviceTime = intent.getStringExtra("serviceTime");
		email = intent.getStringExtra("email");
	}

	@Override
	public int getToolbarResId() {
		return R.layout.activity_service;
	}

	@Override
	public void onNavigate(View v, Intent intent) {
		toast("客服服务");
	}

	@Override
	public void findViewsById(View parent) {
		((TextView) findView(parent, R.id.tv_weixin)).setText(wxPublicNo);
		((TextView) findView(parent, R.id.tv_weibo)).setText(weiboName);
		((TextView) findView(parent, R.id.tv_qq)).setText(qq);
		((TextView) findView(parent, R.id.tv_phone)).setText(serviceTel);
		((TextView) findView(parent, R.id.tv_email)).setText(email);
		((TextView) findView(parent, R.id.tv_service_time)).setText(serviceTime);
		findView(parent, R.id.layout_weixin).setOnClickListener(this);
		findView(parent, R.id.layout_weibo).setOnClickListener(this);
		findView(parent, R.id.layout_qq).setOnClickListener(this);
		findView(parent, R.id.layout_email).setOnClickListener(this);
		findView(parent, R.id.layout_service).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_weixin:
			copyText(wxPublicNo);
			break;
		case R.id.layout_weibo:
			BaseWebActivity.startWebActivity(this, R.drawable.ic_back_grey, -1, weiboName, weiboUrl);
			break;
		case R.id.layout_qq:
			copyText(qq);
			break;
		case R.id.layout_email:
			copyText(email);
			break;
		case R.id.layout_service:
			PhoneUtils.call(this, serviceTel);
			break;
		}
		super.onClick(v);
	}

	/**
	 * Puts the string on the primary clip under the label "text", then echoes it back to the user;
	 * for example, copying a QQ number 12345 shows "已复制 12345".
	 */
	private void copyText(String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		showMessage("已复制 " + text);
	}
}
