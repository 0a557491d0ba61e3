/*
 * Moves the user straight from the splash screen to the landing screen, then closes itself.
 */
package com.ixronex.ssp.splash;

import android.content.Intent;
import android.os.Bundle;

import com.ixronex.ssp.base.SFAActivity;
import com.ixronex.ssp.landing.LandingActivity;

public class SplashActivity extends SFAActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionMain();
    }

    protected void actionMain() {
        startActivity(new Intent(this, LandingActivity.class));
        // Finishing takes the splash off the back stack, so pressing Back on the landing screen
        // does not return here.
        finish();
    }
}
