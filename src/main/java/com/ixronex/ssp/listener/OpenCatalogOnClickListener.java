/*
 * Opens a dialog with a catalog image gallery for the given rows, selected item, order type and
 * quantity-edit flag. A static list of contexts lets only one such dialog be open per context: the
 * context is added on opening and removed when the dialog is dismissed or the gallery leaves the
 * window, so clicks while it is open do nothing. When canEditQty is true, closing through the
 * gallery or cancelling the dialog calls the dismiss listener, which must be set by then.
 */
package com.ixronex.ssp.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.ixronex.ssp.widgets.CatalogImageGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenCatalogOnClickListener implements View.OnClickListener {
    public interface OnDismissListener {
        void onDismissCatalogue();
    }
    /**
     * Shared by all instances and holds each context only while its dialog is open.
     */
    private static List<Context> contexts = new ArrayList<>();
    private Context context;
    private List<Map<String, Object>> dataList;
    private String itemId;
    private String orderType;
    private boolean canEditQty;
    private OnDismissListener dismissListener;

    public OpenCatalogOnClickListener(Context context, List<Map<String, Object>> dataList, String itemId, String orderType, boolean canEditQty) {
        this.context = context;
        this.dataList = dataList;
        this.itemId = itemId;
        this.orderType = orderType;
        this.canEditQty = canEditQty;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View view) {
        if ( !contexts.contains(context) ) {
            contexts.add(context);
            Dialog dialog = new Dialog( context );
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            CatalogImageGallery imageGallery = new CatalogImageGallery(context);
            // Dismissing the dialog also fires the dialog dismiss listener below, which frees the
            // context.
            imageGallery.setOnDismissListener(()-> {
                dialog.dismiss();
                if ( canEditQty ) {
                    dismissListener.onDismissCatalogue();
                }
            });
            // Covers cancel by back press or outside touch, which skips the gallery's own dismiss
            // callback.
            dialog.setOnCancelListener( d-> {
                if ( canEditQty ) {
                    dismissListener.onDismissCatalogue();
                }
            } );
            dialog.setContentView(imageGallery);
            imageGallery.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Second release path, so the context is freed even when the view is detached
                    // without a dialog dismiss.
                    contexts.remove(context);
                }
            });
            imageGallery.setDataList(dataList);
            imageGallery.setSelectedItemId(itemId);
            imageGallery.setCanEditQuantity(canEditQty);
            imageGallery.setOrderType(orderType);

            dialog.setOnDismissListener(d -> {
                contexts.remove(context);
            });
            // A color of 0 is fully transparent, so only the gallery shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
        }
    }
}
