package com.rallevia.frameworkui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rallevia.frameworkui.R;

/**
 * Fragment with set-up hooks: initProperties, then initUI, run in onActivityCreated, after the view
 * and its onViewCreated work exist (subclasses' initProperties read their view bindings). The
 * helpers act on the host activity.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initProperties(savedInstanceState);
        initUI();
    }

    protected void initProperties(Bundle savedInstanceState) {
        initProperties();
    }

    protected void initProperties() {
    }

    protected void initUI() {
    }

    /**
     * Shows or hides the view's loadingView, if it has one.
     */
    protected void showLoading(boolean show) {
        View loading = getView() != null ? getView().findViewById(R.id.loadingView) : null;
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && loading instanceof ImageView) {
                showLoading((ImageView) loading);
            }
        }
    }

    /**
     * Called when the loading image is shown; subclasses animate it.
     */
    protected void showLoading(ImageView imageView) {
    }

    protected void showActionbar(boolean show) {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                if (show) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
            }
        }
    }

    /**
     * The extras of the intent that started the host activity.
     */
    protected Bundle getActivityExtras() {
        return getActivity().getIntent().getExtras();
    }

    public void finish() {
        getActivity().finish();
    }

    public void finish(int resultCode) {
        getActivity().setResult(resultCode);
        finish();
    }

    protected void hideSoftKey(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The theme's colour for the attribute.
     */
    protected int getColor(int attr) {
        return BaseTheme.getColor(getContext(), attr);
    }
}
