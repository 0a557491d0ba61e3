/*
 * Shows the settings screen by setting the settings_view_v2 layout and the Settings title.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;

public class SettingsViewV2 extends BaseAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        setContentView(R.layout.settings_view_v2);
        setTitle(R.string.Settings);
    }
}
