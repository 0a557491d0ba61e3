/*
 * A numeric keypad dialog that returns a whole number to a caller. The caller calls show with a
 * starting value and a listener. The dialog and its view binding are built on first use. Digit
 * buttons append to a display held to ten characters. OK hides the dialog and passes the listener
 * the display parsed as an int, or an empty string if parsing fails. Subclasses can hook
 * initProperties, which the constructor calls, and initUI, which runs once when the dialog is
 * first built.
 */
package com.ixronex.ssp.calculator;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CalculatorViewBinding;

import java.util.ArrayList;

public class CalculatorDialog {

    /**
     * setValue cuts longer text to its first 10 characters, so the display never holds more.
     */
    private static final int DEFAULT_MAX_LENGTH = 10;

    /**
     * Values for clearCalcDisplay: when it is CLEAR, a digit handler empties the display before
     * appending, then sets it back to DONT_CLEAR.
     */
    private static final int CLEAR = 1;
    private static final int DONT_CLEAR = 0;

    protected CalculatorViewBinding binding;
    protected AlertDialog dialog;
    protected Context context;

    protected CalculatorListener listener;

    protected int clearCalcDisplay = DONT_CLEAR;
    /**
     * The del button resets this list, both variables and both operation fields together.
     */
    protected ArrayList<Float> mathVariables = new ArrayList<Float>();
    protected float mathVariable1;
    protected float mathVariable2;

    int currentOperation = 0;
    int nextOperation;

    public interface CalculatorListener {
        void onConfirm(String value);
    }

    public CalculatorDialog(Context context) {
        this.context = context;
        initProperties();
    }

    /**
     * Builds the dialog and binding only on the first call, so binding stays null until show or
     * hide has run; append, setValue and remove all need it. initUI must follow inflation because
     * it wires listeners onto the binding's views.
     */
    protected AlertDialog getDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).setCancelable(true).create();
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.calculator_view, null, false);
            initUI();
            dialog.setView(binding.getRoot());
        }
        return dialog;
    }

    /**
     * The dialog is fetched (and built if needed) before setValue, because setValue writes into
     * the binding; a null value would fail in value.length().
     */
    public void show(String value, CalculatorListener listener) {
        this.listener = listener;
        getDialog().show();
        setValue(value);
    }

    protected void hide() {
        getDialog().hide();
    }

    /**
     * Goes through setValue so the length cap applies: display "1234567890" plus "5" stays
     * "1234567890".
     */
    protected void append(String value) {
        String display = binding.calcDialogDisplay.getText().toString();
        setValue(display+value);
    }

    protected void setValue(String value) {
        if (value.length() > DEFAULT_MAX_LENGTH)
            value = value.substring(0, DEFAULT_MAX_LENGTH);

        binding.calcDialogDisplay.setText(value);
    }

    /**
     * Drops the last character; an empty display is left unchanged.
     */
    protected void remove() {
        if (binding.calcDialogDisplay.length() > 0) {
            String display = binding.calcDialogDisplay.getText().toString();
            display = display.substring(0, display.length() - 1);
            binding.calcDialogDisplay.setText(display);
        }
    }

    /**
     * Called from the constructor, before the dialog or binding exist, so an override must not
     * touch the views.
     */
    protected void initProperties() {}

    protected void initUI() {
        // Every digit handler follows the same steps: empty the display if the flag is CLEAR,
        // reset the flag, then append its digit.
        binding.digit0.setOnClickListener(view-> {
            if(clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("0");
        });

        binding.digit1.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("1");
        });

        binding.digit2.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("2");
        });

        binding.digit3.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("3");
        });

        binding.digit4.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("4");
        });

        binding.digit5.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("5");
        });

        binding.digit6.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("6");
        });

        binding.digit7.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("7");
        });

        binding.digit8.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("8");
        });

        binding.digit9.setOnClickListener(view -> {
            if (clearCalcDisplay == CLEAR) {
                binding.calcDialogDisplay.setText("");
            }

            clearCalcDisplay = DONT_CLEAR;
            append("9");
        });

        // Clears the display and resets the list, both variables and both operation fields
        // together.
        binding.del.setOnClickListener(view -> {
            binding.calcDialogDisplay.setText("");
            this.mathVariable1 = 0;
            this.mathVariable2 = 0;
            // Removing the list from itself empties it.
            this.mathVariables.removeAll(this.mathVariables);
            this.currentOperation = 0;
            this.nextOperation = 0;

        });

        binding.remove.setOnClickListener(view -> {
            remove();
        });

        // Hides first, then reports. The parse round trip normalises the text, so "007" becomes
        // "7". An empty display gives "", and so does "9999999999", which exceeds int range.
        binding.ok.setOnClickListener(view -> {
            hide();
            if (listener != null)  {
                String value = binding.calcDialogDisplay.getText().toString();
                int numVal;
                String convertVal = "";
                try {
                    numVal = Integer.parseInt(value);
                    convertVal = String.valueOf(numVal);
                } catch (NumberFormatException e) {
                    // not a valid integer: confirm with an empty value
                }
                listener.onConfirm(convertVal);
            }
        });
    }
}
