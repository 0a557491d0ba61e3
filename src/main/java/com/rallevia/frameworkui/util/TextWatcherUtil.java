package com.rallevia.frameworkui.util;

import android.text.Editable;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;

import java.util.function.Consumer;

public class TextWatcherUtil {

    /**
     * A watcher that hands the text to action after each change.
     */
    public static SimpleTextWatcher afterTextChanged(Consumer<String> action) {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                action.accept(s.toString());
            }
        };
    }
}
