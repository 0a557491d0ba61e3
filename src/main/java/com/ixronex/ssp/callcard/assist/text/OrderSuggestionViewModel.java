/*
 * Drives the text order assist through the stages held in stageLD. parse sends the message in the
 * background, turns the reply into form details and moves to REVIEW; updateFormDetail swaps a
 * line's product; confirm writes the lines and moves to COMPLETE. formDetails is the one list
 * shared with the views through formDetailsLD, and rows edit its entries in place, so confirm sees
 * their changes. The raw message is kept so that toStage(FORM) can put it back into the text
 * field.
 */
package com.ixronex.ssp.callcard.assist.text;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.callcard.assist.text.api.OrderSuggestion;
import com.ixronex.ssp.callcard.assist.text.api.OrderSuggestionItem;
import com.ixronex.ssp.callcard.assist.text.api.OrderSuggestionUom;
import com.ixronex.ssp.callcard.order.CallCardOrderFormService;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Order assist by text: the typed message is sent to the back office, each line it understood
 * becomes a form detail matched to the call card's loaded products, the user reviews them, and
 * confirming writes the quantities into the call card order.
 */
public class OrderSuggestionViewModel extends SFAViewModel {
    private SyncProfile syncProfile;
    private SFAAPIErrorHandler apiErrorHandler;
    private CallCardOrderFormService ccOrderFormService;
    /**
     * Kept apart from messageLD so that setMessage can update it without notifying observers.
     */
    private String message = "";
    private List<OrderSuggestionFormDetail> formDetails = new ArrayList<>();

    private MutableLiveData<Integer> stageLD;
    private MutableLiveData<String> messageLD;
    private MutableLiveData<ErrorMessage> errorLD;
    private MutableLiveData<List<OrderSuggestionFormDetail>> formDetailsLD;

    public OrderSuggestionViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        syncProfile = new SyncProfile(getContext());
        apiErrorHandler = new SFAAPIErrorHandler(getContext());
        ccOrderFormService = new CallCardOrderFormService();
        stageLD = new MutableLiveData<>();
        messageLD = new MutableLiveData<>();
        errorLD = new MutableLiveData<>();
        formDetailsLD = new MutableLiveData<>();
    }

    public LiveData<Integer> getStage() {
        return stageLD;
    }

    public LiveData<String> getMessage() {
        return messageLD;
    }

    public LiveData<ErrorMessage> getError() {
        return errorLD;
    }

    public LiveData<List<OrderSuggestionFormDetail>> getFormDetails() {
        return formDetailsLD;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void toStage(int stage) {
        if (stage == OrderSuggestionStage.FORM) {
            // The kept text is republished only on entering FORM, for example when going back to
            // edit after a review.
            messageLD.setValue(message);
        }
        stageLD.setValue(stage);
    }

    public void parse(String message) {
        this.message = message;
        // Null, empty or blank text posts EMPTY_MESSAGE and starts no request.
        if (message == null || message.trim().isEmpty()) {
            errorLD.setValue(new ErrorMessage(OrderSuggestionError.EMPTY_MESSAGE));
            return;
        }

        // The customer id is read on the calling thread, before the task starts.
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        SFABackgroundTask<Void, Void, Void, List<OrderSuggestion>> task = new SFABackgroundTask.Builder<Void, Void, Void, List<OrderSuggestion>>()
                .doInBackground((t, params) -> {
                    try {
                        APIManager apiManager = new APIManager(syncProfile.getBaseUrl());
                        AuthService authService = new AuthService(apiManager);
                        // Each parse logs in, and the finally block logs out even when
                        // interpretOrder throws.
                        authService.login(syncProfile);
                        try {
                            return new OrderSuggestionService(apiManager).interpretOrder(customerId, MyApplication.SELECTED_DIVISION, message);
                        } finally {
                            authService.logout();
                        }
                    } catch (Throwable e) {
                        ErrorMessage error = apiErrorHandler.parse(e);
                        if (error != null) errorLD.postValue(error);
                        return null;
                    }
                })
                .post((t, suggestions) -> {
                    // A null result means the call failed, so the list and stage stay as they
                    // were.
                    if (suggestions != null) {
                        formDetails = toFormDetails(suggestions);
                        formDetailsLD.setValue(formDetails);
                        stageLD.setValue(OrderSuggestionStage.REVIEW);
                    }
                }).build();
        task.execute();
        addTask(task);
    }

    /**
     * Each understood line keeps the candidates found among the loaded products, best first; the
     * first becomes the choice. Lines matching no loaded product are left out.
     */
    protected List<OrderSuggestionFormDetail> toFormDetails(List<OrderSuggestion> suggestions) {
        List<OrderSuggestionFormDetail> details = new ArrayList<>();
        for (OrderSuggestion suggestion : suggestions) {
            List<OrderSuggestionFormDetail> options = new ArrayList<>();
            // A suggestion with null items is treated as having none, and so it is dropped.
            for (OrderSuggestionItem item : suggestion.getItems() == null ? new ArrayList<OrderSuggestionItem>() : suggestion.getItems()) {
                Map<String, Object> data = ccOrderFormService.findOrderDetail(item.getItemId());
                // Candidates whose item is not among the call card's loaded products, or whose
                // product has no units, are skipped.
                if (data == null) continue;
                List<UomObject> uoms = ccOrderFormService.getUoms(data);
                if (uoms.isEmpty()) continue;
                // A missing quantity defaults to 1. Every candidate of a line gets the same
                // quantity and the same unit rule.
                int qty = suggestion.getQty() != null ? suggestion.getQty() : 1;
                options.add(new OrderSuggestionFormDetail(suggestion.getMessage(), data, uoms, findUomId(suggestion, uoms), qty, item.getScore()));
            }
            // The first kept candidate, in the order the reply lists them, becomes the line. Its
            // options list also contains the candidate itself.
            if (!options.isEmpty()) {
                OrderSuggestionFormDetail detail = options.get(0);
                detail.setOptions(options);
                details.add(detail);
            }
        }
        return details;
    }

    private String findUomId(OrderSuggestion suggestion, List<UomObject> uoms) {
        // The first suggested unit, in reply order, that the product has wins; for example,
        // suggested [box, pcs] against product units [pcs, box] gives box. Otherwise the product's
        // first unit is used, and that list is never empty here because empty ones were skipped.
        for (OrderSuggestionUom uom : suggestion.getUoms() == null ? new ArrayList<OrderSuggestionUom>() : suggestion.getUoms()) {
            for (UomObject u : uoms) {
                if (u.getStrUomId() != null && u.getStrUomId().equals(uom.getUomId())) return u.getStrUomId();
            }
        }
        return uoms.get(0).getStrUomId();
    }

    public OrderSuggestionFormDetail getFormDetail(int position) {
        // Positions out of range return null instead of throwing.
        return position >= 0 && position < formDetails.size() ? formDetails.get(position) : null;
    }

    /**
     * Switches the line at position to another of its candidates, keeping quantity and options,
     * and goes back to the review.
     */
    public void updateFormDetail(int position, int index) {
        OrderSuggestionFormDetail current = formDetails.get(position);
        OrderSuggestionFormDetail option = current.getOptions().get(index);
        // The chosen option takes over the current quantity and the shared options list, then
        // replaces the line. The old object stays in the options list.
        option.setQty(current.getQty());
        option.setOptions(current.getOptions());
        formDetails.set(position, option);
        // Setting the same list instance again still notifies observers.
        formDetailsLD.setValue(formDetails);
        stageLD.setValue(OrderSuggestionStage.REVIEW);
    }

    public void confirm() {
        for (OrderSuggestionFormDetail detail : formDetails) {
            // Each line sends its current item, unit and quantity, including lines whose quantity
            // is 0.
            ccOrderFormService.updateOrderQty(detail.getItemId(), detail.getUomId(), detail.getQty());
        }
        // The refresh runs once, after all quantities are written, and before the stage moves to
        // COMPLETE.
        ccOrderFormService.refresh();
        stageLD.setValue(OrderSuggestionStage.COMPLETE);
    }
}
