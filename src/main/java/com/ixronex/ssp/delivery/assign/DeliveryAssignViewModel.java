/*
 * Loads, edits, validates and saves the assignment of a driver and two deliverymen. load runs a
 * background task that reads the user list and the stored assignment into fields, then posts both
 * to LiveData for the screen. The setters change that same assignment object, and save checks it
 * against the ordered rules before writing it to the database. A failed check goes to the
 * inherited error LiveData, and a successful save goes to savedLD.
 */
package com.ixronex.ssp.delivery.assign;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.DeliveryAssignObject;
import com.ixronex.ssp.object.WndUserObject;
import com.ixronex.ssp.save.SaveInfo;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAssignViewModel extends SFAViewModel {
    private SspDb db;
    private MutableLiveData<List<WndUserObject>> wndUsersLD;
    private MutableLiveData<DeliveryAssignObject> deliveryAssignLD;
    private MutableLiveData<SaveInfo> savedLD;

    /**
     * Kept so that a new load can cancel a still-running one before replacing it.
     */
    private SFABackgroundTask<Void, Void, Void, Void> loadDeliveryTask;

    private List<WndUserObject> wndUsers;
    private DeliveryAssignObject deliveryAssign;
    private List<ErrorMessageValidator.ValidationRule> validationRules;

    public DeliveryAssignViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        this.db = SFADatabase.getDao(SspDb.class);
        deliveryAssignLD = new MutableLiveData<>();
        wndUsersLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();

        // Order matters here: validateFirst is handed the rules as driver, then deliveryman 1,
        // then deliveryman 2.
        validationRules = new ArrayList<>();
        validationRules.add(this::validateDriver);
        validationRules.add(this::validateDeliveryman1);
        validationRules.add(this::validateDeliveryman2);
    }

    public LiveData<List<WndUserObject>> getWndUsers() {
        return wndUsersLD;
    }

    public LiveData<DeliveryAssignObject> getDeliveryAssign() {
        return deliveryAssignLD;
    }

    public LiveData<SaveInfo> getSaved() { return savedLD; }

    public void load() {
        cancelTask(loadDeliveryTask);
        loadDeliveryTask = (SFABackgroundTask) new SFABackgroundTask.Builder()
                .doInBackground((task, voids) -> {
                    wndUsers = db.findWndUsers();
                    // A blank user labelled none is put at index 0, so the picker offers an empty
                    // choice ahead of the real users.
                    WndUserObject wndUser = new WndUserObject();
                    wndUser.setLabel(getString(R.string.none));
                    wndUsers.add(0, wndUser);

                    deliveryAssign = db.findDeliveryAssign(getContext());
                    // With no stored assignment a fresh object is used, so the setters and
                    // validators have an object to work on after load.
                    deliveryAssign = deliveryAssign == null? new DeliveryAssignObject(): deliveryAssign;
                    return null;
                })
                .post((task, aVoid) -> {
                    wndUsersLD.postValue(wndUsers);
                    deliveryAssignLD.postValue(deliveryAssign);
                })
                .build();
        addTask(loadDeliveryTask);
        loadDeliveryTask.execute();
    }

    private ErrorMessage validateDriver() {
        if (deliveryAssign.getDriver() == 0) {
            return new ErrorMessage(DeliveryAssignError.DRIVER);
        }
        return null;
    }

    private ErrorMessage validateDeliveryman1() {
        if (deliveryAssign.getDeliveryman1() == 0) {
            return new ErrorMessage(DeliveryAssignError.DELIVERYMAN_1);
        }
        return null;
    }

    private ErrorMessage validateDeliveryman2() {
        // Deliveryman 2 must differ from deliveryman 1. Once deliveryman 1 is set, a deliveryman 2
        // of 0 passes: ids 5 and 0 pass, but 5 and 5 fail.
        if (deliveryAssign.getDeliveryman1() == deliveryAssign.getDeliveryman2()) {
            return new ErrorMessage(DeliveryAssignError.DELIVERYMAN_2);
        }
        return null;
    }

    public ErrorMessage validate() {
        return ErrorMessageValidator.validateFirst(validationRules);
    }

    /**
     * deliveryAssign is assigned only by load's background step, so the setters need that step to
     * have run first.
     */
    public void setDriver(long driver) {
        deliveryAssign.setDriver(driver);
    }

    public void setDeliveryman1(long deliveryman1) {
        deliveryAssign.setDeliveryman1(deliveryman1);
    }

    public void setDeliveryman2(long deliveryman2) {
        deliveryAssign.setDeliveryman2(deliveryman2);
    }

    public void save() {
        ErrorMessage errorMessage = validate();
        if (errorMessage == null) {
            // Writes on the calling thread, then reports success through savedLD with a SaveInfo
            // built from null and true.
            db.saveDeliveryAssign(getContext(), deliveryAssign.getDriver(), deliveryAssign.getDeliveryman1(), deliveryAssign.getDeliveryman2());
            savedLD.postValue(new SaveInfo(null, true));
        } else {
            errorLD.postValue(errorMessage);
        }
    }
}
