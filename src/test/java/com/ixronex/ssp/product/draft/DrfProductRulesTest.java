package com.ixronex.ssp.product.draft;

import static org.junit.Assert.assertEquals;

import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What stops a draft product's save, first failing rule first: its code, then its barcodes. */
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
        assertEquals(DrfProductError.DUPLICATE_CODE, error(draft));

        draft.setCode("DRK-009");
        draft.addBarcode("9555000000912");
        assertEquals(DrfProductError.MANDATORY_BARCODE_UOM, error(draft));
        draft.setBarcodeUom(0, "2");
        assertEquals(DrfProductError.INVALID_BARCODE_UOM, error(draft));
        draft.addUom("2");
        draft.addBarcode(0, "9555000000912");
        assertEquals(DrfProductError.DUPLICATE_BARCODE, error(draft));
    }

    private static int error(DrfProductViewModel draft) {
        draft.save();
        ShadowLooper.idleMainLooper();
        return draft.getError().getValue().getCode();
    }
}
