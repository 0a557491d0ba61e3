/*
 * Caches the subviews of one sales line row and carries that line's id, promotion ids, FOC and
 * promo flags, and line type. Each view getter looks up its view in the base row on the first call
 * and keeps it in a field, so repeated calls during binding avoid walking the view tree again. A
 * LazyLoadImage is created on demand, and resetLazyLoad drops it so the next get builds a fresh
 * one.
 */
package com.ixronex.ssp.wrapper;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.widgets.LazyLoadImage;

public class SalesProdWrapper {
    /**
     * Every cached view is searched from this root, so the wrapper must be built with the inflated
     * row itself, not with a child view.
     */
    View base;
    ImageView imageView;
    LazyLoadImage lazyLoadImage;
    /**
     * All view fields start as null, which means not yet looked up. A lookup that finds nothing
     * leaves the field null, so that getter searches the tree again on each call.
     */
    TextView txtItemCode = null, txtItemDesc = null, txtQuantity = null, txtItemBatchNo = null,
            txtUOM = null, txtNettAmount = null;
    ImageButton btnDelete = null;
    TextView disc1 = null, disc2 = null, disc3 = null, disc4 = null, discAmt = null;

    TextView txtItemDesc2 = null;
    TextView txtItemDesc3 = null;
    TextView txtItemDimension = null;
    TextView txtUnitPrice = null;
    TextView txtTax = null;

    /**
     * The identifiers default to empty strings rather than null, so their getters return empty
     * text until a setter is called.
     */
    String id                = "";
    String promo_uuid        = "";
    String promo_hdr_id      = "";

    boolean isFOC = false;
    boolean isPromo = false;

    String lineType = "N";

    public SalesProdWrapper(View base) {
        this.base = base;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public boolean getIsFOC(){
        return isFOC;
    }

    public void setIsFOC(boolean isFOC) {
        this.isFOC = isFOC;
    }

    public boolean getIsPromo() {
        return isPromo;
    }

    public void setIsPromo(boolean isPromo) {
        this.isPromo = isPromo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPromo_uuid() { return promo_uuid;  }

    public void setPromo_uuid(String promo_uuid) {
        this.promo_uuid = promo_uuid;
    }

    public String getPromo_hdr_id() { return promo_hdr_id; }

    public void setPromo_hdr_id(String promo_hdr_id) {
        this.promo_hdr_id = promo_hdr_id;
    }


    /**
     * Follows the same pattern as the text getters: the ImageView with R.id.imageView is found
     * once and then reused.
     */
    public ImageView getImageView() {
        if (imageView == null) {
            imageView = (ImageView) base.findViewById(R.id.imageView);
        }
        return(imageView);
    }

    /**
     * Created once and reused until resetLazyLoad clears it; the next call then makes a new
     * instance.
     */
    public LazyLoadImage getLazyLoadImage() {
        if (lazyLoadImage == null) {
            lazyLoadImage = new LazyLoadImage();
        }
        return(lazyLoadImage);
    }

    /**
     * Only the field is cleared, so getLazyLoadImage builds a new LazyLoadImage on its next call.
     */
    public void resetLazyLoad() {
        lazyLoadImage = null;
    }

    public TextView getTxtItemCode() {
        if (txtItemCode == null) {
            txtItemCode = (TextView) base.findViewById(R.id.txtItemCode);
        }
        return(txtItemCode);
    }

    public TextView getTxtItemBatchNo() {
        if (txtItemBatchNo == null) {
            txtItemBatchNo = (TextView) base.findViewById(R.id.txtItemBatchNo);
        }
        return(txtItemBatchNo);
    }

    public TextView getTxtItemDesc() {
        if (txtItemDesc == null) {
            txtItemDesc = (TextView) base.findViewById(R.id.txtItemDesc);

        }
        return(txtItemDesc);
    }

    public TextView getTxtQuantity() {
        if (txtQuantity == null) {
            txtQuantity = (TextView) base.findViewById(R.id.txtQuantity);

        }
        return(txtQuantity);
    }

    public TextView getTxtItemDesc2() {
        if (txtItemDesc2 == null) {
            txtItemDesc2 = (TextView) base.findViewById(R.id.txtItemDesc2);
        }
        return(txtItemDesc2);
    }

    public TextView getTxtItemDesc3() {
        if (txtItemDesc3 == null) {
            txtItemDesc3 = (TextView) base.findViewById(R.id.txtItemDesc3);
        }
        return(txtItemDesc3);
    }

    public TextView getTxtItemDimension() {
        if (txtItemDimension == null) {
            txtItemDimension = (TextView) base.findViewById(R.id.txtItemDimension);
        }
        return(txtItemDimension);
    }

    public TextView getTxtUnitPrice() {
        if (txtUnitPrice == null) {
            txtUnitPrice = (TextView) base.findViewById(R.id.txtUnitPrice);
        }
        return(txtUnitPrice);
    }

    public TextView getTxtNettAmount() {
        if (txtNettAmount == null) {
            txtNettAmount = (TextView) base.findViewById(R.id.txtNettAmount);
        }
        return(txtNettAmount);
    }

    public ImageButton getBtnDelete() {
        if (btnDelete == null) {
            btnDelete = (ImageButton) base.findViewById(R.id.btnDelete);
        }

        return btnDelete;
    }

    /**
     * The four discount getters map disc1 to disc4 onto txtDisc1 to txtDisc4. Each one caches its
     * view the same way as the other views.
     */
    public TextView getDisc1() {
        if (disc1 == null) {
            disc1 = (TextView) base.findViewById(R.id.txtDisc1);
        }

        return disc1;
    }

    public TextView getDisc2() {
        if (disc2 == null) {
            disc2 = (TextView) base.findViewById(R.id.txtDisc2);
        }

        return disc2;
    }

    public TextView getDisc3() {
        if (disc3 == null) {
            disc3 = (TextView) base.findViewById(R.id.txtDisc3);
        }

        return disc3;
    }

    public TextView getDisc4() {
        if (disc4 == null) {
            disc4 = (TextView) base.findViewById(R.id.txtDisc4);
        }

        return disc4;
    }

    public TextView getDiscAmt() {
        if (discAmt == null) {
            discAmt = (TextView) base.findViewById(R.id.txtDiscAmt);
        }

        return discAmt;
    }

    /**
     * Backed by the txtTax id and field, even though the getter is named getTax. It is cached like
     * the other views.
     */
    public TextView getTax() {
        if (txtTax == null) {
            txtTax = (TextView) base.findViewById(R.id.txtTax);
        }

        return txtTax;
    }
}
