/*
 * An activity that works as a small four-function calculator and returns the number on its display
 * to the activity that opened it. Digit, minus and dot buttons add text to the display through
 * actionValue. The plus, multiply, divide and equals buttons call calcLogic, which parses the
 * display into mathVariables and, if an operation is waiting, combines the two stored operands and
 * shows the result. The shared flag clearCalcDisplay makes the next key replace a shown result
 * instead of adding to it. OK sends back the display text and the launch extras through setResult,
 * and cancel sends RESULT_CANCELED.
 */
package com.ixronex.ssp.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CalculatorBinding;

import java.util.ArrayList;
import java.util.Locale;

public class Calculator extends BaseAppCompatActivity {

    private CalculatorBinding mBinding;

    /**
     * Set from the POSITIVE_ONLY extra. When it is true, the minus button is hidden, so a sign
     * can't be typed through the buttons.
     */
    private boolean positiveOnly;

    private Bundle extras;

    /**
     * Operation codes kept in currentOperation and nextOperation, where 0 means nothing is
     * waiting. EQUALS is turned into 0 before it is stored, so it is never the waiting operation.
     */
    private static final int ADD = 1;
    private static final int SUBTRACT = 2;
    private static final int MULTIPLY = 3;
    private static final int DIV = 4;
    private static final int EQUALS = 5;
    /**
     * Values for clearCalcDisplay only; they are a separate set from the operation codes even
     * though CLEAR equals ADD.
     */
    private static final int CLEAR = 1;
    private static final int DONT_CLEAR = 0;

    public static final String POSITIVE_ONLY = "PositiveOnly";

    /**
     * Holds the first operand between operator presses. A second value is only present inside
     * calcLogic, just before the two are reduced to their result.
     */
    private ArrayList<Float> mathVariables = new ArrayList<>();
    private float mathVariable1;
    private float mathVariable2;
    private int currentOperation = 0;
    private int clearCalcDisplay = DONT_CLEAR;
    private int nextOperation;
    private String itemID = "";
    /**
     * Passed through unchanged into the result intent; Bundle.getInt gives 0 when the key is
     * absent.
     */
    private int minQty = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initLayout();
        // initProperties must run before initUI, because initUI reads positiveOnly to set the
        // minus button's visibility.
        initProperties(savedInstanceState);
        initUI();
    }

    protected void initLayout() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.calculator);
    }

    protected void initProperties(Bundle savedInstanceState) {
        this.extras = this.getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString returns null for a missing key, so itemID can become null here
            // rather than staying "".
            this.itemID = extras.getString("itemID");
            this.minQty = extras.getInt("minQty");

            positiveOnly = extras.getBoolean(POSITIVE_ONLY, false);
        }
    }

    public void initUI() {
        // Input text must be numbers only
        mBinding.calcDialogDisplay.setKeyListener(DigitsKeyListener.getInstance(true,true));

        mBinding.digit0.setOnClickListener(v -> actionValue("0"));

        mBinding.digit1.setOnClickListener(v -> actionValue("1"));

        mBinding.digit2.setOnClickListener(v -> actionValue("2"));

        mBinding.digit3.setOnClickListener(v -> actionValue("3"));

        mBinding.digit4.setOnClickListener(v -> actionValue("4"));

        mBinding.digit5.setOnClickListener(v -> actionValue("5"));

        mBinding.digit6.setOnClickListener(v -> actionValue("6"));

        mBinding.digit7.setOnClickListener(v -> actionValue("7"));

        mBinding.digit8.setOnClickListener(v -> actionValue("8"));

        mBinding.digit9.setOnClickListener(v -> actionValue("9"));

        mBinding.minus.setOnClickListener(v -> actionValue("-"));

        mBinding.dot.setOnClickListener(v -> actionValue("."));

        mBinding.equal.setOnClickListener(v -> calcLogic(EQUALS));

        mBinding.plus.setOnClickListener(v -> calcLogic(ADD));

        mBinding.mul.setOnClickListener(v -> calcLogic(MULTIPLY));

        mBinding.div.setOnClickListener(v -> calcLogic(DIV));

        mBinding.del.setOnClickListener(v -> actionDelete());

        mBinding.ok.setOnClickListener(v -> actionConfirm());

        mBinding.cancel.setOnClickListener(v -> actionCancel());

        mBinding.minus.setVisibility(positiveOnly? View.GONE: View.VISIBLE);
    }

    /**
     * After an operator the display still shows the previous value. CLEAR makes the first key
     * press replace it: with "8.000" shown after pressing +, pressing 3 leaves "3".
     */
    private void actionValue(String val) {
        if (clearCalcDisplay == CLEAR) {
            mBinding.calcDialogDisplay.setText("");
        }

        clearCalcDisplay = DONT_CLEAR;

        mBinding.calcDialogDisplay.append(val);
    }

    private void actionDelete() {
        mBinding.calcDialogDisplay.setText("");
        mathVariable1 = 0.0f;
        mathVariable2 = 0.0f;
        // Removing the list from itself empties it, the same as clear().
        mathVariables.removeAll(mathVariables);
        currentOperation = 0;
        nextOperation  = 0;
    }

    private void actionConfirm() {
        String qty = mBinding.calcDialogDisplay.getText().toString();
        // An empty display or a lone dot is returned as "1". Any other text is returned exactly as
        // shown, for example "8.000" or "-".
        qty = qty.equals("") || qty.trim().equals(".")?"1":qty;

        Intent res = new Intent();
        res.putExtra("CALCULATOR", qty);
        res.putExtra("itemID", this.itemID);
        res.putExtra("minQty", this.minQty);

        // Intent.putExtras replaces existing keys, so any itemID, minQty or CALCULATOR value in
        // the launch extras overrides the values put above.
        if (this.extras != null) {
            res.putExtras(this.extras);
        }

        setResult(RESULT_OK, res);
        finish();
    }

    private void actionCancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Example: with 5 on the display, pressing + stores [5] and computes nothing, because no
     * operation is waiting; currentOperation then becomes ADD. Typing 3 and pressing = makes the
     * list [5, 3]. The ADD case reduces it to [8] and shows "8.000", then the EQUALS branch
     * empties the list. Pressing × instead of = would keep [8] and leave MULTIPLY waiting.
     */
    private void calcLogic(int operation){
        String disVal = this.mBinding.calcDialogDisplay.getText().toString();
        // An empty or unparseable display counts as 0.
        disVal = disVal.isEmpty()?"0":disVal;
        try {
            mathVariables.add(Float.parseFloat(disVal));
        } catch (NumberFormatException e) {
            mathVariables.add(0.0f);
        }
        nextOperation = operation;

        // Mapping EQUALS to 0 means the next operator press starts a new calculation from the
        // display value instead of applying an old operation.
        if(nextOperation == EQUALS)
            nextOperation = 0;

        // Each case assumes the list holds exactly two values: the earlier result at index 0 and
        // the value just parsed at index 1.
        switch (currentOperation){
            case ADD:
                mathVariable1 = mathVariables.get(0);
                mathVariable2 = mathVariables.get(1);
                mathVariables.removeAll(mathVariables);
                mathVariables.add(mathVariable1+mathVariable2);
                // Locale.US fixes '.' as the decimal separator, so parseFloat can read the shown
                // result back. For example, 2.5 + 1 shows "3.500".
                this.mBinding.calcDialogDisplay.setText(String.format(Locale.US, "%.3f",mathVariables.get(0)));
                break;
            case SUBTRACT:
                mathVariable1 = mathVariables.get(0);
                mathVariable2 = mathVariables.get(1);
                mathVariables.removeAll(mathVariables);
                mathVariables.add(mathVariable1-mathVariable2);
                this.mBinding.calcDialogDisplay.setText(String.format(Locale.US, "%.3f", mathVariables.get(0)));
                break;
            case MULTIPLY:
                mathVariable1 = mathVariables.get(0);
                mathVariable2 = mathVariables.get(1);
                mathVariables.removeAll(mathVariables);
                mathVariables.add(mathVariable1*mathVariable2);
                this.mBinding.calcDialogDisplay.setText(String.format(Locale.US, "%.3f",mathVariables.get(0)));
                break;
            case DIV:
                mathVariable1 = mathVariables.get(0);
                mathVariable2 = mathVariables.get(1);
                mathVariables.removeAll(mathVariables);
                // Float division by zero gives Infinity or NaN instead of throwing, and that text
                // is what the display then shows.
                mathVariables.add(mathVariable1/mathVariable2);
                this.mBinding.calcDialogDisplay.setText(String.format(Locale.US, "%.3f",mathVariables.get(0)));
                break;
        }

        clearCalcDisplay = CLEAR;
        currentOperation = nextOperation;

        // After equals, the result stays only on the display. The next operator press parses it
        // from there as the new first operand.
        if (operation == EQUALS) {
             mathVariable1 = 0.0f;
             mathVariable2 = 0.0f;
             mathVariables.removeAll(mathVariables);
        }
    }
}
