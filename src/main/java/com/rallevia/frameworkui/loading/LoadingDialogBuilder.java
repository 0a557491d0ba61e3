/*
 * Alert dialog builder whose content is an inflated loading layout. Both setMessage overloads
 * write into that layout's label, not the standard dialog message area, and return this so calls
 * still chain.
 */
package com.rallevia.frameworkui.loading;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.rallevia.frameworkui.R;
import com.rallevia.frameworkui.databinding.ViewLoadingDialogBinding;

public class LoadingDialogBuilder extends AlertDialog.Builder {
    private ViewLoadingDialogBinding mBinding;

    public LoadingDialogBuilder(Context context) {
        super(context);

        // Inflated with no parent because setView attaches the root to the dialog afterwards.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_loading_dialog, null, false);
        setView(mBinding.getRoot());
    }

    @Override
    public Builder setMessage(int messageId) {
        mBinding.messageLbl.setText(messageId);

        return this;
    }

    @Override
    public Builder setMessage(CharSequence message) {
        mBinding.messageLbl.setText(message);

        return this;
    }
}
