/*
 * Runs the app's main screen: four tab fragments share one container and a bottom radio group
 * decides which one is visible. handleIntent builds the fragment array and reads the push flag,
 * onNavigate adds all four fragments and shows the first, and every radio check goes through
 * onCheckedChanged, which updates currentTab and swaps visibility. currentTab and the fragments
 * array are the shared state behind every tab switch. On create it also registers a
 * close-system-dialogs receiver and registers the device's push token with the server, now and
 * again on each login.
 */
package com.android.yucai17.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.YucaiApplication;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.fragment.HomeFragment;
import com.android.yucai17.fragment.MoneyFragment;
import com.android.yucai17.fragment.MoreFragment;
import com.android.yucai17.fragment.PersonFragment;
import com.android.yucai17.logic.LoginManager;
import com.android.yucai17.logic.SchemeRouter;
import com.android.yucai17.logic.VersionLogic;
import com.tornerio.frame.ui.AppManager;
import com.tornerio.frame.net.JsonResponseHandler;
import com.tornerio.frame.util.ManifestUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

@SuppressLint("HandlerLeak")
public class MainActivity extends BaseTitleActivity implements
	RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    /**
     * Indexed by currentTab, where 0 is home, 1 money, 2 person and 3 more, matching the radio ids
     * in onCheckedChanged; null until handleIntent fills it.
     */
    private Fragment[] fragments = null;

    /**
     * Starts at 0, matching the fragment that onNavigate shows, so the first home check does no
     * transaction.
     */
    private int currentTab = 0;

    private BroadcastReceiver closeDialogReceiver = null;
    /**
     * Milliseconds of the last back press that showed the toast; 0 makes the first press always
     * toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Consumed once in onResume, then reset so later resumes keep the user's tab.
     */
    private boolean fromPush = false;

    private boolean skipHomeRefresh = false;

    JsonResponseHandler regCallback = new MainRequestHandler(this, this);

    @Override
    public boolean shouldInit() {
	return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// When checkPatternLock returns true, onResume leaves the home banner auto-play alone.
	skipHomeRefresh = checkPatternLock();

	// Kept in a field so initData can unregister this same instance.
	this.closeDialogReceiver = new YucaiApplication.SystemDialogReceiver();
	this.registerReceiver(this.closeDialogReceiver, new IntentFilter(
		Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

	// 激活推送库默认配置
	setupPush();
    }

    @Override
    public int getContentResId() {
	return R.layout.activity_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	// 不保存状态
    }

    @Override
    public void handleIntent(Intent intent) {
	super.handleIntent(intent);
	// Array order must match the tab indices used by onCheckedChanged and onResume, which casts
	// index 0 to HomeFragment.
	this.fragments = new Fragment[] { new HomeFragment(),
		new MoneyFragment(), new PersonFragment(), new MoreFragment() };
	// TextUtils.equals accepts null, so a missing "push" extra yields false.
	fromPush = TextUtils.equals(intent.getStringExtra("push"), "true");
    }

    @Override
    public void onNavigate(View rootView, Intent intent) {
	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

	// All four fragments are added under distinct tags and three are hidden, so a tab switch only
	// toggles visibility and each fragment keeps its views.
	ft.add(R.id.container, this.fragments[0], "fragment1");
	ft.add(R.id.container, this.fragments[1], "fragment2");
	ft.add(R.id.container, this.fragments[2], "fragment3");
	ft.add(R.id.container, this.fragments[3], "fragment4");

	ft.hide(this.fragments[1]).hide(this.fragments[2])
		.hide(this.fragments[3]);
	ft.show(this.fragments[0]);
	// commitAllowingStateLoss does not throw if the state was already saved; onSaveInstanceState
	// saves nothing here anyway.
	ft.commitAllowingStateLoss();

	logDebug("setContentViewsData");
	VersionLogic.checkVersion(this, true);
    }

    @Override
    public void findViewsById(View rootView) {
	this.radioGroup = (RadioGroup) findView(rootView, R.id.menu_radio_group);
	// The activity is its own listener, so check() calls from onNewIntent and onResume also end in
	// onCheckedChanged.
	this.radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// A missing "tab" extra defaults to 3, the more tab; values outside 0 to 3 leave the selection
	// unchanged.
	switch (intent.getIntExtra("tab", 3)) {
	case 0:
	    radioGroup.check(R.id.radio_home);
	    break;
	case 1:
	    radioGroup.check(R.id.radio_money);
	    break;
	case 2:
	    radioGroup.check(R.id.radio_person);
	    break;
	case 3:
	    radioGroup.check(R.id.radio_more);
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
	switch (checkedId) {
	case R.id.radio_home:
	    // Skips the transaction when the tab is already showing, which each case below repeats.
	    if (currentTab != 0) {
		currentTab = 0;
		showSelectedFragment();
	    }
	    break;
	case R.id.radio_money:
	    if (currentTab != 1) {
		currentTab = 1;
		showSelectedFragment();
	    }
	    break;
	case R.id.radio_person:
	    if (currentTab != 2) {
		currentTab = 2;
		showSelectedFragment();
	    }
	    break;
	case R.id.radio_more:
	    if (currentTab != 3) {
		currentTab = 3;
		showSelectedFragment();
	    }
	    break;

	default:
	    break;
	}
    }

    /**
     * 激活推送库默认配置
     */
    private void setupPush() {
	PushAgent mPushAgent = PushAgent.getInstance(this);
	PushAgent.getInstance(this).onAppStart(); // 激活统计分析
	mPushAgent.setMergeNotificaiton(false); // 不合并消息

	// When push is enabled the token is read and sent at once; otherwise a PushRegisterCallback is
	// passed to enable.
	if (mPushAgent.isEnabled()) { // 打开推送通知接收
	    mPushAgent.enable();
	    String device_token = UmengRegistrar.getRegistrationId(this);
	    // The login listener is added before the immediate upload, so a later login sends the
	    // token again.
	    registerMachineOnLogin(device_token);
	    registerMachine(device_token);
	} else {
	    mPushAgent.enable(new PushRegisterCallback(this));
	}
    }

    void registerMachine(String deviceToken) {
	RequestParams params = new RequestParams();
	params.put("appOs", "android");
	params.put("deviceToken", deviceToken);
	String channel = ManifestUtils.getMetaData(this, "UMENG_CHANNEL");
	params.put("channelCode", channel);
	// Signed only when a user is logged in, so the server ties the device to that user.
	UserEntity.addFixedParams(params);

	String url = "https://www.finance-app.example/api/start/regMachineCode";
	requestPost(url, params, regCallback, false);
    }

    void registerMachineOnLogin(String deviceToken) {
	LoginManager.getInstance().addListener(
		new MachineCodeUploader(this, deviceToken));
    }

    /**
     * 展示选中的Fragment
     */
    private void showSelectedFragment() {
	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

	// Hides every fragment, the target included, then shows the target; with currentTab 2 it hides
	// 0 to 3 and shows 2.
	for (int i = 0; i < this.fragments.length; i++) {
	    ft.hide(fragments[i]);
	}
	ft.show(fragments[currentTab]);
	ft.commit();
	// Applies the commit right away, so the new tab is visible when this returns.
	getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
	long currentTime = System.currentTimeMillis();
	// Two presses within 2000 ms exit: a press at 10000 toasts, one at 11500 (gap 1500) exits, one
	// at 12500 (gap 2500) toasts again.
	if ((currentTime - lastBackPressTime) > 2000) {
	    lastBackPressTime = currentTime;
	    toast("再次按下退出软件");
	} else {
	    AppManager.getInstance().exitApp();
	}
    }

    /**
     * index travels as the "tab" extra that onNewIntent maps to a radio button.
     */
    public static void launch(Context context, int index) {
	Intent intent = new Intent(context, MainActivity.class);
	intent.putExtra("tab", index);
	context.startActivity(intent);
    }

    @Override
    public void initData() {
	// Clears router listeners and unregisters the receiver from onCreate before the base initData
	// runs.
	SchemeRouter.getInstance().clearListeners();
	unregisterReceiver(this.closeDialogReceiver);
	super.initData();
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
	if (fromPush) {
	    radioGroup.check(R.id.radio_money);
	    fromPush = false;
	}
	// The cast relies on fragments[0] being the HomeFragment built in handleIntent.
	if(!skipHomeRefresh){
	    ((HomeFragment)fragments[0]).toggleBannerAutoPlay();
	}
    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (requestCode == 787) {
	    ((HomeFragment) fragments[0]).toggleBannerAutoPlay();
	}
    }
}
