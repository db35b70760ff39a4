package com.android.yucai17.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.yucai17.BaseWebActivity;
import com.android.yucai17.entity.MoneyDetailEntity;

/**
 * 保险 [详情] 点击
 */
final class InsuranceDetailListener extends ClickableSpan {
    final MoneyDetailActivity activity;

    /**
     * The entity is held rather than its URL, so insuranceUrl is read at click time.
     */
    private final MoneyDetailEntity entity;

    InsuranceDetailListener(MoneyDetailActivity activity, MoneyDetailEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The page title is fixed; insuranceUrl is passed on as it is, even when null.
        BaseWebActivity.startWebActivityWithBack(activity, "保险详情", entity.insuranceUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour comes from the ForegroundColorSpan set on the same range; only the underline
        // is removed.
        ds.setUnderlineText(false);
    }
}
