/*
 * Retrofit interface whose list() sends a GET to the mobileDivision/list route, returning an
 * APIResponse of Divisions.
 */
package com.ixronex.ssp.division.api;

import com.ixronex.ssp.api.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DivisionAPI {
    @GET("index.php?r=mobileDivision/list")
    Call<APIResponse<List<Division>>> list();
}
