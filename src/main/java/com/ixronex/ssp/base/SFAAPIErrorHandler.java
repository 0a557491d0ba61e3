/*
 * Turns exceptions into coded ErrorMessage objects and shows them in an error dialog with an OK
 * button. parse assigns the codes 4 invalid URL, 5 JSON parse, 6 server error, 2 HTTP status and 1
 * I/O, and showDialog picks the dialog text from the code.
 */
package com.ixronex.ssp.base;

import android.content.Context;
import android.content.DialogInterface;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;

import java.io.IOException;

public class SFAAPIErrorHandler {
    private Context context;
    
    public SFAAPIErrorHandler(Context context) {
        this.context = context;
    }
    
    public void showDialog(ErrorMessage errMsg) {
        showDialog(errMsg, null);
    }
    
    public void showDialog(ErrorMessage errMsg, DialogInterface.OnClickListener onClickListener) {
        String message;
        // Codes 1, 4 and 5 get fixed localized text; 2, 3 and any other code, including 6, show
        // the message as given. For example, a ServerErrorException is parsed as code 6 and falls
        // through to the else branch, showing its own message.
        if (errMsg.getCode() == 1) {
            message = context.getString(R.string.check_conn_or_try_later);
        } else if (errMsg.getCode() == 4) {
            message = context.getString(R.string.invalid_sync_url);
        } else if (errMsg.getCode() == 2) {
            message = errMsg.getMessage();
        } else if (errMsg.getCode() == 3) {
            message = errMsg.getMessage();
        } else if (errMsg.getCode() == 5) {
            message = context.getString(R.string.invalid_res_server);
        } else {
            message = errMsg.getMessage();
        }

        SimpleDialog.error(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok, onClickListener)
            .show();
    }
    
    /**
     * Returns null for any other throwable, so callers must check the result before passing it to
     * showDialog. IOException is tested last, so any earlier type that extends it keeps its own
     * code.
     */
    public ErrorMessage parse(Throwable throwable) {
        ErrorMessage msg = null;
        
        if (throwable instanceof InvalidUrlException) {
            msg = new ErrorMessage(4, throwable.getMessage());
        } else if (throwable instanceof JsonParseException) {
            msg = new ErrorMessage(5, throwable.getMessage());
        } else if (throwable instanceof ServerErrorException) {
            msg = new ErrorMessage(6, throwable.getMessage());
        } else if (throwable instanceof HttpStatusException) {
            msg = new ErrorMessage(2, throwable.getMessage());
        } else if (throwable instanceof IOException) {
            msg = new ErrorMessage(1, throwable.getMessage());
        }
        
        return msg;
    }
}
