/*
 * Hosts the customer category-2 picker: a fragment activity whose content is a
 * CustCategories2Fragment and whose title is the category-2 label from the system settings.
 */
package com.ixronex.ssp.customer.category2;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.settings.SysSettings;

public class CustCategories2Activity extends BaseFragmentActivity {
    private SysSettings sysSettings;

    @Override
    protected void initProperties () {
        super.initProperties();
        // initUI reads this field for the title, so it has to be set before initUI is called.
        sysSettings = new SysSettings(this);
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(sysSettings.getCustCat2Lbl());
    }

    @Override
    protected Fragment initFragment() {
        return new CustCategories2Fragment();
    }

}
