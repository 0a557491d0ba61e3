/*
 * Holds the views and identifiers for one row of a promotion group list, and wires the row's minus
 * and plus buttons to step the quantity text in the bound layout. Each click reads the current
 * text, changes it by one and never lets it fall below iMin; empty text is left alone, and text
 * that does not parse is reset to iMin. The buttons and checkbox are looked up from the base view
 * on first access and cached. iMin is read when a button is clicked, so setMin can be called after
 * construction.
 */
package com.ixronex.ssp.promotion.group;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.GroupItemRowSubviewBinding;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.widgets.CheckInvLevelTask;
import com.ixronex.ssp.widgets.LazyLoadInventoryA19;

public class PromoGroupDetailViewHolder {
    View base;
    CheckBox checkBox = null;
    String id = "";
    String uuid = "";
    String promo_uuid = "";
    String minQty = "";
    Button btnMinusQty = null;
    Button btnPlusQty = null;
    ImageView imgPreview = null;
    /**
     * Quantity floor enforced by both buttons; it stays 0 until setMin is called.
     */
    int iMin = 0;
    String groupBy = "";
    public GroupItemRowSubviewBinding binding;
    public CheckInvLevelTask checkInvLevelTask;
    public LazyLoadInventoryA19 loadInvTask;
    public SFABackgroundTask<Void, Void, Void, byte[]> loadImageTask;

    public PromoGroupDetailViewHolder(View base, GroupItemRowSubviewBinding binding) {
        this.base = base;
        this.binding = binding;
        // A value of 0 or more is decremented and then clamped, so with iMin 2 the text "2"
        // becomes 1 and is set back to "2". A negative value is not decremented but is still
        // raised to iMin.
        getBtnMinusQty().setOnClickListener(view -> {
            String quantity = binding.txtPromoQty.getText().toString();
            // Empty text makes the click do nothing, so an empty field is not turned into iMin.
            if(!quantity.equals("")) {
                try {
                    int intQuantity = Integer.parseInt(quantity);
                    if (intQuantity >= 0) {
                        intQuantity--;
                    }
                    if (intQuantity < iMin) {
                        binding.txtPromoQty.setText(String.valueOf(iMin));
                    } else {
                        binding.txtPromoQty.setText(String.valueOf(intQuantity));
                    }
                } catch (Exception ex) {
                    // Non-numeric or out-of-range text falls back to the floor.
                    binding.txtPromoQty.setText(String.valueOf(iMin));
                }
            }
        });
        // Mirrors the minus button. With iMin 5, the text "3" becomes 4, which is still below the
        // floor, so "5" is shown.
        getBtnPlusQty().setOnClickListener(view -> {
            String quantity = binding.txtPromoQty.getText().toString();
            if(!quantity.equals("")) {
                try {
                    int intQuantity = Integer.parseInt(quantity);
                    if (intQuantity >= 0) {
                        intQuantity++;
                    }
                    if (intQuantity < iMin) {
                        binding.txtPromoQty.setText(String.valueOf(iMin));
                    } else {
                        binding.txtPromoQty.setText(String.valueOf(intQuantity));
                    }
                } catch (Exception ex) {
                    binding.txtPromoQty.setText(String.valueOf(iMin));
                }
            }
        });
    }

    /**
     * Only this int drives the buttons; the minQty string kept below is stored for callers and is
     * not read by the click handlers.
     */
    public void setMin(int min) {
        this.iMin = min;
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

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public String getUUId() {
        return uuid;
    }

    public void setUUId(String id) {
        this.uuid = id;
    }

    public String getPromoUUId() {
        return promo_uuid;
    }

    public void setPromoUUId(String id) {
        this.promo_uuid = id;
    }

    /**
     * The constructor calls this, so base must contain a view with this id before the holder is
     * built.
     */
    public Button getBtnMinusQty() {
        if(btnMinusQty == null) {
            btnMinusQty = base.findViewById(R.id.btn_minus_qty);
        }

        return btnMinusQty;
    }

    public Button getBtnPlusQty() {
        if(btnPlusQty == null) {
            btnPlusQty = base.findViewById(R.id.btn_plus_qty);
        }

        return btnPlusQty;
    }

    /**
     * Looked up on first call and reused afterwards.
     */
    public CheckBox getCheckBox() {
        if(checkBox == null) {
            checkBox = base.findViewById(R.id.checkBox);
        }

        return checkBox;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupByString(String groupBy) {
        this.groupBy = groupBy;
    }
}
