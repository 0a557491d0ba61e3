/*
 * Hosts the database management screen: the base activity builds the UI, while this subclass sets
 * the title and supplies the user databases fragment.
 */
package com.ixronex.ssp.database;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class UserDatabasesActivity extends BaseFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.manage_db);
    }

    @Override
    protected Fragment initFragment() {
        return new UserDatabasesFragment();
    }
}
