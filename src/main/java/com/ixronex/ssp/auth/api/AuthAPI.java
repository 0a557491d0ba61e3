/*
 * Retrofit endpoints for mobile login and logout. Login posts the username and password as
 * form-encoded fields, and logout posts nothing.
 */
package com.ixronex.ssp.auth.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthAPI {
    @FormUrlEncoded
    @POST("index.php?r=user/login/mobileLogin")
    Call<Auth> login(@Field("UserLogin[username]")String username, @Field("UserLogin[password]")String password);

    @POST("index.php?r=user/logout/mobileLogout")
    Call<Auth> logout();
}
