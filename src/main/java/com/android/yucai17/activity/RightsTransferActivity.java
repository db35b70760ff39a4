/*
 * Shows three rights-transfer lists in a pager kept in step with a three-button tab bar:
 * transferable items (page 0), investments (page 1) and the user's own transfers (page 2).
 * handleIntent builds the pages and reads KEY_FROM_SURE_BUY. findViewsById wires the pager,
 * indicator and tabs, and onNavigate jumps to page 1 when the flag is set. The pageSelecting flag
 * stops tab checks made in onPageSelected from causing another page change, and each newly
 * selected page is told to refresh.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.android.yucai17.BasePullListFragment;
import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.fragment.RightsInvestmentFragment;
import com.android.yucai17.fragment.RightsTransferAvailableFragment;
import com.android.yucai17.fragment.RightsTransferMyFragment;
import com.tornerio.frame.adapter.FragmentPageAdapter;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RightsTransferActivity extends BaseTitleActivity implements
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Boolean extra; when true, the screen opens on the investment page instead of page 0.
     */
    public static final String KEY_FROM_SURE_BUY = "key_from_sure_buy";
    private ViewPager pager;
    private RadioGroup titleGroup;
    private boolean pageSelecting = false;
    /**
     * Order is fixed: indices 0 to 2 match textview_title_1 to textview_title_3, and
     * onPageSelected casts each entry to BasePullListFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private boolean fromSureBuy = false;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        RightsTransferAvailableFragment actived = new RightsTransferAvailableFragment();
        fragments.add(actived);

        RightsInvestmentFragment invest = new RightsInvestmentFragment();
        fragments.add(invest);

        RightsTransferMyFragment summary = new RightsTransferMyFragment();
        fragments.add(summary);

        fromSureBuy = intent.getBooleanExtra(KEY_FROM_SURE_BUY, false);
    }

    @Override
    public int getToolbarResId() {
        return R.layout.activity_right_transfer;
    }

    @Override
    public void onNavigate(View view, Intent intent) {
        setTitleWithBack("债权转让");
        if (fromSureBuy) {
            // Relies on pager already being set by findViewsById.
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void findViewsById(View view) {
        pager = (ViewPager) findView(view, R.id.pager);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findView(view, R.id.indicatior);

        FragmentPageAdapter adapter = new FragmentPageAdapter(
                getSupportFragmentManager(), fragments);
        // With three pages, a limit of 2 keeps all of them alive from any position; from page 0,
        // pages 1 and 2 are both within range.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);

        titleGroup = (RadioGroup) findView(view, R.id.title_layout);
        titleGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Returns early during onPageSelected's own check() calls, so a swipe does not call
        // setCurrentItem again.
        if (pageSelecting) return;
        logDebug("---onCheckedChanged---");
        switch (checkedId) {
            case R.id.textview_title_1:
                pager.setCurrentItem(0);
                break;

            case R.id.textview_title_2:
                pager.setCurrentItem(1);
                break;

            case R.id.textview_title_3:
                pager.setCurrentItem(2);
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
        // Raised only while the tab is checked, so onCheckedChanged ignores that change.
        pageSelecting = true;
        logDebug("---onPageSelected---");
        switch (position) {
            case 0:
                titleGroup.check(R.id.textview_title_1);
                break;

            case 1:
                titleGroup.check(R.id.textview_title_2);
                break;

            case 2:
                titleGroup.check(R.id.textview_title_3);
                break;
        }
        // Each page is assumed to extend BasePullListFragment; the new page refreshes once it is
        // shown.
        pageSelecting = false;
        ((BasePullListFragment) fragments.get(position)).startRefresh();
    }
}
