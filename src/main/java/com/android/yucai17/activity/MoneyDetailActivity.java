/*
 * Shows one investment project, either a regular project or a debt transfer, loaded from the
 * server by id and bound into the detail screen, and drives the buy flow from there. handleIntent
 * reads the project type, id and launch flags. onNavigate and reload requests call
 * loadProjectDetail, which posts with a MoneyDetailParseRequest callback. bindDetail stores the
 * parsed entity and fills every view, starts the countdowns and sets the buy button's state.
 * Buying checks login, then an optional invite password, then opens SureBuyActivity with request
 * code 773; its result goes to BuyResultActivity and either closes this screen or reloads the
 * detail.
 */
package com.android.yucai17.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.BaseWebActivity;
import com.android.yucai17.R;
import com.android.yucai17.dialog.AppDialogs;
import com.android.yucai17.dialog.ShareDialog;
import com.android.yucai17.entity.MoneyDetailEntity;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.CountdownController;
import com.android.yucai17.logic.HomeLoader;
import com.android.yucai17.logic.LoginManager;
import com.android.yucai17.logic.MoneyProjectTagHelper;
import com.tornerio.frame.util.SpanUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;

public class MoneyDetailActivity extends BaseTitleActivity {
	/**
	 * Intent extra key under which the whole MoneyDetailEntity is passed to CalculatorActivity and
	 * SureBuyActivity.
	 */
	public static final String DETAIL_ENTITY_KEY = "detail_entity";

	private TextView nameView, rateView, amountView, periodView, minBidView,
			percentView, totalView, paymentView, levelView,
			annualRateLabelView, annualRateView, addRateLabelView;
	/**
	 * Shows the running countdown, or the entity's remainderDesc when no countdown is started on
	 * it.
	 */
	TextView leftTimeView;
	private ProgressBar progressBar;
	private ImageView typeIcon, insuranceIconView;
	/**
	 * Disabled by bindDetail when the status does not allow buying; before a sale opens it also
	 * serves as the countdown target.
	 */
	Button buyButton;
	/**
	 * True only when the intent's project type is 2; it selects the endpoint, the field labels,
	 * which amounts are shown and which status allows buying.
	 */
	boolean isTransfer = false;
	private LinearLayout tagContainer;
	/**
	 * Stays null until bindDetail runs; onClick returns early while it is null.
	 */
	private MoneyDetailEntity entity;
	private View insuranceLayout, contractLayout;
	private TextView contractView, insuranceTipView, insuranceNoView;
	private String projectId = null;

	/**
	 * Runs both countdowns that bindDetail may start: time left in the sale, or time until it
	 * opens.
	 */
	private CountdownController countdownHelper = null;

	/**
	 * The foundation flag and message are only read from the intent and passed on unchanged to
	 * SureBuyActivity.
	 */
	private boolean fromFoundation;
	private String foundationMessage;
	/**
	 * When set, finish() starts MainActivity before this screen closes.
	 */
	private boolean fromPush = false;

	@Override
	public void handleIntent(Intent intent) {
		super.handleIntent(intent);

		// A missing extra defaults to 0, which counts as a regular project; only 2 selects
		// transfer mode.
		int projectType = intent.getIntExtra("MoneyListFragment.projectType", 0);
		isTransfer = (projectType == 2);
		projectId = intent.getStringExtra("id");

		countdownHelper = new CountdownController();

		// foundationMessage stays null unless this flag is set, and is then forwarded as null.
		fromFoundation = intent.getBooleanExtra("fromFoundation",
				false);
		if (fromFoundation) {
			foundationMessage = intent
					.getStringExtra("foundationMessage");
		}

		String pushStr = intent.getStringExtra("push");
		// TextUtils.equals accepts null, so a missing "push" extra simply gives false.
		fromPush = TextUtils.equals(pushStr, "true");
		if (fromPush)
			checkPatternLock();

		// type 1:理财 2：债转
		logDebug("TYPE = " + projectType + "       id = " + projectId);
	}

	@Override
	public int getToolbarResId() {
		return R.layout.activity_money_detail;
	}

	@Override
	public void findViewsById(View contentView) {
		nameView = (TextView) findView(contentView, R.id.tv_name);
		typeIcon = (ImageView) findView(contentView, R.id.iv_type);
		rateView = (TextView) findView(contentView, R.id.tv_get_percent);
		amountView = (TextView) findView(contentView, R.id.tv_left_money);
		periodView = (TextView) findView(contentView, R.id.tv_date);
		minBidView = (TextView) findView(contentView, R.id.tv_start_money);
		progressBar = (ProgressBar) findView(contentView, R.id.seekbar);
		percentView = (TextView) findView(contentView, R.id.tv_do_percent);
		totalView = (TextView) findView(contentView, R.id.tv_project_total);
		leftTimeView = (TextView) findView(contentView, R.id.tv_left_time);
		paymentView = (TextView) findView(contentView, R.id.tv_back_money_type);
		levelView = (TextView) findView(contentView, R.id.tv_promiss_level);
		findView(contentView, R.id.tv_detail).setOnClickListener(this);
		findView(contentView, R.id.iv_calculate).setOnClickListener(this);// 计算器...
		findView(contentView, R.id.iv_buy_it).setOnClickListener(this);// 立即购买...
		buyButton = (Button) findView(contentView, R.id.iv_buy_it);
		buyButton.setOnClickListener(this);

		// Transfer mode relabels four hint fields and hides the rating row, so the rating click
		// listener is attached only for regular projects.
		if (isTransfer) {
			((TextView) findView(contentView, R.id.tv_left_hint))
					.setText("转让价格");
			((TextView) findView(contentView, R.id.tv_date_hint))
					.setText("剩余期限");
			((TextView) findView(contentView, R.id.tv_start_hint))
					.setText("预期收益");
			((TextView) findView(contentView, R.id.tv_project_total_hint))
					.setText("可认购份额");
			findView(contentView, R.id.layout_promiss_level)
					.setVisibility(View.GONE);
		} else {
			findView(contentView, R.id.layout_promiss_level)
					.setOnClickListener(this);// 项目评级详情
		}

		annualRateLabelView = (TextView) findView(contentView, R.id.tv_percent_a_p);
		annualRateView = (TextView) findView(contentView, R.id.tv_percent_a);
		addRateLabelView= (TextView) findView(contentView, R.id.tv_p_jiang);
		
		tagContainer = (LinearLayout) findView(contentView,
				R.id.layout_tag_container);

		insuranceLayout = findView(contentView, R.id.layout_insurance);
		insuranceTipView = (TextView) findView(contentView, R.id.tv_insurance_tip);
		insuranceNoView = (TextView) findView(contentView, R.id.tv_insurance_no);
		insuranceIconView = (ImageView) findView(contentView, R.id.iv_insurance_animation);

		contractLayout = findView(contentView, R.id.layout_contract);
		contractView = (TextView) findView(contentView, R.id.tv_contract);
	}

	@Override
	public void onNavigate(View target, Intent intent) {
		setTitleWithShare("项目详情");
		// The right-hand share action stays hidden until bindDetail shows it, so onRightClick
		// cannot read entity before it is set.
		setRightVisibility(View.GONE);

		loadProjectDetail(true);
	}

	@Override
	protected void onLoadingRequested() {
		super.onLoadingRequested();
		loadProjectDetail(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every button here needs the project; a tap before the detail has loaded does nothing.
		if (entity == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_detail:// 详情按钮
			shareProject();
			break;
		case R.id.iv_calculate:// 计算器按钮
			// The calculator gets the full entity plus a type of 2 for a transfer and 1 otherwise.
			Intent calculatorIntent = new Intent(this, CalculatorActivity.class);
			calculatorIntent.putExtra(DETAIL_ENTITY_KEY, entity);
			calculatorIntent.putExtra("type", isTransfer ? 2 : 1);

			startActivity(calculatorIntent);
			break;
		case R.id.layout_promiss_level:// 项目评级
			AppDialogs.showDetailLevelDialog(this, entity.creditTitle,
					entity.creditMemo);
			break;
		case R.id.iv_buy_it:
			// A logged-out user gets a two-button dialog that leads to login, and the purchase
			// stops here.
			if (!LoginManager.getInstance().isLoggedIn()) {
				AppDialogs.showTwoButtonDialog(this, null, "投资前， 请登录",
						new LoginRedirectListener(this));
				return;
			}
			checkBidPasswordThenBuy();

			break;
		}
	}

	private void checkBidPasswordThenBuy() {
		// Projects with an invite password go through the dialog and checkPassword; all other
		// projects go straight to the confirmation screen.
		if (entity.hasBidPassword) {
			AppDialogs.showBuyInviteDialog(this, new MoneyDetailPasswordCallback(this));
		} else {
			startSureBuy();
		}
	}

	// checkProjectPwd
	void checkPassword(String pwd) {
		// An empty code is rejected locally, with no request sent.
		if (isNullOrEmpty(pwd)) {
			showMessage("请输入邀请码");
			return;
		}
		RequestParams params = new RequestParams();
		UserEntity.addFixedParams(params);
		params.put("projectId", entity.id);
		params.put("projectPwd", pwd);

		requestPostWithMessage("http://www.lending-app.example/api/project/checkProjectPwd",
				params, new MoneyDetailPasswordRequest(this,this), "检查中...");
	}

	// 跳转到确认页面
	final void startSureBuy() {
		Intent intent = new Intent(this, SureBuyActivity.class);
		intent.putExtra("isTransfer", isTransfer);
		intent.putExtra(DETAIL_ENTITY_KEY, entity);
		intent.putExtra("fromFoundation", fromFoundation);
		intent.putExtra("foundationMessage", foundationMessage);
		// The code 773 is matched in onActivityResult to tell a purchase result apart from
		// share-authorization results.
		startActivityForResult(intent, 773);
	}

	private void loadProjectDetail(boolean showDialog) {
		RequestParams params = new RequestParams();
		// The same showDialog flag goes both to the callback and to requestPost; every shown
		// caller passes true.
		params.put("id", projectId);
		UserEntity.addFixedParams(params);
		// Transfers and regular projects use different detail endpoints, chosen by isTransfer.
		requestPost(isTransfer ? "http://www.lending-app.example/api/project/debtProject"
				: "http://www.lending-app.example/api/project", params,
				new MoneyDetailParseRequest(this,this,showDialog), showDialog);
	}

	void bindDetail(MoneyDetailEntity entity) {
		// Stored first, so click handlers and the share action can work once the views are filled.
		this.entity = entity;
		setRightVisibility(View.VISIBLE);

		nameView.setText(entity.title);
		// An experience project always gets its own icon, whatever its type code. Otherwise the
		// type code picks the icon, and any unknown or null code falls to the house icon. The
		// constant.equals form keeps a null code from throwing.
		if (entity.experienceProject) {
			typeIcon.setImageResource(R.drawable.ic_money_detail_ti);
		} else if ("DRAFT_BANK".equals(entity.projectTypeCode)
				|| "DRAFT_COMMERCIAL".equals(entity.projectTypeCode)) {
			typeIcon.setImageResource(R.drawable.ic_money_detail_piao);
		} else if ("CHAIN".equals(entity.projectTypeCode)) {
			typeIcon.setImageResource(R.drawable.ic_money_detail_lian);
		} else if ("CAR".equals(entity.projectTypeCode)) {
			typeIcon.setImageResource(R.drawable.ic_money_detail_car);
		} else if ("FARM".equals(entity.projectTypeCode)) {
			typeIcon.setImageResource(R.drawable.ic_money_detail_farm);
		} else {
			typeIcon.setImageResource(R.drawable.ic_money_detail_house);
		}

		// 年化利率
		if (isTransfer || !entity.hasVariableRate) {
			if (entity.hasAddAnnualRate) {
				showAddAnnualRate(entity.additionalAnnualRateStr);
			}else {
				hideAnnualRateViews();
			}
			rateView.setText(entity.annualRateStr);
		} else {
			rateView.setText(entity.minAnnualRateStr + "~"
					+ entity.maxAnnualRateStr);
		}

		String keyWord;
		SpannableString spannableString;
		// 剩余金额
		if (isTransfer) {
			// The size and colour spans cover the number and its separating space but not the
			// unit. For example "5.00" and unit "万" give "5.00 万", length 6, so the spans cover
			// 0..5.
			keyWord = entity.borrowAmountStr + " " + entity.borrowAmountUnit;
			spannableString = SpanUtils.addAbsoluteSizeDip(
					MoneyDetailActivity.this, keyWord, 0, keyWord.length()
							- entity.borrowAmountUnit.length(), 20);
			spannableString
					.setSpan(
							new ForegroundColorSpan(getResources().getColor(
									R.color.theme_text_yellow)), 0,
							keyWord.length() - entity.borrowAmountUnit.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			amountView.setText(spannableString);
		} else {
			// Regular projects show the amount still open for bidding, styled the same way as the
			// transfer price.
			keyWord = entity.unBidAmount + " " + entity.unBidAmountUnit;
			spannableString = SpanUtils.addAbsoluteSizeDip(
					MoneyDetailActivity.this, keyWord, 0, keyWord.length()
							- entity.unBidAmountUnit.length(), 20);
			spannableString
					.setSpan(
							new ForegroundColorSpan(getResources().getColor(
									R.color.theme_text_yellow)), 0,
							keyWord.length() - entity.unBidAmountUnit.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			amountView.setText(spannableString);
		}

		// 投资期限
		keyWord = entity.borrowPeriodForMonth + " " + entity.dayOrMonth;
		spannableString = SpanUtils.addAbsoluteSizeDip(
				MoneyDetailActivity.this, keyWord, 0, keyWord.length()
						- entity.dayOrMonth.length(), 20);
		spannableString
				.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.color_828282)), 0, keyWord.length()
								- entity.dayOrMonth.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		periodView.setText(spannableString);

		// 起投金额
		keyWord = entity.minBidAmount + " 元";
		spannableString = SpanUtils.addAbsoluteSizeDip(
				MoneyDetailActivity.this, keyWord, 0, keyWord.length()
						- "元".length(), 20);
		spannableString
				.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.color_828282)), 0, keyWord.length()
								- "元".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		minBidView.setText(spannableString);

		// 进度条
		progressBar.setProgress((int) entity.schedule);
		percentView.setText((int) entity.schedule + "%");

		// 总额
		if (isTransfer) {
			// Transfers show the number of shares still available. Regular projects show the total
			// with its unit, joined without a space.
			totalView.setText(String.valueOf(entity.unAssignedUnit));
		} else {
			totalView.setText(entity.borrowAmountStr
					+ entity.borrowAmountUnit);
		}

		// 还款方式
		paymentView.setText(entity.paymentmodeName);

		// 评级
		levelView.setText(entity.creditCode);

		// Each kind of project has its own buyable status string; any other value, including null,
		// disables the button.
		if (isTransfer) {
			// 债转标只在 status 为 "1" 时可购买
			if (!"1".equals(entity.status)) {
				buyButton.setEnabled(false);
			}
		} else {
			// 理财标只在 status 为 "bidding" 时可购买
			if (!"bidding".equals(entity.status)) {
				buyButton.setEnabled(false);
			}
		}

		// 启动Countdown
		if (entity.remainderTime > 1000L) {
			countdownHelper.startCountdown(this.leftTimeView,
					entity.remainderTime, "", new MoneyDetailEndListener(this));
		} else {
			leftTimeView.setText(entity.remainderDesc);

			if (entity.remainderTime == -1L) {// 即将开售
				buyButton.setEnabled(false);
				countdownHelper.startCountdown(this.buyButton,
						entity.remainderBeginTime, "  开售", new MoneyDetailStartListener(
								this,entity));
			} else {
				buyButton.setText(entity.remainderDesc);
			}
		}

		// 标签
		MoneyProjectTagHelper.bindTags(this, tagContainer, entity.tagList);

		// 保险
		bindInsurance(entity);

		// 合同
		bindContract(entity);
	}

	private void bindContract(MoneyDetailEntity entity) {
		// The contract row is hidden when there is no contract number and shown with it otherwise.
		if (isNullOrEmpty(entity.contractNo)) {
			contractLayout.setVisibility(View.GONE);
		} else {
			contractLayout.setVisibility(View.VISIBLE);
			contractView.setText(entity.contractNo);
		}
	}

	private void hideAnnualRateViews() {
		annualRateLabelView.setVisibility(View.GONE);
		annualRateView.setVisibility(View.GONE);
		addRateLabelView.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the extra rate and both labels; hideAnnualRateViews is its exact opposite.
	 */
	private void showAddAnnualRate(String rate) {
		annualRateView.setText(rate);

		annualRateLabelView.setVisibility(View.VISIBLE);
		annualRateView.setVisibility(View.VISIBLE);
		addRateLabelView.setVisibility(View.VISIBLE);
	}

	private void bindInsurance(MoneyDetailEntity entity) {
		// The insurance block needs both the flag and a non-empty tip; if either is missing, the
		// whole layout is hidden.
		if (!entity.hasInsurance || isNullOrEmpty(entity.insuranceTip)) {
			insuranceLayout.setVisibility(View.GONE);
		} else {
			insuranceLayout.setVisibility(View.VISIBLE);

			insuranceNoView.setText("保险单号：" + entity.insuranceNo);
			// Only the bracketed suffix is coloured and clickable. For tip "ABC" the text is "ABC
			// [详情]", start is 3+1=4 (skipping the space) and end is the full length.
			String detailTip = entity.insuranceTip + " [详情]";
			SpannableString spannableString = new SpannableString(detailTip);
			ForegroundColorSpan span = new ForegroundColorSpan(0xFF3BA5C5);
			int start = entity.insuranceTip.length() + 1;
			int end = detailTip.length();
			spannableString.setSpan(span, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(
					new InsuranceDetailListener(this,entity), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			insuranceTipView.setText(spannableString);
			// Without LinkMovementMethod the TextView would not pass taps to the clickable span.
			insuranceTipView.setMovementMethod(LinkMovementMethod.getInstance());

			// The icon is hidden now; message 100, posted ANIM_DELAY ms later, shows it with a
			// bounce animation.
			insuranceIconView.setVisibility(View.GONE);
			postEmptyMessageDelayed(100, ANIM_DELAY);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Scales the icon from 1.35 down to 1.0 around its centre over ANIM_DURATION ms with a
		// bounce. Every message, this one included, still reaches super.handleMessage.
		case 100: {
			ScaleAnimation scaleAnimation = new ScaleAnimation(SCALE_BEGIN,
					SCALE_END, SCALE_BEGIN, SCALE_END,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(ANIM_DURATION);
			scaleAnimation.setInterpolator(new BounceInterpolator());
			insuranceIconView.startAnimation(scaleAnimation);
			insuranceIconView.setVisibility(View.VISIBLE);
		}
			break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * Delay and duration are both in milliseconds; a start scale above 1.0 makes the icon shrink
	 * into place.
	 */
	private static final int ANIM_DELAY = 1000;
	private static final int ANIM_DURATION = 1300;
	private static final float SCALE_BEGIN = 1.35F;

	private static final float SCALE_END = 1.0F;

	private void shareProject() {
		// Despite its name, this opens the project's hrefUrl in a full-screen web page; the share
		// dialog itself comes from onRightClick.
		BaseWebActivity.startWebActivityFull(this, R.drawable.ic_back_grey,
				R.drawable.selector_ffffff_f3f3f3_no_shape,
				(-1),
				(-1), "项目详情",
				getResources().getColor(R.color.theme_text_black), (-1),
				entity.hrefUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for code 773 is treated as a purchase. Any other request code, or 773
		// with a non-OK result, goes to UMShareAPI.
		if (requestCode == 773
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// A missing "key_buy_result" extra defaults to true, so it counts as a success.
				boolean buySuccess = data.getBooleanExtra(
						"key_buy_result", true);
				String failHint = data
						.getStringExtra("key_buy_fail_hint");
				Intent buyResult = new Intent(MoneyDetailActivity.this,
						BuyResultActivity.class);
				buyResult.putExtra("key_buy_result", buySuccess);
				buyResult.putExtra("key_buy_fail_hint",
						failHint);
				buyResult.putExtra("key_buy_type", isTransfer);

				startActivity(buyResult);

				// On success HomeLoader.loading is set and this screen closes. On failure the
				// detail is reloaded so it shows fresh amounts and status.
				if (buySuccess) {// 成功
					HomeLoader.loading = true;
					finish();
				} else {
					loadProjectDetail(true);
				}
			}
		} else {// 友盟授权
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onRightClick(View v) {
		ShareDialog shareDialog = new ShareDialog(this);
		// The share body is shareDetail with shareUrl added directly after it.
		shareDialog.setShareData(entity.shareTitle, entity.shareDetail
				+ entity.shareUrl, entity.shareImg, entity.shareUrl);
		shareDialog.show(this);
	}

	@Override
	public void finish() {
		// A screen opened from a push starts MainActivity before it closes.
		if (fromPush) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		super.finish();
	}

}
