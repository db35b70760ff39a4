/*
 * Collects the username, password, confirmation, optional referee and agreement consent for the
 * final registration form. It posts them to the register endpoint together with the phone number,
 * SMS code, phone token id and openId received in the launch intent. The account type and company
 * details also come from the intent, written by RegisterStepFirstActivity under the keys declared
 * here. The request is given a RegisterSecondStepRequest built with the account type, username and
 * company data. goToThirdStep records a register analytics event and moves on to
 * RegisterStepThirdActivity with the phone, name and a message.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.BaseWebActivity;
import com.android.yucai17.R;
import com.tornerio.frame.ui.CommonUtils;
import com.tornerio.frame.net.HttpHelper;
import com.tornerio.frame.util.ManifestUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RegisterStepSecondActivity extends BaseTitleActivity {

    private String phone;

    /**
     * 短信验证码
     */
    private String verifyCode;
    private String openId;
    private String phoneTokenId;
    private String userRuleUrl;//用户协议url
    private String privacyRuleUrl;//隐私条款协议url

    private EditText usernameView;
    private EditText passwordView;
    private EditText passwordConfirmView;
    private EditText recommendView;
    private CheckBox agreeCheckBox;
    private Button submitButton;


    /**
     * Extra keys shared with the first step, which fills them; handleIntent reads most of them,
     * and submitRegistration reads COMPANY_KEY and STYLE_PERSON_KEY.
     */
    public static final String STYLE_PERSON_KEY = "key_style_person";
    public static final String PHONE_KEY = "key_phone";
    public static final String VERIFY_KEY = "key_verify";
    public static final String COMPANY_KEY = "key_company";
    public static final String OPENID_KEY = "key_openid";
    public static final String PHONE_TOKEN_ID_KEY = "key_phoneTokenId";
    public static final String REG_USER_RULE_URL_KEY = "key_regUserRuleUrl";
    public static final String REG_PRIVACY_RULE_URL_KEY = "key_regPrivacyRuleUrl";



    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        phone = intent.getStringExtra(PHONE_KEY);
        verifyCode = intent.getStringExtra(VERIFY_KEY);
        openId = intent.getStringExtra(OPENID_KEY);
        phoneTokenId = intent.getStringExtra(PHONE_TOKEN_ID_KEY);
        userRuleUrl = intent.getStringExtra(REG_USER_RULE_URL_KEY);
        privacyRuleUrl = intent.getStringExtra(REG_PRIVACY_RULE_URL_KEY);
    }

    @Override
    public int getToolbarResId() {
        return R.layout.activity_register_step_second;
    }

    @Override
    public void onNavigate(View view, Intent intent) {
        setTitleWithBack("注册");
        // The username field starts out holding the phone number, which the user may edit before
        // submitting.
        usernameView.setText(phone);
        // A non-empty openId relabels the submit button; the same value is sent as ycOpenID in
        // submitRegistration.
        if (!TextUtils.isEmpty(openId)) {
            submitButton.setText("注册并登录");
        }
    }

    @Override
    public void findViewsById(View view) {
        usernameView = (EditText) findView(view, R.id.et_username);
        passwordView = (EditText) findView(view, R.id.et_password);
        passwordConfirmView = (EditText) findView(view, R.id.et_password_sure);
        recommendView = (EditText) findView(view, R.id.et_recommend);
        agreeCheckBox = (CheckBox) findView(view, R.id.cb);
        TextView agreementSveiceTv = (TextView) findView(view, R.id.tv_protocal_use);
        agreementSveiceTv.setOnClickListener(this);
        agreementSveiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView agreementPrivacyTv = (TextView) findView(view, R.id.tv_protocal_private);
        agreementPrivacyTv.setOnClickListener(this);
        agreementPrivacyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findView(view, R.id.btn_sure).setOnClickListener(this);
        findView(view, R.id.tv_login).setOnClickListener(this);
        // Same view as the btn_sure click target above; the reference is kept so onNavigate can
        // relabel it.
        submitButton = (Button) findView(view, R.id.btn_sure);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure: {
                submitRegistration();
            }
            break;

            case R.id.tv_protocal_use: {
                BaseWebActivity.startWebActivityWithBack(this, "使用条款", userRuleUrl);
            }
            break;

            case R.id.tv_protocal_private: {
                BaseWebActivity.startWebActivityWithBack(this, "隐私条款", privacyRuleUrl);
            }
            break;

            case R.id.tv_login: {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            break;
        }
    }

    /**
     * Checks the inputs in order and stops at the first failure with a message; the request is
     * built and sent only when every check passes.
     */
    private void submitRegistration() {
        String username = usernameView.getText().toString();
        if (isNullOrEmpty(username)) {
            showMessage("请输入用户名");
            return;
        }
        String password = passwordView.getText().toString();
        // The branches form one if/else chain, so each failure ends the method even where no
        // return is written.
        if (isNullOrEmpty(password)) {
            showMessage("请输入密码");
        } else if (!CommonUtils.isAlphanumeric(password)) {
            showMessage("输入的密码中包含了除字母和数字外的其它字符");
            return;
        } else if (password.length() < 6) {
            showMessage("密码长度不小于6位");
        } else if (password.length() > 12) {
            showMessage("密码长度不能大于12位");
        } else {
            String passwordConfirm = passwordConfirmView.getText().toString();
            if (isNullOrEmpty(passwordConfirm)) {
                showMessage("请输入确认密码");
            } else if (!password.equals(passwordConfirm)) {
                showMessage("两次密码不一致");
            } else if (!agreeCheckBox.isChecked()) {
                showMessage("请同意协议");
            } else {
                String referee = recommendView.getText().toString();
                RequestParams params = new RequestParams();
                params.put("cellphone", phone);
                params.put("cellcode", verifyCode);
                params.put("phoneTokenId", phoneTokenId);
                params.put("userName", username);
                params.put("password", password);
                // The referee is sent under "refferee" only when the field is not empty.
                if (!isNullOrEmpty(referee)) {
                    params.put("refferee", referee);
                }

                String[] companyInfo = getIntent().getStringArrayExtra(COMPANY_KEY);
                // A missing STYLE_PERSON_KEY extra reads as false, which selects the company
                // branch.
                boolean isPerson = getIntent().getBooleanExtra(STYLE_PERSON_KEY, false);
                if (isPerson) {
                    params.put("user.userType", "person");
                } else {
                    params.put("user.userType", "corp");
                    params.put("user.name", companyInfo[0]);
                    // The company array's length chooses the form. Four entries mean name,
                    // business number, corp code and tax number, with newBusinessCard "0". Any
                    // other length uses entry 1 as the single new business card number, with
                    // newBusinessCard "1". Example: {name, code} gives newBusinessCard "1" and
                    // newBusinessCardNo code.
                    if (companyInfo.length == 4) {
                        params.put("userExt.newBusinessCard", "0");
                        params.put("userExt.businessNumber", companyInfo[1]);
                        params.put("userExt.corpCode", companyInfo[2]);
                        params.put("userExt.taxNumber", companyInfo[3]);
                    } else {
                        params.put("userExt.newBusinessCard", "1");
                        params.put("userExt.newBusinessCardNo", companyInfo[1]);
                    }
                }
                if (!TextUtils.isEmpty(openId)) {
                    params.put("ycOpenID", openId);
                }
                // The channel code is the UMENG_CHANNEL meta-data value from the manifest.
                params.put("channelCode", ManifestUtils.getMetaData(this, "UMENG_CHANNEL"));
                HttpHelper.setPersistentCookieStore(this);
                // Posts with a progress message; the callback receives the account type, username
                // and company array used to build the params.
                requestPostWithMessage("https://www.lender.example/api/register", params, new RegisterSecondStepRequest(this, this, isPerson, username, companyInfo), "请稍后...");
            }
        }
    }

    void goToThirdStep(String username, String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        // Logs a "register" analytics event carrying the username before leaving the screen.
        MobclickAgent.onEvent(this, "register", map);

        Intent intent = new Intent(this, RegisterStepThirdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("name", username);
        intent.putExtra("message", message);
        startActivity(intent);
        // Finishing removes the form from the back stack once the third step is open.
        finish();
    }

    @Override
    protected void onLeftClick(View v) {
        // Opens MainActivity on tab 2 before the base left-button handling runs.
        MainActivity.launch(this, 2);
        super.onLeftClick(v);
    }
}
