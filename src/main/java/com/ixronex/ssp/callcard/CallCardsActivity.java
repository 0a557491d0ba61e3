/*
 * Screen titled with the call cards string; its content is the fragment the base class obtains
 * from getFragment.
 */
package com.ixronex.ssp.callcard;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class CallCardsActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.call_cards);
    }

    @Override
    protected Fragment getFragment() {
        // Returns a new fragment instance on every call.
        return new CallCardsFragment();
    }
}
