/*
 * A ProgressDialog that can also hide its progress-number text: a null format passed to
 * setProgressNumberFormat hides that view through reflection on the platform's private
 * mProgressNumber field.
 */
package com.ixronex.ssp.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

public class SimpleProgressBar extends ProgressDialog {
    private TextView messageTxt;

    public SimpleProgressBar(Context context) {
        super(context);
    }

    public SimpleProgressBar(Context context, int theme) {
        super(context, theme);
    }

    /**
     * If the field cannot be found or read, or is still null, the exception is caught and logged
     * as a warning and the number stays visible.
     */
    @Override
    public void setProgressNumberFormat(String format) {
        super.setProgressNumberFormat(format);

        if( format == null ) {
            try {
                Field mProgressNumber = ProgressDialog.class.getDeclaredField("mProgressNumber");
                mProgressNumber.setAccessible(true);
                TextView pNumber = (TextView)mProgressNumber.get( SimpleProgressBar.this );
                mProgressNumber.setAccessible(false);
                pNumber.setVisibility(View.GONE);
            } catch(Exception ex) {
                Log.w( "ProgressDialog" , "Failed to hide the progress number via reflection." , ex );
            }
        }
    }
}
