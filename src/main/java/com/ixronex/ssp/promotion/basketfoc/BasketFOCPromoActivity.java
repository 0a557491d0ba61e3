/*
 * Hosts a basket FOC promotion as two tabs, header then details. The activity owns the
 * BasketFOCPromoViewModel instance that both fragments fetch through their activity. An
 * ERROR_MIN_QTY from that view model switches to the details tab. Pressing Back on the details tab
 * returns to the header tab instead of leaving.
 */
package com.ixronex.ssp.promotion.basketfoc;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TabsActivity;
import com.ixronex.ssp.promotion.PromoError;

public class BasketFOCPromoActivity extends TabsActivity {
    protected BasketFOCPromoViewModel promotionVM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void preInitUI() {
        super.preInitUI();

        tabMode = TabLayout.MODE_FIXED;
    }

    @Override
    protected void setupTabs() {
        // The order of tabs here sets the indexes that setTabPosition uses: 0 is the header and 1
        // is the details.
        addTab(R.string.Header, new BasketFOCHeaderFragment(), R.mipmap.edit);
        addTab(R.string.Details, new BasketFOCDetailsFragment(), R.mipmap.list);
    }

    protected void bindViewModels() {
        // Scoping the view model to this activity gives both tab fragments the same instance.
        promotionVM = new ViewModelProvider(this).get(BasketFOCPromoViewModel.class);

        promotionVM.getError().observe(this, errorMessage -> {
            if (errorMessage != null) {
                handleError(errorMessage);
            }
        });
    }

    protected void handleError (ErrorMessage errorMessage) {
        // switch to the details tab to show the offending item
        if (PromoError.ERROR_MIN_QTY == errorMessage.getCode()) {
            // Index 1 is the details tab, where the details fragment's own observer shows the item
            // dialog.
            setTabPosition(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the header tab. From any other tab it goes to tab 0
        // first.
        int currentTab = getSelectedTabIndex();
        if (currentTab == 0) {
            super.onBackPressed();

        } else {
            setTabPosition(0);
        }
    }
}
