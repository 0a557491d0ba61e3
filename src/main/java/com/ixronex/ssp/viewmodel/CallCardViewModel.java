/*
 * Adds no state or behaviour to SFAViewModel; its only constructor passes the Application to the
 * base class.
 */
package com.ixronex.ssp.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ixronex.ssp.base.SFAViewModel;

public class CallCardViewModel extends SFAViewModel {
    
    public CallCardViewModel(@NonNull Application application) {
        super(application);
    }
}
