/*
 * Retrofit declarations for sending an interaction request either live or through a separate
 * offline path. Each call takes a session key, optional tid and pv query parameters and a fixed
 * Datamimetype header.
 */
package com.quatato.connectivity.transport.retrofitv2.web;

import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.requests.BaseRequest;
import com.quatato.android.infrastructure.server.responses.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface InteractionApi {

    /**
     * Live sends use POST; a null tid or pv is left out of the query string.
     */
    @Headers("Datamimetype: application/json")
    @POST("one/oauth1/rt/api/2.0/interaction")
    Call<BaseResponse> sendInteraction(@Query("sk") String sk,
                                       @Query("tid") @Nullable String tid,
                                       @Query("pv") @Nullable String pv,
                                       @Body BaseRequest request);

    /**
     * Offline sends use PUT on the offline sub-path with the same parameters.
     */
    @Headers("Datamimetype: application/json")
    @PUT("one/oauth1/rt/api/2.0/interaction/offline")
    Call<BaseResponse> sendOfflineInteraction(@Query("sk") String sk,
                                              @Query("tid") @Nullable String tid,
                                              @Query("pv") @Nullable String pv,
                                              @Body BaseRequest request);
}
