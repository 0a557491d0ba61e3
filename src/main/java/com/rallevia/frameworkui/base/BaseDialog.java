package com.rallevia.frameworkui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.R;

/**
 * Dialog built in three steps when first shown: initView (sets the content), initProperties,
 * initUI.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initProperties();
        initUI();
    }

    protected void initProperties() {
    }

    protected void initView() {
    }

    protected void initUI() {
    }

    /**
     * Shows or hides the content's loadingView, if it has one.
     */
    protected void showLoading(boolean show) {
        View loading = findViewById(R.id.loadingView);
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stretches the dialog over the whole screen.
     */
    protected void fullscreen() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
