/*
 * Shows a keypad that builds a number as text in a display field and returns it to the launching
 * activity as an OK result. initProperties reads an item id, a minimum quantity and a
 * positive-only flag from the activity's extras, and initUI relies on that flag already being set
 * when it wires the minus button. Each button calls a small action that appends, deletes, clears
 * or toggles a leading minus on the display text. actionConfirm packs the text under CALCULATOR
 * with the item id, minimum quantity and every incoming extra, then finishes.
 */
package com.ixronex.ssp.numpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.NumpadFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;

public class NumpadFragment extends SFAFragment {
    /**
     * Extra key read in initProperties; when true, the minus button is blanked and disabled.
     */
    public static final String POSITIVE_ONLY = "PositiveOnly";

    /**
     * Kept so actionConfirm can copy every incoming extra back into the result intent.
     */
    private Bundle extras;
    private NumpadFragmentBinding mBinding;

    /**
     * These stay at their defaults when the activity has no extras; getString yields null if the
     * bundle lacks itemID.
     */
    private String itemID = "";
    private int minQty = 0;
    private boolean positiveOnly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.numpad_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        extras = getActivityExtras();
        if (extras != null) {
            itemID = extras.getString("itemID");
            minQty = extras.getInt("minQty");
            positiveOnly = extras.getBoolean(POSITIVE_ONLY, false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Lets keyboard input carry a sign and a decimal point too, matching what the buttons can
        // produce.
        mBinding.calcDialogDisplay.setKeyListener(DigitsKeyListener.getInstance(true, true));

        mBinding.zeroBtn.setOnClickListener(v -> actionValue("0"));
        mBinding.oneBtn.setOnClickListener(v -> actionValue("1"));
        mBinding.twoBtn.setOnClickListener(v -> actionValue("2"));
        mBinding.threeBtn.setOnClickListener(v -> actionValue("3"));
        mBinding.fourBtn.setOnClickListener(v -> actionValue("4"));
        mBinding.fiveBtn.setOnClickListener(v -> actionValue("5"));
        mBinding.sixBtn.setOnClickListener(v -> actionValue("6"));
        mBinding.sevenBtn.setOnClickListener(v -> actionValue("7"));
        mBinding.eightBtn.setOnClickListener(v -> actionValue("8"));
        mBinding.nineBtn.setOnClickListener(v -> actionValue("9"));
        mBinding.dotBtn.setOnClickListener(v -> actionValue("."));
        mBinding.backspaceBtn.setOnClickListener(v -> actionBackspace());
        mBinding.clearBtn.setOnClickListener(v -> actionClear());
        mBinding.okBtn.setOnClickListener(v -> actionConfirm());

        // In this case no click listener is attached, so the button can never toggle the sign.
        if (positiveOnly) {
            mBinding.negativeBtn.setText("");
            mBinding.negativeBtn.setEnabled(false);
        } else {
            mBinding.negativeBtn.setOnClickListener(v -> actionNegative());
        }
    }

    private void actionValue(String value) {
        mBinding.calcDialogDisplay.append(value);
    }

    private void actionClear() {
        mBinding.calcDialogDisplay.setText("");
    }

    /**
     * Toggles a leading minus: "12" becomes "-12" and "-12" becomes "12"; an empty display stays
     * empty, so the button never produces a lone "-".
     */
    private void actionNegative() {
        String val = mBinding.calcDialogDisplay.getText().toString();
        if (val.length() > 0) {
            if (val.startsWith("-")) {
                mBinding.calcDialogDisplay.setText(val.substring(1));
            } else {
                mBinding.calcDialogDisplay.setText("-" + val);
            }
        }
    }

    /**
     * Drops the last character; an empty display is left as it is.
     */
    private void actionBackspace() {
        String val = mBinding.calcDialogDisplay.getText().toString();
        if (val.length() > 0) {
            mBinding.calcDialogDisplay.setText(val.substring(0, val.length() - 1));
        }
    }

    private void actionConfirm() {
        String result = mBinding.calcDialogDisplay.getText().toString();
        // An empty display or a lone dot, ignoring surrounding spaces, is returned as "1", so
        // confirming without typing yields 1.
        if (result.equals("") || result.trim().equals(".")) {
            result = "1";
        }

        Intent intent = new Intent();
        intent.putExtra("CALCULATOR", result);
        intent.putExtra("itemID", itemID);
        intent.putExtra("minQty", minQty);

        // Copied after the three puts, so an incoming extra with the same key, such as itemID,
        // minQty or CALCULATOR, replaces the value put above.
        if(extras != null){
            intent.putExtras(extras);
        }

        // The result must be set on the host activity before finish runs so the caller receives
        // it.
        this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
