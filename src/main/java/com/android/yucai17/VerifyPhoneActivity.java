package com.android.yucai17;

import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tornerio.frame.net.JsonResponseHandler;
import com.tornerio.frame.util.KeyboardUtils;
import com.tornerio.frame.util.ValidationUtils;

import org.json.JSONObject;

/**
 * Base activity for phone number verification flow.
 * Provides phone input, verification code input, and validation logic.
 *
 * Subclasses should override:
 * - {@link #onCodeRequested(String)} to implement code request logic
 * - {@link #onVerifySubmit(String, String)} to implement verification logic
 * - {@link #isMobileCheckEnabled()} to control mobile validation
 * - {@link #getEmptyPhoneMessage()} and {@link #getInvalidPhoneMessage()} for custom messages
 */
public class VerifyPhoneActivity extends BaseTitleActivity {

    // UI views
    protected EditText phoneInput;
    protected EditText codeInput;
    protected Button nextButton;

    // Network callbacks
    protected JsonResponseHandler codeRequestCallback = new SendCodeCallback(this, this);
    protected JsonResponseHandler verifyRequestCallback = new VerifyCodeCallback(this, this);

    @Override
    public int getToolbarResId() {
        return R.layout.activity_base_verify;
    }

    @Override
    public void onNavigate(View toolbar, Intent intent) {
        // This page reports its navigation with a toast and does not use the intent.
        toast("找回密码");
    }

    @Override
    public void findViewsById(View container) {
        phoneInput = (EditText) findView(container, R.id.et_phone);
        codeInput = (EditText) findView(container, R.id.et_verify);
        // tv_verify is not kept in a field; only its click listener is set, and onClick tells it
        // apart by id.
        findView(container, R.id.tv_verify).setOnClickListener(this);
        nextButton = (Button) findView(container, R.id.btn_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verify:
                onVerifyClick();
                break;
            case R.id.btn_next:
                onNextClick();
                break;
        }
    }

    /**
     * Handle "Get Verification Code" button click.
     * Validates phone input and triggers code request if valid.
     */
    private void onVerifyClick() {
        // Input is trimmed, so input of only spaces counts as empty.
        String phone = phoneInput.getText().toString().trim();

        if (isBlank(phone)) {
            showMessage(getEmptyPhoneMessage());
            return;
        }

        // The mobile check is the default; subclasses that turn it off (the e-mail screens) take an
        // e-mail address.
        if (isMobileCheckEnabled()) {
            if (!ValidationUtils.isMobileNumber(phone)) {
                showMessage(getInvalidPhoneMessage());
                return;
            }
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(phone).matches()) {
                showMessage(getInvalidPhoneMessage());
                return;
            }
        }

        // Phone is valid, proceed with verification code request
        KeyboardUtils.hideSoftInput(this);
        onCodeRequested(phone);
    }

    /**
     * Handle "Next" button click.
     * Validates both phone and verification code input before submission.
     */
    private void onNextClick() {
        // Repeats the phone checks from onVerifyClick, so the number is checked again even if it
        // was edited after the code was requested.
        String phone = phoneInput.getText().toString().trim();

        if (isBlank(phone)) {
            showMessage(getEmptyPhoneMessage());
            return;
        }

        if (isMobileCheckEnabled()) {
            if (!ValidationUtils.isMobileNumber(phone)) {
                showMessage(getInvalidPhoneMessage());
                return;
            }
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(phone).matches()) {
                showMessage(getInvalidPhoneMessage());
                return;
            }
        }

        // The code is only checked for being non-empty; its length and format are left to the
        // server.
        String code = codeInput.getText().toString().trim();

        if (isBlank(code)) {
            showMessage("请输入验证码");
            return;
        }

        // Both phone and code are valid, proceed with verification
        KeyboardUtils.hideSoftInput(this);
        onVerifySubmit(phone, code);
    }

    /**
     * Get the error message shown when phone input is empty.
     * Override to provide custom message.
     *
     * @return Error message for empty phone
     */
    protected String getEmptyPhoneMessage() {
        return "请输入手机号码";
    }

    /**
     * Get the error message shown when phone input is invalid.
     * Override to provide custom message.
     *
     * @return Error message for invalid phone
     */
    protected String getInvalidPhoneMessage() {
        return "请输入正确的手机号码";
    }

    /**
     * Check if strict mobile number validation is enabled.
     * Override to use e-mail validation instead.
     *
     * @return true for strict mobile validation, false for e-mail validation
     */
    protected boolean isMobileCheckEnabled() {
        return true;
    }

    /**
     * Handle request to send verification code.
     * Subclasses should override this to implement the network request.
     *
     * @param phone Phone number to send code to
     */
    protected void onCodeRequested(String phone) {
    }

    /**
     * Handle verification code submission.
     * Subclasses should override this to implement the network request.
     *
     * @param phone Phone number
     * @param code  Verification code
     */
    protected void onVerifySubmit(String phone, String code) {
    }

    /**
     * Handle response from code request.
     * Subclasses can override this to implement custom behavior.
     *
     * @param response JSON response data
     * @param message  Response message
     */
    protected void onCodeResponse(JSONObject response, String message) {
        // Default: show message
        showMessage(message);
    }

    /**
     * Handle response from verification submission.
     * Subclasses can override this to implement custom behavior.
     *
     * @param response JSON response data
     */
    protected void onVerifyResponse(JSONObject response) {
        // Default: do nothing
    }
}
