/*
 * Shows the final registration screen, rendering the message passed from the previous step as HTML
 * and closing when the confirm button is tapped.
 */
package com.android.yucai17.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.yucai17.BaseTitleActivity;
import com.android.yucai17.R;

public class RegisterSuccessActivity extends BaseTitleActivity {

    private TextView contentView;
    private String message;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        message = intent.getStringExtra("message");
    }

    @Override
    public int getContentResId() {
        return R.color.white;
    }

    @Override
    public int getToolbarResId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void onNavigate(View view, Intent intent) {
        setTitleWithBack("注册");
        logDebug("--message-->" + message);
        // A null or empty message leaves the layout's own text in place; otherwise the string's
        // HTML tags are rendered as formatted text.
        if (!isNullOrEmpty(message)) {
            contentView.setText(Html.fromHtml(message));
        }
    }

    @Override
    public void findViewsById(View view) {
        contentView = (TextView) findView(view, R.id.tv_content);
        findView(view, R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other clicks get only the base onClick handling called above.
        if (R.id.btn_sure == v.getId()) finish();
    }
}
