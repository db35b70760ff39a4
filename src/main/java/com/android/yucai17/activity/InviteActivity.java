/*
 * Shows the user's broker stats (name, title, commission totals, friend counts and medal) from a
 * POST to the broker endpoint. The response goes to InviteRequestHandler; showInfo fills the views
 * and shareUrl, and it reveals the guide button. The friend-list and share actions read the `info`
 * object and do nothing while it is null. The activity registers with SchemeRouter on navigate,
 * and with LoginManager only when a login scheme arrives. initData removes both listeners.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.BaseWebActivity;
import com.android.yucai17.R;
import com.android.yucai17.YucaiApplication;
import com.android.yucai17.dialog.InviteShareDialog;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.LoginManager;
import com.android.yucai17.logic.SchemeRouter;
import com.tornerio.frame.net.JsonResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseTitleActivity implements
		SchemeRouter.SchemeListener, LoginManager.LoginListener {
	private ImageView medalImage;
	private TextView nameText, titleText, todayMoneyText, monthMoneyText,
			totalMoneyText, oneLevelText, twoLevelText;
	private String shareUrl;

	/**
	 * Created when the activity is constructed, with this activity passed twice to the handler.
	 */
	private JsonResponseHandler requestCallback = new InviteRequestHandler(
			this, this);

	/**
	 * Raw broker JSON, set outside the methods here; until it is set, the guide link uses the
	 * fixed site URL and the friend and share taps are ignored.
	 */
	JSONObject info;

	@Override
	public int getContentResId() {
		return R.layout.activity_invite;
	}

	@Override
	public void onNavigate(View rootView, Intent intent) {
		setTitleWithRightText("示例经纪人", "攻略");
		// The guide button stays hidden until showInfo has run.
		setRightTextVisibility(View.GONE);
		SchemeRouter.getInstance().addListener(this);
		loadBrokerInfo();
	}

	@Override
	public void findViewsById(View rootView) {
		medalImage = (ImageView) findView(rootView, R.id.iv_medal);
		nameText = (TextView) findView(rootView, R.id.tv_name);
		titleText = (TextView) findView(rootView, R.id.tv_title);
		todayMoneyText = (TextView) findView(rootView, R.id.tv_today_money);
		monthMoneyText = (TextView) findView(rootView, R.id.tv_month_money);
		totalMoneyText = (TextView) findView(rootView, R.id.tv_all_money);
		oneLevelText = (TextView) findView(rootView, R.id.tv_1level);
		twoLevelText = (TextView) findView(rootView, R.id.tv_2level);
		findView(rootView, R.id.tv_detail).setOnClickListener(this);
		findView(rootView, R.id.tv_friend).setOnClickListener(this);
		findView(rootView, R.id.btn_get_money).setOnClickListener(this);
	}

	@Override
	protected void onRightClick(View v) {
		// Opens the guide web page at info's brokerUrl, which is an empty string if the key is
		// absent, or at the site address while info is null.
		BaseWebActivity.startWebActivity(
				this,
				R.drawable.ic_back_grey,
				-1,
				"攻 略",
				(info == null ? "http://www.finance-app.example" : info
						.optString("brokerUrl")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_detail:
			startActivity(new Intent(this, CommissionDetailActivity.class));
			break;
		case R.id.tv_friend:
			openFriendList();
			break;
		case R.id.btn_get_money:
			shareInvite();
			break;
		}
	}

	@Override
	protected void onLoadingRequested() {
		super.onLoadingRequested();
		// A loading request, such as a retry, simply repeats the broker call.
		loadBrokerInfo();
	}

	final void loadBrokerInfo() {
		RequestParams params = new RequestParams();
		// Adds the fixed user parameters before the POST.
		UserEntity.addFixedParams(params);
		requestPost("http://www.finance-app.example/api/broker", params,
				requestCallback, true);
	}

	/**
	 * A null object leaves the screen unchanged. optString returns "" for missing keys, so absent
	 * fields show blank rather than throwing.
	 */
	void showInfo(JSONObject obj) throws JSONException {
		if (obj == null) {
			return;
		}
		nameText.setText(obj.optString("loginId"));
		titleText.setText(obj.optString("brokerfeeName"));
		todayMoneyText.setText(obj.optString("todayTotalBorkerFee"));
		monthMoneyText.setText(obj.optString("thisMonthBorkerFee"));
		totalMoneyText.setText(obj.optString("totalBorkerFee"));
		oneLevelText.setText(obj.optString("oneLevelFriends"));
		twoLevelText.setText(obj.optString("twoLevelFriends"));
		String code = obj.optString("brokerfeeCode");
		int resId = getMedalRes(code);
		medalImage.setImageResource(resId);
		shareUrl = obj.optString("shareUrl");
		setRightTextVisibility(View.VISIBLE);
	}

	/**
	 * Maps the three medal codes to the gold, silver and copper icons; any other code, including
	 * empty, keeps the normal medal.
	 */
	private int getMedalRes(String code) {
		int resId = R.drawable.ic_invite_medal_normal;
		if (TextUtils.equals(code, "jinpaijingjiren")) {
			resId = R.drawable.ic_invite_medal_gold;
		} else if (TextUtils.equals(code, "yinpaijingjiren")) {
			resId = R.drawable.ic_invite_medal_silver;
		} else if (TextUtils.equals(code, "tongpaijingjiren")) {
			resId = R.drawable.ic_invite_medal_copper;
		}
		return resId;
	}

	/**
	 * A tap before the broker response has been stored (or after it failed) does nothing.
	 */
	private void openFriendList() {
		if (info == null) {
			return;
		}
		Intent intent = new Intent(this, InviteFriendActivity.class);
		intent.putExtra("oneLevelBrokerFee",
				info.optString("oneLevelBrokerFee"));
		intent.putExtra("oneLevelFriends", info.optString("oneLevelFriends"));
		intent.putExtra("oneLevelInvestAmount",
				info.optString("oneLevelInvestAmount"));

		intent.putExtra("twoLevelBrokerFee",
				info.optString("twoLevelBrokerFee"));
		intent.putExtra("twoLevelFriends", info.optString("twoLevelFriends"));
		intent.putExtra("twoLevelInvestAmount",
				info.optString("twoLevelInvestAmount"));
		startActivity(intent);
	}

	private void shareInvite() {
		if (info == null) {
			return;
		}
		// The QR code URL and broker number come from info, while shareUrl is the value stored by
		// showInfo and is appended to the description text.
		String url = info.optString("qrcodeUrl");
		String codeId = info.optString("borkerNum");
		InviteShareDialog shareDialog = new InviteShareDialog(this, url, codeId);
		String couponMoney = YucaiApplication.couponMoney;
		String content = "";
		// An empty coupon money falls back to the fixed "8888元" amount in the share text.
		String desc = "我正在示例网理财，安全稳定，收益有银行50倍，送你"
				+ (isBlank(couponMoney) ? "8888元" : couponMoney) + "理财本金，点击立即领取";
		String title = "示例网";
		shareDialog.setShareInfo(title, desc + shareUrl, content, shareUrl);
		shareDialog.show(this);
	}

	@Override
	public void onLoginStateChanged(boolean logined, UserEntity userEntity) {
		// Closes this page once a login succeeds; the listener is only added in onResult when a
		// login action arrives.
		if (logined) {
			finish();
		}
	}

	@Override
	public void onResult(String action, boolean success, String url,
			JSONObject data) {
		// The plain broker action is ignored. The broker-detail action opens the commission list,
		// and the login action registers for the login result before opening the login page.
		if (!SchemeRouter.isBroke(action)) {
			if (SchemeRouter.isBrokeDetail(action)) {
				startActivity(new Intent(this, CommissionDetailActivity.class));
			} else if (SchemeRouter.isLogin(action)) {
				LoginManager.getInstance().addListener(
						this);
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to UMShareAPI so the share dialog's platform callbacks can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initData() {
		// Both listeners are removed on teardown so the singletons no longer hold this activity.
		LoginManager.getInstance().removeListener(
				this);
		SchemeRouter.getInstance().removeListener(this);
		super.initData();
	}
}
