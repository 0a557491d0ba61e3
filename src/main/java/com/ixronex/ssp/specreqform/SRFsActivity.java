/*
 * Hosts the SRF list screen, titled from R.string.spec_req_form, with a new SRFsFragment as its
 * content.
 */
package com.ixronex.ssp.specreqform;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class SRFsActivity extends SFACompatFragmentActivity {
  @Override
  protected void initUI() {
    super.initUI();

    setTitle(R.string.spec_req_form);
  }

  @Override
  protected Fragment getFragment() {
    return new SRFsFragment();
  }
}
