/*
 * Retrofit interface that fetches the interaction map for a site key and touchpoint with a GET
 * request.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface AllowedInteractionsApi {

    /**
     * Retrofit omits a null releaseId query parameter and a null eTag header. A sent if-none-match
     * lets the server answer 304 without a body.
     */
    @Headers("Datamimetype: application/json")
    @GET("one/rt/js/interaction-map")
    fun retrieve(
        @Query("siteKey") siteKey: String,
        @Query("uri") touchpoint: String,
        @Query("pv") releaseId: String?,
        @Header("if-none-match") eTag: String?
    ): Call<AllowedInteractionsResponse?>
}
