/*
 * Template activity whose onCreate runs the hooks in a fixed order: properties, fragment, UI,
 * launchers. initFragment sets the shared layout and places the subclass's getFragment() into its
 * container.
 */
package com.ixronex.ssp.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rallevia.barcode.R;
import com.ixronex.ssp.activities.BaseAppCompatActivity;

public abstract class SFACompatFragmentActivity extends BaseAppCompatActivity {
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        initProperties();
        // initProperties runs first so getFragment can use those values; initUI runs after the
        // content view exists.
        initFragment();
        initUI();
        initLaunchers();
    }
    
    protected void initProperties() {
        
    }
    
    protected void initFragment() {
        setContentView(R.layout.fragment_activity);
        // This runs on every onCreate, including recreation, so a new fragment replaces any the
        // manager restored.
        replaceFragment(getFragment());
    }
    
    protected void initUI() {
    
    }
    
    protected void initLaunchers() {
    
    }
    
    protected void replaceFragment(Fragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, newFragment);
        transaction.commit();
    }

    protected abstract Fragment getFragment();
}
