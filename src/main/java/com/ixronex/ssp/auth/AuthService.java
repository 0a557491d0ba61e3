/*
 * Runs the login and logout calls synchronously through Retrofit. Each checks the HTTP response
 * with the inherited validateResponse, then treats any body status other than OK as a server
 * error; the comparison ignores case, so "ok" also passes.
 */
package com.ixronex.ssp.auth;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.auth.api.Auth;
import com.ixronex.ssp.auth.api.AuthAPI;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import retrofit2.Response;

public class AuthService extends APIService {
    private AuthAPI authApi;

    public AuthService(APIManager apiManager) {
        super(apiManager);
        authApi = apiManager.getAuthAPI();
    }

    public void login(SyncProfile profile) throws Exception {
        // execute() blocks the calling thread, so on Android this must run off the main thread.
        Response<Auth> response = authApi.login(profile.getUsername(), profile.getPassword()).execute();
        validateResponse(response);

        Auth auth = response.body();
        if (!"OK".equalsIgnoreCase(auth.getStatus())) {
            // Login reports the message the server put in the response body.
            throw new ServerErrorException(auth.getMessage());
        }
    }

    public void logout() throws Exception {
        Response<Auth> response = authApi.logout().execute();
        validateResponse(response);

        Auth auth = response.body();
        if (!"OK".equalsIgnoreCase(auth.getStatus())) {
            // Unlike login, the error text here is the HTTP response message rather than the
            // body's message.
            throw new ServerErrorException(response.message());
        }
    }
}
