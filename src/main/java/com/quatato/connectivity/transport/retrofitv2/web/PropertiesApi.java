/*
 * Retrofit declarations that PUT a properties request to the interaction endpoint, with or without
 * extra headers supplied at call time.
 */
package com.quatato.connectivity.transport.retrofitv2.web;

import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.requests.PropertiesRequest;
import com.quatato.android.infrastructure.server.responses.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface PropertiesApi {

    /**
     * Each map entry becomes a request header carrying the Long's string form, sent alongside the
     * fixed Datamimetype header.
     */
    @Headers("Datamimetype: application/json")
    @PUT("one/oauth1/rt/api/2.0/interaction")
    Call<BaseResponse> sendProperties(@HeaderMap Map<String, Long> map, @Query("sk") String sessionKey, @Query("pv") @Nullable String pv, @Query("tid") @Nullable String tid, @Body PropertiesRequest request);

    /**
     * Same call without extra headers; pv comes before tid here, but Retrofit matches them by
     * query name, not by position.
     */
    @Headers("Datamimetype: application/json")
    @PUT("one/oauth1/rt/api/2.0/interaction")
    Call<BaseResponse> sendProperties(@Query("sk") String sk,
                                      @Query("pv") @Nullable String pv,
                                      @Query("tid") @Nullable String tid,
                                      @Body PropertiesRequest request);
}
