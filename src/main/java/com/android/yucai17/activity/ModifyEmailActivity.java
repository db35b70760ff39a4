/*
 * Changes the user's bound email through the shared verify-code screen in two rounds. The first
 * round shows the current email locked and checks a code sent to it; when the verified email
 * equals the stored one, the screen resets for a new address. A second verified address that
 * differs from the stored one is saved to the user, flags the home loader and closes with
 * RESULT_OK.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.android.yucai17.VerifyPhoneActivity;
import com.android.yucai17.dialog.AppDialogs;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.HomeLoader;
import com.android.yucai17.logic.LoginManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ModifyEmailActivity extends VerifyPhoneActivity {

    /**
     * Remembered at submit so onVerifyResponse can tell the rounds apart.
     */
    private String newEmail;

    @Override
    public void onNavigate(View rootView, Intent intent) {
        setTitleText("修改绑定邮箱");
        phoneInput.setText(LoginManager.getInstance().getUser().email);
        phoneInput.setEnabled(false);
    }

    @Override
    protected String getEmptyPhoneMessage() {
        // These messages reuse the phone screen's validation for the email field.
        return "请输入新邮箱";
    }

    @Override
    protected String getInvalidPhoneMessage() {
        return "请输入正确的邮箱";
    }

    @Override
    protected boolean isMobileCheckEnabled() {
        return false;
    }

    @Override
    protected void onCodeRequested(String email) {
        RequestParams params = new RequestParams();
        UserEntity.addFixedParams(params);
        // pageId "changeEmail" is sent with both the code request and the check.
        params.put("pageId", "changeEmail");
        params.put("email", email);

        String url = "https://www.finance-app.example/api/user/sendEmailCode";
        requestPostWithMessage(url, params, codeRequestCallback, null);
    }

    @Override
    protected void onVerifySubmit(String email, String code) {
        newEmail = email;
        RequestParams params = new RequestParams();
        UserEntity.addFixedParams(params);
        params.put("pageId", "changeEmail");
        params.put("email", newEmail);
        params.put("verifyCode", code);

        String url = "https://www.finance-app.example/api/user/checkEmailCode";
        requestPostWithMessage(url, params, verifyRequestCallback, null);
    }

    @Override
    protected void onCodeResponse(JSONObject rsp, String message) {
        super.onCodeResponse(rsp, message);
        // When the response has debug true the code from "emailCode" is shown in an alert.
        if (rsp.optBoolean("debug")) {
            AppDialogs.showAlert(this, "显示验证码",
                    rsp.optString("emailCode"));
        }
    }

    @Override
    protected void onVerifyResponse(JSONObject rsp) {
        // Round one submits the locked current email, so equality means the old address was
        // verified; entering the same address again in round two just resets the screen once more.
        if(newEmail.equals(LoginManager.getInstance().getUser().email)){
            phoneInput.setText("");
            phoneInput.setHint("输入新邮箱");
            phoneInput.setEnabled(true);
            nextButton.setText("确认");
            codeInput.setText("");
            // Text with the email-address variation, so the keyboard suits email entry.
            phoneInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }else{
            toast("恭喜您，修改成功！");
            LoginManager.getInstance().getUser().email = newEmail;
            // Set so the home loader reloads with the new email.
            HomeLoader.loading = true;
            setResult(RESULT_OK);
            finish();
        }
    }

}
