/*
 * Shows two red-packet lists in a swipeable pager whose pages stay in step with a radio-button tab
 * bar. handleIntent builds both RedPacketFragment pages (page 0 from newInstance(true), page 1
 * from newInstance(false)), and findViewsById hands that list to the pager adapter. The
 * pageSelecting flag is shared by the two listeners so that a swipe updating the tabs does not
 * bounce back into a page change. The title's right-hand button starts a coupon exchange, and a
 * dispatch with code 258 moves to page 1 and appends the returned item there. A launch from a push
 * sets fromPush, which makes finish open tab 2 of the main screen.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.fragment.RedPacketFragment;
import com.android.yucai17.logic.CouponLogic;
import com.android.yucai17.logic.LoginManager;
import com.tornerio.frame.adapter.FragmentPageAdapter;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的红包
 */
public class RedPacketsActivity extends BaseTitleActivity implements
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager pager;
    private RadioGroup titleGroup;
    /**
     * True only while onPageSelected is checking a tab; onCheckedChanged returns early while it is
     * set.
     */
    private boolean pageSelecting = false;
    /**
     * Page order matters: indices 0 and 1 line up with the two tab ids in onCheckedChanged and
     * onPageSelected, and showExchangeResult casts index 1 to RedPacketFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private boolean fromPush = false;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Fragment tmp = RedPacketFragment.newInstance(true);
        fragments.add(tmp);

        tmp = RedPacketFragment.newInstance(false);
        fragments.add(tmp);

        // TextUtils.equals treats a missing "push" extra as not equal, so fromPush is true only
        // when the extra is exactly the string "true".
        fromPush = TextUtils.equals(intent.getStringExtra("push"), "true");
        // A push launch requires a logged-in user; otherwise the screen is closed straight away.
        if (fromPush) {
            ensureLoggedIn();
        }
        if (fromPush) checkPatternLock();
    }

    /**
     * fromPush is already true here, so finish() opens the main tab.
     */
    private void ensureLoggedIn() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            showMessage("请先登录");
            finish();
        }
    }

    @Override
    public int getToolbarResId() {
        return R.layout.activity_red_packets;
    }

    @Override
    public void onNavigate(View view, Intent intent) {
        setTitleWithRightText("我的红包", "兑换");
    }

    @Override
    public void findViewsById(View view) {
        pager = (ViewPager) findView(view, R.id.pager);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findView(view, R.id.indicatior);

        FragmentPageAdapter adapter = new FragmentPageAdapter(
                getSupportFragmentManager(), fragments);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // The listener is registered on the indicator, which is bound to the pager and passes its
        // page events on to this activity.
        indicator.setOnPageChangeListener(this);

        titleGroup = (RadioGroup) findView(view, R.id.title_layout);
        titleGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips tab changes made by onPageSelected itself, which would otherwise call
        // setCurrentItem for the page that is already being selected.
        if (pageSelecting) return;
        logDebug("---onCheckedChanged---");
        switch (checkedId) {
            case R.id.textview_title_money:
                pager.setCurrentItem(0);
                break;
            case R.id.textview_title_jijin:
                pager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Raised around check() so the resulting onCheckedChanged callback is ignored, then
        // lowered again after the switch.
        pageSelecting = true;
        switch (position) {
            case 0:
                titleGroup.check(R.id.textview_title_money);
                break;

            case 1:
                titleGroup.check(R.id.textview_title_jijin);
                break;
        }
        pageSelecting = false;
    }

    @Override
    protected void onRightClick(View v) {
        // Starts a coupon exchange, passing this activity as both arguments.
        CouponLogic.requestCoupon(this, this);
    }

    @Override
    public Object dispatch(int what, Object... args) {
        Object result = null;
        switch (what) {
            // Expects args[0] to be a JSONObject and args[1] a String; every other code goes to
            // the base dispatch, and its result is returned.
            case 258: {
                showExchangeResult((JSONObject) args[0], (String) args[1]);
            }
            break;

            default: {
                result = super.dispatch(what, args);
            }
            break;
        }
        return result;
    }

    private void showExchangeResult(JSONObject item, String message) {
        // Switches to page 1 first, so the newly added item appears in the list the user is
        // looking at.
        pager.setCurrentItem(1);
        showMessage(message);
        ((RedPacketFragment) fragments.get(1)).addData(item);
    }

    @Override
    public void finish() {
        // The main screen is started before super.finish(), so a push launch ends on tab 2 of
        // MainActivity.
        if (fromPush) {
            openMainTab();
        }
        super.finish();
    }

    private void openMainTab() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tab", 2);
        startActivity(intent);
    }
}
