/*
 * Downloads one credit note file for the shared document download screen. Each call builds a fresh
 * API client from the sync profile's base URL.
 */
package com.ixronex.ssp.creditnote.download;

import android.app.Application;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.creditnote.CreditNoteService;
import com.ixronex.ssp.download.DownloadDocViewModel;

import java.io.File;

public class DownloadCNViewModel extends DownloadDocViewModel {
	public DownloadCNViewModel(Application application){
		super(application);
		initProperties();
	}

	protected File downloadFile(String id, String deviceUID) throws Exception {
		APIManager apiManager = new APIManager(syncProfile.getBaseUrl());
		AuthService authService = new AuthService(apiManager);
		CreditNoteService cnService = new CreditNoteService(apiManager);

		// Login sits outside the try, so if it fails no logout is tried. Once login succeeds,
		// logout runs even when the download throws.
		authService.login(syncProfile);
		try {
			return cnService.downloadCN(id, deviceUID);
		} finally {
			authService.logout();
		}
	}
}
