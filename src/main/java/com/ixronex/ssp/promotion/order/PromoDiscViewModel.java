/*
 * Edits the four tiered discount percentages of one order detail. load turns disc_percent_01 to 04
 * and MaxDisc1 to 4 into four Disc/MaxDisc rows and publishes them. setDisc updates one row and
 * revalidates. save writes the values back into the same detail map only when no row exceeds its
 * ceiling, then publishes a SaveInfo carrying the row position. load must come first, because
 * setDisc, validate and save all use discDetails.
 */
package com.ixronex.ssp.promotion.order;

import android.app.Application;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PromoDiscViewModel extends SFAViewModel {

    protected MutableLiveData<List<Map<String, String>>> discDetailsLD;
    protected List<Map<String, String>> discDetails;
    protected int pos;
    protected Map<String, String> detail;
    protected MutableLiveData<SaveInfo> savedLD;
    private SaveInfo saved;
    protected List<ErrorMessage> errors = new ArrayList<>();
    protected MutableLiveData<List<ErrorMessage>> errorsLD = new MutableLiveData<>();
    /**
     * The index into this array is also the row index, and tier i + 1 pairs with MaxDisc(i + 1).
     */
    String[] discKeys = {"disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04"};

    public PromoDiscViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        discDetailsLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();
    }

    public void load(int pos, Map<String, String> detail) {
        this.pos = pos;
        this.detail = detail;
        discDetails = new ArrayList<>();

        // i is incremented while the key is read, so maxDiscKey is 1-based: the first pass reads
        // disc_percent_01 and MaxDisc1.
        for (int i = 0; i < discKeys.length;) {
            String discKey = discKeys[i++];
            String maxDiscKey = "MaxDisc"+i;

            double disc = toDouble(detail.get(discKey));
            // A missing or non-numeric ceiling becomes 0, so any positive discount on that tier
            // then fails validation.
            double maxDisc = toDouble(detail.get(maxDiscKey));
            Map<String, String> item = new ArrayMap<>();
            item.put("Disc", String.valueOf(disc));
            item.put("MaxDisc", String.valueOf(maxDisc));

            discDetails.add(item);
        }

        discDetailsLD.postValue(discDetails);
        validate();
    }

    protected double toDouble(String v) {
        try {
            // A null value throws NullPointerException in parseDouble and, like unparseable text,
            // yields 0.
            return Double.parseDouble(v);
        } catch (NumberFormatException | NullPointerException ex) {
            //ignore
        }

        return 0;
    }

    public LiveData<List<Map<String, String>>> getDiscDetails() {
        return discDetailsLD;
    }

    public LiveData<List<ErrorMessage>> getErrors() {
        return errorsLD;
    }

    public LiveData<SaveInfo> getSaved() {
        return savedLD;
    }

    public void setDisc(int pos, String v) {
        Map<String, String> disc = this.discDetails.get(pos);
        // pos must be 0 to 3. The value is reformatted for display before it is stored, and that
        // formatted text is what validate and save read.
        disc.put("Disc", MyApplication.displayPercentDecimalPlace(toDouble(v)));

        validate();
    }

    public boolean validate() {
        errors = new ArrayList<>();

        for (int i = 0; i < discDetails.size(); i++) {
            Map<String, String> disc = this.discDetails.get(i);

            String v = disc.get("Disc");
            String max = disc.get("MaxDisc");
            double num = toDouble(v);
            double maxDisc = toDouble(max);

            // A value equal to the ceiling passes. Example: Disc 10 with MaxDisc 8 adds an error
            // tagged with the row index.
            if(num > maxDisc){
                ErrorMessage error = new ErrorMessage(getContext().getString(R.string.max_disc_allow, max));
                error.addParam(i);
                errors.add(error);
            }
        }

        // Posted even when the list is empty, so observers can clear errors shown earlier.
        errorsLD.postValue(errors);
        return errors.isEmpty();
    }

    public void save() {
        if (validate()) {
            for (int i = 0; i < discDetails.size(); i++) {
                String discKey = discKeys[i];
                Map<String, String> disc = this.discDetails.get(i);
                // detail is the map passed to load, so the new percentages are visible to whoever
                // holds that same map.
                detail.put(discKey, disc.get("Disc"));
            }
            // The row position is carried back as a string so the observer knows which row was
            // edited.
            saved = new SaveInfo(String.valueOf(pos), true);
            savedLD.postValue(saved);
        }
    }
}
