package com.quatato.android.infrastructure.features.touchpoints.retrofit2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's touchpoint service.
 */
public interface Retrofit2TouchpointsService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL; the answer is decoded
     * into the same body type.
     */
    @POST("one/oauth1/dt/api/2.0/touchpoints")
    Call<TouchpointBody> createTouchpoint(@Body TouchpointBody touchpoint);

    /**
     * A touchpoint: its name and URI; the server answers with its id as well.
     */
    final class TouchpointBody {
        public final String id;
        public final String name;
        public final String uri;

        /**
         * The id is null when sending; it is read from the server's answer.
         */
        public TouchpointBody(String id, String name, String uri) {
            this.id = id;
            this.name = name;
            this.uri = uri;
        }
    }
}
