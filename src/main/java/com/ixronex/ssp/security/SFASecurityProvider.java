/*
 * Asks Google Play services, without blocking, to install or update the platform security
 * provider, using the context given at construction. The caller may pass a listener to be told the
 * outcome; if it does not, a default listener is used that only logs the result.
 */
package com.ixronex.ssp.security;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.security.ProviderInstaller;

public class SFASecurityProvider {
	private final static String TAG = "SFASecurityProvider";

	private Context context;

	public SFASecurityProvider(Context context){
		this.context = context;
	}

	public void updateProvider(){
		updateProvider(null);
	}

	public void updateProvider(ProviderInstaller.ProviderInstallListener providerListener){
		// Passing null, as the no-argument overload does, swaps in a listener that only writes to
		// the log, so callers get no callback of their own.
		if (providerListener == null){
			providerListener = new ProviderInstaller.ProviderInstallListener() {
				@Override
				public void onProviderInstalled() {
					Log.e(TAG, "Security Provider is up to date");
				}

				@Override
				public void onProviderInstallFailed(int i, Intent intent) {
					// The int is the error code that Play services reports for the failed install;
					// only that code is logged, and the resolution intent is ignored.
					Log.e(TAG, "Fail to update Security Provider due to: "+i);
				}
			};
		}

		ProviderInstaller.installIfNeededAsync(context, providerListener);
	}
}
