/*
 * Compound number input made of a text field with decrement and increment buttons, inflated from a
 * data-binding layout into this layout. Constructors inflate the views, and onFinishInflate then
 * applies width, length limit and gravity and wires both buttons. Most public methods pass
 * straight through to the text field. Added text watchers are also kept in a list so that
 * clearTextChangedListeners can detach them.
 */
package com.rallevia.frameworkui.numberpicker;

import android.content.Context;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rallevia.frameworkui.R;
import com.rallevia.frameworkui.databinding.ViewNumberPickerBinding;
import com.rallevia.frameworkui.util.DataBindingUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NumberPicker extends LinearLayout {
    private static final int DEFAULT_MIN_EMS = 5;
    private static final int DEFAULT_MAX_LENGTH = 7;
    private static final int DEFAULT_PADDING = 0;
    /**
     * Prints at most six fraction digits and drops trailing zeros, always with a dot separator:
     * 2.0 prints "2" and 2.5 prints "2.5".
     */
    private static final DecimalFormat FMT = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private ViewNumberPickerBinding mBinding;

    /**
     * Stored so onFinishInflate can copy it to the text field after the views exist.
     */
    private int gravity;
    private int minEms = DEFAULT_MIN_EMS;
    private int maxLength = DEFAULT_MAX_LENGTH;
    /**
     * Only chooses the input type in setDecimal; nothing else reads it here.
     */
    private int decimal = 0;

    /**
     * Mirrors the watchers added through addTextChangedListener, because the text field offers no
     * way to remove them all at once.
     */
    private List<TextWatcher> textWatcherList = new ArrayList<>();

    public NumberPicker(Context context) {
        super(context);
        initViews();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttribute(attrs);

        initViews();
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttribute(attrs);

        initViews();
    }

    public List<TextWatcher> getTextWatcherList() {
        return textWatcherList;
    }

    private void initAttribute(AttributeSet attributeSet) {
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBinding = DataBindingUtil.inflate(inflater, R.layout.view_number_picker, this, true);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        mBinding.numberTxt.addTextChangedListener(textWatcher);
        getTextWatcherList().add(textWatcher);
    }

    public void clearTextChangedListeners() {
        for(TextWatcher textWatcher : getTextWatcherList()) {
            mBinding.numberTxt.removeTextChangedListener(textWatcher);
        }
        getTextWatcherList().clear();
    }

    public String getText() {
        return mBinding.numberTxt.getText().toString();
    }

    public void setText(String text) {
        mBinding.numberTxt.setText(text);
    }

    public void setHint(String hint) {
        mBinding.numberTxt.setHint(hint);
    }

    public void setError(String error) {
        mBinding.numberTxt.setError(error);
    }

    public boolean hasError() {
        return mBinding.numberTxt.getError() != null;
    }

    /**
     * Zero allows whole numbers only; any other value also allows a decimal point.
     */
    public void setDecimal(int decimal) {
        this.decimal = decimal;

        if (decimal == 0) {
            mBinding.numberTxt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        } else {
            mBinding.numberTxt.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    public int getDecimal() {
        return decimal;
    }

    public int getSelectionStart() {
        return mBinding.numberTxt.getSelectionStart();
    }

    public void setSelection(int index) {
        mBinding.numberTxt.setSelection(index);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);

        this.gravity = gravity;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();

        // The returned state is the text field's own, and onRestoreInstanceState hands it back to
        // the same field.
        return mBinding.numberTxt.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

        mBinding.numberTxt.onRestoreInstanceState(state);
    }

    /**
     * The framework calls this after inflating the view from XML, and the button handlers are
     * attached only here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);

        mBinding.numberTxt.setMinEms(minEms);
        mBinding.numberTxt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        mBinding.numberTxt.setGravity(gravity);

        // Decrement subtracts one only from non-negative values and clears the field whenever the
        // result is negative: "3" becomes "2", "0.5" becomes empty, and "0" becomes empty. Text
        // that does not parse is cleared, and empty text stays empty.
        mBinding.decrBtn.setOnClickListener(view -> {
            String strQty = mBinding.numberTxt.getText().toString();
            if (!strQty.equals("")) {
                try {
                    double dblQty = Double.parseDouble(strQty);
                    if (dblQty >= 0) {
                        dblQty = dblQty - 1;
                    }
                    if (dblQty < 0) {
                        mBinding.numberTxt.setText("");
                    } else {
                        mBinding.numberTxt.setText(FMT.format(dblQty));
                    }
                } catch (Exception e) {
                    mBinding.numberTxt.setText("");
                }
            }

            mBinding.numberTxt.requestFocus();
            mBinding.numberTxt.setSelection(mBinding.numberTxt.getText().length());
        });

        // Increment turns empty text into "1", adds one to non-negative values ("2.5" becomes
        // "3.5"), leaves negative values unchanged apart from reformatting, and clears text that
        // does not parse.
        mBinding.incrBtn.setOnClickListener(view -> {
            String strQty = mBinding.numberTxt.getText().toString();
            if (!strQty.equals("")) {
                try {
                    double dblQty = Double.parseDouble(strQty);
                    if (dblQty >= 0) {
                        dblQty = dblQty + 1;
                    }
                    mBinding.numberTxt.setText(FMT.format(dblQty));
                } catch (Exception e) {
                    mBinding.numberTxt.setText("");
                }
            } else {
                mBinding.numberTxt.setText("1");
            }

            // Focuses the field and puts the cursor after the last character so typing continues
            // at the end.
            mBinding.numberTxt.requestFocus();
            mBinding.numberTxt.setSelection(mBinding.numberTxt.getText().length());
        });
    }

    public void setOnTouchQtyListener(OnTouchListener onTouchQtyLister) {
        mBinding.numberTxt.setOnTouchListener(onTouchQtyLister);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mBinding.numberTxt.setEnabled(enabled);
        // When disabled, both buttons are removed from the layout with GONE rather than just
        // greyed out.
        mBinding.decrBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
        mBinding.incrBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void selectAll() {
        mBinding.numberTxt.requestFocus();
        mBinding.numberTxt.selectAll();
    }

    /**
     * Keeps the cursor where it was, clamped to the new text: a cursor at 4 with new text "12"
     * ends at 2.
     */
    public void setTextAndRefocus(String s) {
        int index = getSelectionStart();
        setText(s);
        setSelection(Math.min(index, s.length()));
    }
}
