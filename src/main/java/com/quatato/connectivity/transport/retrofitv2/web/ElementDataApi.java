/*
 * Retrofit declaration that PUTs an element-data request body to the interaction endpoint, with
 * the session key and the optional tid and pv as query parameters.
 */
package com.quatato.connectivity.transport.retrofitv2.web;

import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.requests.ElementDataRequest;
import com.quatato.android.infrastructure.server.responses.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ElementDataApi {

    /**
     * Retrofit leaves a query parameter out when its value is null, so tid and pv may be omitted.
     */
    @Headers("Datamimetype: application/json")
    @PUT("one/oauth1/rt/api/2.0/interaction")
    Call<BaseResponse> sendElementData(@Query("sk") String sk,
                                       @Query("tid") @Nullable String tid,
                                       @Query("pv") @Nullable String pv,
                                       @Body ElementDataRequest request);
}
