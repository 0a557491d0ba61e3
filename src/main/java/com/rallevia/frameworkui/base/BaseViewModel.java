package com.rallevia.frameworkui.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;

/**
 * View model that reaches the application context and publishes its errors to the screen.
 */
public class BaseViewModel extends AndroidViewModel {
    protected MutableLiveData<ErrorMessage> errorLD = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public Context getContext() {
        return getApplication();
    }

    public LiveData<ErrorMessage> getError() {
        return errorLD;
    }

    /**
     * Forgets the last error once the screen has shown it.
     */
    public void clearError() {
        errorLD.setValue(null);
    }
}
