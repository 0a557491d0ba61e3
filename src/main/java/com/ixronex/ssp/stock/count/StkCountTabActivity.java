/*
 * Hosts a two-tab stock count editor, Header and Details, and watches the shared StkCountViewModel
 * for a save. Back on the Details tab returns to the Header tab. Back on the Header tab asks
 * whether to quit and returns RESULT_OK only if a save was seen.
 */
package com.ixronex.ssp.stock.count;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.StkTransferHdrModel;

public class StkCountTabActivity extends SFATabsActivity {
  protected String        id;
  /**
   * Only ever changes from false to true; false values later emitted by the view model are
   * ignored.
   */
  protected boolean       saved;
  protected StkCountViewModel stkCountVM;
  
  @Override
  protected void initProperties(Bundle inst) {
    super.initProperties(inst);
    saved           = false;
    
    Bundle extras   = getIntent().getExtras();
    
    if (extras != null) {
      id            = extras.getString("id");
    }
  }
  
  @Override
  protected void setupTabsInfo() {
    addTab(R.string.Header, R.string.stock_count, R.mipmap.edit, StkCountHeaderFragment::new);
    addTab(R.string.Details, R.string.stock_count, R.mipmap.list, StkCountDetailsFragment::new);
  }
  
  @Override
  public void onBackPressed() {
    if (getSelectedTabIndex() == 0) {
      SimpleDialog.quit(this)
                  .setPositiveButton(getText(R.string.Yes), (d, i) -> {
                    // Without an observed save, no result is set before finishing.
                    if (saved) {
                      setResult(RESULT_OK);
                    }
                    finish();
                  })
                  .setNegativeButton(getText(R.string.No), null)
                  .show();
    } else {
      mBinding.viewPager.setCurrentItem(0);
    }
  }
  
  @Override
  protected void bindViewModels() {
    stkCountVM = new ViewModelProvider(this).get(StkCountViewModel.class);

    stkCountVM.getSaved().observe(this, (s) -> {
      if (s) {
        saved = s;
      }
    });
  }
}
