package com.ixronex.ssp.activities;

import com.ixronex.ssp.model.BarcodeItemModel;

import java.util.ArrayList;

/**
 * A call card tab whose rows a scanned barcode can select: it hands its rows over for the scan
 * and marks the row at the position that the scan returns.
 */
public interface BarcodeItemSelectView {
    ArrayList<BarcodeItemModel> getBarcodeItems();

    void selectItem(int position);

    void unselectItem();
}
