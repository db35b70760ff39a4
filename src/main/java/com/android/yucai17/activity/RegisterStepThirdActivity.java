/*
 * Offers the newly registered user a third-party fund account setup, reached through a web page,
 * before the success screen. onNavigate registers this screen with SchemeRouter and initData
 * removes it. A successful register scheme result marks the user's fund account enabled and
 * continues to RegisterSuccessActivity, as the skip button in the title bar also does. The message
 * from the previous step is passed on unchanged.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.BaseWebActivity;
import com.android.yucai17.R;
import com.android.yucai17.logic.LoginManager;
import com.android.yucai17.logic.SchemeRouter;

import org.json.JSONObject;

public class RegisterStepThirdActivity extends BaseTitleActivity implements SchemeRouter.SchemeListener {

    private TextView welcomeView;
    private String message;

    @Override
    public void handleIntent(Intent intent) {
        // Read before super.handleIntent, so the message is already set when the base class
        // handles the intent.
        message = intent.getStringExtra("message");
        super.handleIntent(intent);
    }

    @Override
    public int getToolbarResId() {
        return R.layout.activity_register_step_third;
    }

    @Override
    public int getContentResId() {
        return R.color.white;
    }

    @Override
    public void onNavigate(View view, Intent intent) {
        setTitleWithRightText("注册", "跳过");
        // Appends the phone number to the welcome text already in the layout.
        welcomeView.append(intent.getStringExtra("phone"));
        SchemeRouter.getInstance().addListener(this);
    }

    @Override
    public void findViewsById(View view) {
        welcomeView = (TextView) findView(view, R.id.tv_welcome);
        findView(view, R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure: {
                // The URL comes from the logged-in user's third-party entity, so LoginManager must
                // hold a user when the button is tapped.
                BaseWebActivity.startWebActivityNoRefresh(this, "汇付天下", LoginManager.getInstance().getUser().thirdPartyEntity.userfundSecurityPayUrl);
            }
            break;
        }
    }

    /**
     * 左上角跳到主页
     */
    @Override
    protected void onLeftClick(View v) {
        MainActivity.launch(this, 2);
        super.onLeftClick(v);
    }

    @Override
    protected void onRightClick(View v) {
        goToSuccess();
    }

    @Override
    public void onResult(String scheme, boolean success, String message, JSONObject data) {
        // Other schemes and failed results are ignored, leaving the user on this screen.
        if (SchemeRouter.isRegister(scheme) && success) {
            LoginManager.getInstance().getUser().thirdPartyEntity.userfundEnable = true;
            goToSuccess();
        }
    }

    /**
     * Shared by the skip button and a successful scheme result; finishing removes this step from
     * the back stack.
     */
    private void goToSuccess() {
        Intent intent = new Intent(this, RegisterSuccessActivity.class);
        intent.putExtra("message", message);
        startActivity(intent);
        finish();
    }

    @Override
    public void initData() {
        // Removes the listener registered in onNavigate before the base teardown runs.
        SchemeRouter.getInstance().removeListener(this);
        super.initData();
    }
}
