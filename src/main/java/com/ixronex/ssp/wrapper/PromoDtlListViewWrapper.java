/*
 * Holds one row of a promotion cart quantity layout: its binding and root view, plain fields that
 * describe the row, and public slots for the image, inventory and inventory-level tasks tied to
 * it. The data fields are set and read through simple accessors, and only the check box is looked
 * up lazily from the root.
 */
package com.ixronex.ssp.wrapper;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PromoCartQtySubviewBinding;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.widgets.CheckInvLevelTask;
import com.ixronex.ssp.widgets.LazyLoadInventoryA19;

public class PromoDtlListViewWrapper {
    CheckBox checkBox = null;
    String id = "";
    String uuid = "";

    String promo_uuid = "";
    String minQty = "";
    Button btnMinusQty = null;
    Button btnPlusQty = null;
    double iMin = 0;
    String groupBy = "";
    View base;

    public PromoCartQtySubviewBinding binding;

    public PromoDtlListViewWrapper(PromoCartQtySubviewBinding binding) {
        // The root is kept so that getCheckBox can search it later, after construction.
        this.base = binding.getRoot();
        this.binding = binding;
    }

    public SFABackgroundTask<Void, Void, Void, byte[]> loadImageTask;

    public LazyLoadInventoryA19 loadInvTask;
    public CheckInvLevelTask checkInvLevelTask;
    ImageView imgPreview = null;
    public void setMin(double min) {
        iMin = min;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMinQty() {
        return minQty;
    }

    public void setMinQty(String mq) {
        minQty = mq;
    }

    public String getUUId() {
        return uuid;
    }

    public void setUUId(String uuid) {
        this.uuid = uuid;
    }

    public String getPromoUUId() {
        return promo_uuid;
    }

    public void setPromoUUId(String promo_uuid) {
        this.promo_uuid = promo_uuid;
    }

    public CheckBox getCheckBox() {
        // The check box is found on the first call and cached. If the layout has no R.id.checkBox,
        // the field stays null and each call searches again.
        if (checkBox == null) {
            checkBox = (CheckBox) base.findViewById(R.id.checkBox);
        }
        return checkBox;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupByString(String data) {
        groupBy = data;
    }
}
