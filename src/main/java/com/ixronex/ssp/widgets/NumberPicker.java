/*
 * Compound input view made of a text field between a decrement and an increment button, inflated
 * from the number_picker layout. ButterKnife binds the three children in onFinishInflate, which
 * then applies the stored size, length and gravity settings and wires the buttons. The buttons
 * step the field's integer value, clearing it below zero or when it is not a number. Text watchers
 * added through this view are recorded so they can all be removed together later, and saved state
 * is that of the text field.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.R;

import java.util.ArrayList;
import java.util.List;

public class NumberPicker extends LinearLayout {

    /**
     * Defaults applied to the text field in onFinishInflate; initAttribute leaves them unchanged.
     */
    private static final float DEFAULT_TEXT_SIZE = 15f;
    private static final int DEFAULT_MIN_EMS = 5;
    private static final int DEFAULT_MAX_LENGTH = 5;

    @BindView(R.id.numberTxt)
    EditText numberTxt;

    @BindView(R.id.decrBtn)
    ImageButton decrBtn;

    @BindView(R.id.incrBtn)
    ImageButton incrBtn;

    private int minEms = DEFAULT_MIN_EMS;
    private int maxLength = DEFAULT_MAX_LENGTH;
    private float textSize = DEFAULT_TEXT_SIZE;
    private int gravity;

    /**
     * Holds every watcher added through addTextChangedListener, so clearTextChangedListeners
     * removes only those and not listeners attached to the field by other means.
     */
    private List<TextWatcher> textWatcherList = new ArrayList<>();

    public List<TextWatcher> getTextWatcherList() {
        return textWatcherList;
    }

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

    private void initAttribute(AttributeSet attrs) {
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.number_picker, this);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        numberTxt.addTextChangedListener(watcher);
        getTextWatcherList().add(watcher);
    }

    public void clearTextChangedListeners() {
        for (TextWatcher watcher : getTextWatcherList()) {
            numberTxt.removeTextChangedListener(watcher);
        }

        getTextWatcherList().clear();
    }

    public String getText() {
        return numberTxt.getText().toString();
    }

    public void setText(String text) {
        numberTxt.setText(text);
    }

    public void setHint(String text) {
        numberTxt.setHint(text);
    }

    public void setError(String error) {
        numberTxt.setError(error);
    }

    public boolean hasError() {
        return numberTxt.getError() != null;
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);

        // Kept so onFinishInflate can apply it to the text field once that field is bound.
        this.gravity = gravity;

        // May be called by the super constructor before the views are bound
        if (numberTxt != null) {
            numberTxt.setGravity(gravity);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The state returned is the text field's own; the value from super is discarded, and
        // onRestoreInstanceState hands the same object back to the field.
        super.onSaveInstanceState();
        return numberTxt.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        numberTxt.onRestoreInstanceState(state);
    }

    @Override
    protected void onFinishInflate() {
        // Must run first: the fields used below stay null until bound.
        ButterKnife.bind(this);

        setPadding(0, 0, 0, 0);

        numberTxt.setMinEms(minEms);
        // Caps input at maxLength characters, 5 by default.
        numberTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        numberTxt.setTextSize(textSize);
        numberTxt.setGravity(gravity);

        decrBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String strValue = numberTxt.getText().toString();

                if (!strValue.equals("")) {
                    try {
                        int value = Integer.parseInt(strValue);
                        // Only values of zero or more are stepped down; for example "1" becomes
                        // "0", "0" becomes -1 and is then cleared, and a negative value is left as
                        // is before being cleared.
                        if (value >= 0) {
                            value = value - 1;
                        }

                        if (value < 0) {
                            numberTxt.setText("");
                        } else {
                            numberTxt.setText(String.valueOf(value));
                        }
                    } catch (Exception ex) {
                        // Text that is not an integer, including values beyond int range, is
                        // cleared.
                        numberTxt.setText("");
                    }
                }

                // Focus and caret go to the end of the field so typing continues after the new
                // value.
                numberTxt.requestFocus();
                numberTxt.setSelection(numberTxt.getText().length());
            }

        });
        incrBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String strValue = numberTxt.getText().toString();

                if (!strValue.equals("")) {
                    try {
                        int value = Integer.parseInt(strValue);
                        // Negative values are not stepped, so "-3" stays "-3"; an empty field
                        // jumps straight to "1".
                        if (value >= 0) {
                            value = value + 1;
                        }

                        numberTxt.setText(String.valueOf(value));
                    } catch (Exception ex) {
                        numberTxt.setText("");
                    }
                } else {
                    numberTxt.setText("1");
                }

                numberTxt.requestFocus();
                numberTxt.setSelection(numberTxt.getText().length());
            }

        });
    }
}
