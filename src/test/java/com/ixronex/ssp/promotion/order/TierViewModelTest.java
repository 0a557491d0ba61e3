package com.ixronex.ssp.promotion.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.callcard.promo.autopromotion.PromotionTierHandlerTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Promotion order tabs for a tier promotion: the quantity ordered picks the tier, whose price and
 * free quantity the order must then take.
 */
@RunWith(RobolectricTestRunner.class)
public class TierViewModelTest {
    private TierViewModel tierVM;

    @Before
    public void setUp() throws Exception {
        PromotionTierHandlerTest.seedTierPromotion();
        MyApplication.SELECTED_CUSTOMER_ID = "5";
        tierVM = new TierViewModel((Application) ApplicationProvider.getApplicationContext());
        // Loads promotion 3, as the order tab screen is opened with, and this must run before any
        // quantity is set.
        tierVM.load(null, "3", "1", "1", false, false);
    }

    @After
    public void tearDown() throws Exception {
        PromotionTierHandlerTest.resetApp();
    }

    @Test
    public void tierPriceAndFreeQuantityFollowTheQuantityOrdered() {
        // 12 units cost 60.00, which is 5 each, and entitle 1 free unit. No free unit has been
        // taken yet, so validation reports FOC_QTY.
        tierVM.setOrderQty("9", 12, 0);
        assertEquals(60.0, tierVM.info.getOrderAmt(), 0.001);
        assertEquals(1, tierVM.info.getEntitledFoc());
        ErrorMessage error = tierVM.validateError();
        assertEquals(PromoOrderError.FOC_QTY, error.getCode());

        tierVM.setFocQty("9", 1);
        // Once the 1 entitled free unit is taken, validation passes with no error.
        assertNull(tierVM.validateError());

        // 25 units cost 112.50, which is 4.50 each, with 3 free: the higher tier lowers the price
        // and raises the free quantity.
        tierVM.setOrderQty("9", 25, 0);
        assertEquals(112.5, tierVM.info.getOrderAmt(), 0.001);
        assertEquals(3, tierVM.info.getEntitledFoc());
    }

    @Test
    public void quantityBelowTheLowestTierIsRefused() {
        // 4 units is under the lowest tier, and the error's first parameter carries that tier's
        // minimum of 10.
        tierVM.setOrderQty("9", 4, 0);

        ErrorMessage error = tierVM.validateError();
        assertEquals(PromoOrderError.NO_TIER, error.getCode());
        assertEquals(10, error.getParams().get(0));
    }
}
