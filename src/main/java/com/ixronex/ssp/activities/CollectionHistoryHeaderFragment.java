/*
 * Opens the collection header in read-only history mode: printing is turned off after the parent's
 * setup, and back closes the screen.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;

import com.ixronex.ssp.collection.CollectionHeaderFragment;

public class CollectionHistoryHeaderFragment extends CollectionHeaderFragment {
    @Override
    protected void initProperties(Bundle savedInstanceState)
    {
    	super.initProperties(savedInstanceState);
    	
    	moPrintCollection = false;
    	printOnce = false;
    	viewOnly = true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
