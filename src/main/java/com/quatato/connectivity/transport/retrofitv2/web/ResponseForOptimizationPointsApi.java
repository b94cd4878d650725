/*
 * Retrofit declaration that PUTs a response-for-optimization-points request to the interaction
 * endpoint, with a session key and optional pv and tid.
 */
package com.quatato.connectivity.transport.retrofitv2.web;

import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.requests.ResponseForOptimizationPointsRequest;
import com.quatato.android.infrastructure.server.responses.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ResponseForOptimizationPointsApi {

    /**
     * Retrofit leaves pv or tid out of the URL when the argument is null; the Datamimetype header
     * is added on every call.
     */
    @Headers("Datamimetype: application/json")
    @PUT("one/oauth1/rt/api/2.0/interaction")
    Call<BaseResponse> sendResponseForOptimizationPointsWithTid(@Query("sk") String sk,
                                                                 @Query("pv") @Nullable String pv,
                                                                 @Query("tid") @Nullable String tid,
                                                                 @Body ResponseForOptimizationPointsRequest request);
}
