package com.rallevia.frameworkui.spinner;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rallevia.frameworkui.R;

/**
 * Spinner adapter of labelled values; each row shows its item's label.
 */
public class SpinnerAdapter<T> extends ArrayAdapter<SpinnerItem<T>> {

    public SpinnerAdapter(Context context) {
        super(context, R.layout.view_spinner);
        setDropDownViewResource(R.layout.view_spinner_item);
    }

    @Override
    public SpinnerItem<T> getItem(int position) {
        return super.getItem(position);
    }
}
