/*
 * Checks DrfProductViewModel's save one rule at a time: each step fixes the previous fault, saves
 * again through error and reads the next error code. The second test saves under a comma-decimal
 * locale and reads the stored price straight from draft_item_uom.
 */
package com.ixronex.ssp.product.draft;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/** What stops a draft product's save, first failing rule first: its code, then its barcodes; and the price it stores. */
@RunWith(RobolectricTestRunner.class)
public class DrfProductRulesTest {
    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    @Test
    public void codeAndBarcodeRulesBlockTheSave() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        DrfProductViewModel draft = new DrfProductViewModel(RuntimeEnvironment.getApplication());
        draft.initNew();
        draft.setCode("DRK-001");
        draft.setDesc("Sunrise Lime 330ml");
        draft.setUom("1");
        // DRK-001 is already a sample item, so the code check fails before any other check.
        assertEquals(DrfProductError.DUPLICATE_CODE, error(draft));

        draft.setCode("DRK-009");
        draft.addBarcode("9555000000912");
        // A barcode with no UOM set.
        assertEquals(DrfProductError.MANDATORY_BARCODE_UOM, error(draft));
        draft.setBarcodeUom(0, "2");
        // UOM 2 is not among the draft's UOMs, because only UOM 1 was set.
        assertEquals(DrfProductError.INVALID_BARCODE_UOM, error(draft));
        draft.addUom("2");
        draft.addBarcode(0, "9555000000912");
        // With UOM 2 now listed, the repeated code 9555000000912 is the next fault.
        assertEquals(DrfProductError.DUPLICATE_BARCODE, error(draft));
    }

    @Test
    public void aPriceIsSavedWithADecimalPointOnACommaLocaleDevice() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
        Locale locale = Locale.getDefault();
        // Germany writes 12,5, so a locale-based format would store a comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            DrfProductViewModel draft = new DrfProductViewModel(RuntimeEnvironment.getApplication());
            draft.initNew();
            draft.setCode("DRK-009");
            draft.setDesc("Sunrise Lime 330ml");
            draft.setUom("1");
            draft.setSellingPrice("1", "12.5");
            draft.save();
        } finally {
            // Restored in finally, so later tests keep the original locale even if save throws.
            Locale.setDefault(locale);
        }
        assertEquals("12.5", DatabaseUtils.stringForQuery(UserDatabaseFactory.getInstance(RuntimeEnvironment.getApplication())
                .getWritableDatabase(), "SELECT selling_price FROM draft_item_uom", null));
    }

    /**
     * Saves, idles the main looper so the error from save is delivered, and returns its code;
     * getValue() is null if no error was set.
     */
    private static int error(DrfProductViewModel draft) {
        draft.save();
        ShadowLooper.idleMainLooper();
        return draft.getError().getValue().getCode();
    }
}
