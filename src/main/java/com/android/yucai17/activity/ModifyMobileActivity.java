/*
 * Changes the user's mobile number in two rounds on the shared verify-code screen, with
 * phoneTokenId as the round marker. Round one verifies the current number (shown locked) through
 * checkPhoneCode and keeps the returned phoneTokenId; round two sends the new number, its code and
 * that token to modfiyMobile. On success the stored mobile is updated, the home loader flagged,
 * and the activity closes with RESULT_OK.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.view.View;

import com.android.yucai17.VerifyPhoneActivity;
import com.android.yucai17.dialog.AppDialogs;
import com.android.yucai17.entity.UserEntity;
import com.android.yucai17.logic.HomeLoader;
import com.android.yucai17.logic.LoginManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ModifyMobileActivity extends VerifyPhoneActivity {

    private String newMobile;

    /**
     * Empty during round one; set from the first verify response and then sent with the second.
     */
    private String phoneTokenId;

    @Override
    public void onNavigate(View rootView, Intent intent) {
        setTitleText("修改手机号码");
        phoneInput.setText(LoginManager.getInstance().getUser().mobile);
        phoneInput.setEnabled(false);
    }

    @Override
    protected void onCodeRequested(String phone) {
        RequestParams params = new RequestParams();
        params.put("pageId", "changeMobile");
        params.put("phone", phone);

        String url = "https://www.finance-app.example/api/verifyCode/sendPhoneCode";
        requestPostWithMessage(url, params, codeRequestCallback, null);
    }

    @Override
    protected void onCodeResponse(JSONObject rsp, String message) {
        super.onCodeResponse(rsp, message);
        if (rsp.optBoolean("debug")) {
            // With debug true the code from "phoneCode" is shown in an alert.
            AppDialogs.showAlert(this, "显示验证码", rsp.optString("phoneCode"));
        }
    }

    @Override
    protected void onVerifySubmit(String phone, String code) {
        newMobile = phone;
        RequestParams params = new RequestParams();
        UserEntity.addFixedParams(params);
        params.put("pageId", "changeMobile");
        params.put("phone", newMobile);
        params.put("verifyCode", code);

        String url;
        // The URL follows phoneTokenId: with a token it is the change call, otherwise the check of
        // the current number.
        if (!isNullOrEmpty(phoneTokenId)) {
            params.put("phoneTokenId", phoneTokenId);
            url = "https://www.finance-app.example/api/user/modfiyMobile";
        } else {
            url = "https://www.finance-app.example/api/user/checkPhoneCode";
        }
        requestPostWithMessage(url, params, verifyRequestCallback, null);
    }

    @Override
    protected void onVerifyResponse(JSONObject rsp) {
        if(isNullOrEmpty(phoneTokenId)){
            // optString returns an empty string when the key is missing, so the next submit would
            // repeat round one.
            phoneTokenId = rsp.optString("phoneTokenId");
            phoneInput.setText("");
            phoneInput.setHint("输入新手机号码");
            phoneInput.setEnabled(true);
            codeInput.setText("");
            nextButton.setText("确认");
        } else {
            toast("恭喜您，修改成功！");
            LoginManager.getInstance().getUser().mobile = newMobile;
            // Set so the home loader reloads with the new number.
            HomeLoader.loading = true;
            setResult(RESULT_OK);
            finish();
        }
    }

}
