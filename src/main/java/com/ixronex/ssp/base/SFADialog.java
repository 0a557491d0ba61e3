/*
 * DialogFragment base whose onCreate calls initView, initProperties and initUI in that order, with
 * helpers for a loading view and a full-screen window.
 */
package com.ixronex.ssp.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.rallevia.barcode.R;

public class SFADialog extends DialogFragment {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run in onCreate, before the dialog or its views exist, so the hooks cannot reach
        // dialog views.
        initView();
        initProperties();
        initUI();
    }

    protected void initView() {
        
    }
    
    protected void initProperties() {
    
    }
    
    protected void initUI() {
    
    }
    
    protected void showLoading(boolean show) {
        // getDialog() must already return the dialog; a layout without loadingView is silently
        // ignored.
        View loadingView = getDialog().findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setVisibility(show? View.VISIBLE: View.GONE);
        }
    }

    protected void fullscreen() {
        // Also needs the dialog to exist; both dimensions are set to MATCH_PARENT.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
