/*
 * Retrofit calls for picking assignments: list fetches every assignment, while assign and unassign
 * post one assignment's id as a query parameter.
 */
package com.ixronex.ssp.stock.picking.assign.api;

import com.ixronex.ssp.api.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AssignPickingAPI {
    @GET("index.php?r=mobilePicking/mobile")
    Call<APIResponse<List<AssignPicking>>> list();

    @POST("index.php?r=mobilePicking/userAssign")
    Call<APIResponse<AssignPicking>> assign(@Query("id") String id);

    @POST("index.php?r=mobilePicking/userUnassign")
    Call<APIResponse<AssignPicking>> unassign(@Query("id") String id);
}
