/*
 * Runs the first registration step, letting the user pick between a personal form (page 0) and a
 * company form (page 1) in a pager kept in step with a radio tab bar through the shared
 * pageSelecting flag. The forms report back through dispatch. REQUEST_SUBMIT carries the phone
 * number, SMS code, phone token id and two agreement URLs, which goToSecondStep packs with the
 * openId from the launch intent into an intent for RegisterStepSecondActivity. REQUEST_FINISH
 * closes the screen. The back key first moves the company form from its registration section back
 * to its company section before leaving the screen.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;
import com.android.yucai17.fragment.CompanyRegisterFragment;
import com.android.yucai17.fragment.RegisterFirstFragment;
import com.tornerio.frame.adapter.FragmentPageAdapter;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RegisterStepFirstActivity extends BaseTitleActivity implements
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Codes handled by dispatch; REQUEST_SUBMIT expects at least five String args, in the order
     * goToSecondStep reads them.
     */
    public static final int REQUEST_SUBMIT = 0x300;
    public static final int REQUEST_FINISH = 0x301;
    private ViewPager pager;
    private RadioGroup titleGroup;
    /**
     * Read from the "ycOpenID" extra and forwarded unchanged to the second step; it may be null.
     */
    private String openId;
    private boolean pageSelecting = false;
    /**
     * Index 1 must stay the CompanyRegisterFragment, because canGoBackStep, goBackStep and
     * goToSecondStep all cast it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        openId = intent.getStringExtra("ycOpenID");

        RegisterFirstFragment one = new RegisterFirstFragment();
        fragments.add(one);
        CompanyRegisterFragment two = new CompanyRegisterFragment();
        fragments.add(two);
    }

    @Override
    public int getToolbarResId() {
        return R.layout.activity_register;
    }

    @Override
    public void onNavigate(View view, Intent intent) {
        setTitleWithBack("注册");
    }

    @Override
    public void findViewsById(View view) {
        pager = (ViewPager) findView(view, R.id.pager);
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findView(view, R.id.indicatior);

        FragmentPageAdapter adapter = new FragmentPageAdapter(
                getSupportFragmentManager(), fragments);
        // With two pages, a limit of 2 keeps both fragments alive, so neither form is rebuilt when
        // the user switches tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);

        titleGroup = (RadioGroup) findView(view, R.id.title_layout);
        titleGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores checks made from onPageSelected, which keeps tab and page updates from feeding
        // back into each other.
        if (pageSelecting) return;
        logDebug("---onCheckedChanged---");
        switch (checkedId) {
            case R.id.textview_title_person:
                pager.setCurrentItem(0);
                break;
            case R.id.textview_title_company:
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
        // Set only while the matching tab is checked, so onCheckedChanged does not move the pager
        // again.
        pageSelecting = true;
        switch (position) {
            case 0:
                titleGroup.check(R.id.textview_title_person);
                break;

            case 1:
                titleGroup.check(R.id.textview_title_company);
                break;
        }
        pageSelecting = false;
    }

    @Override
    public Object dispatch(int what, Object... args) {
        Object result = null;
        switch (what) {
            case REQUEST_SUBMIT:
                goToSecondStep(args);
                break;

            case REQUEST_FINISH:
                finish();
                break;

            default:
                result = super.dispatch(what, args);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Example: on page 1 with the registration section showing, back returns to the company
        // section. On page 0, or on page 1 with the company section showing, the normal back
        // handling runs.
        if (canGoBackStep()) {
            goBackStep();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True when the company form (page 1) shows its second, registration section.
     */
    private boolean canGoBackStep() {
        return pager.getCurrentItem() == 1
                && ((CompanyRegisterFragment) fragments.get(1)).isRegisterSectionShown();
    }

    private void goBackStep() {
        ((CompanyRegisterFragment) fragments.get(1)).showCompanySection();
    }

    private void goToSecondStep(Object... args) {
        Intent intent = new Intent(this, RegisterStepSecondActivity.class);
        // The current page decides the account type: page 1 sends STYLE_PERSON_KEY false plus the
        // company inputs under COMPANY_KEY, and page 0 sends true with no company data.
        if (pager.getCurrentItem() == 1) {
            intent.putExtra(RegisterStepSecondActivity.STYLE_PERSON_KEY, false);
            CompanyRegisterFragment tmp = (CompanyRegisterFragment) fragments.get(1);
            intent.putExtra(RegisterStepSecondActivity.COMPANY_KEY, tmp.getInputs());
        } else {
            intent.putExtra(RegisterStepSecondActivity.STYLE_PERSON_KEY, true);
        }
        // args[0] to args[4] are cast to String in this order: phone, verification code, phone
        // token id, user agreement URL, privacy URL.
        intent.putExtra(RegisterStepSecondActivity.PHONE_KEY, (String) args[0]);
        intent.putExtra(RegisterStepSecondActivity.VERIFY_KEY, (String) args[1]);
        intent.putExtra(RegisterStepSecondActivity.OPENID_KEY, openId);
        intent.putExtra(RegisterStepSecondActivity.PHONE_TOKEN_ID_KEY, (String) args[2]);
        intent.putExtra(RegisterStepSecondActivity.REG_USER_RULE_URL_KEY, (String) args[3]);
        intent.putExtra(RegisterStepSecondActivity.REG_PRIVACY_RULE_URL_KEY, (String) args[4]);
        startActivity(intent);
        // Finishing here takes the first step off the back stack, so pressing back on the second
        // step does not return to it.
        finish();
    }
}
