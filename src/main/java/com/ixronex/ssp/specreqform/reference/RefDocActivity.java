/*
 * Hosts a reference-document picker and chooses its list from the "Type" extra: "IN", in any case,
 * gives the invoice list, and any other value, or no extra at all, gives the sales-order list.
 */
package com.ixronex.ssp.specreqform.reference;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class RefDocActivity extends SFACompatFragmentActivity {
    private String type;

    @Override
    protected void initProperties() {
        super.initProperties();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("Type", null);
        }
    }

    @Override
    protected Fragment getFragment() {
        // Calling equalsIgnoreCase on the literal keeps a null type from throwing.
        if ("IN".equalsIgnoreCase(type)) {
            return new RefInvDocFragment();
        } else {
            return new RefSODocFragment();
        }
    }
}
