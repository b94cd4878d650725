/*
 * Turns each Service call into a GenericNetworkResponse through exchange. The call runs on the
 * calling thread, an error body is read as text, and the result goes to CookieStore before it is
 * returned. Because both public methods pass through exchange, every design-time response updates
 * the stored cookies, whatever its status. RequestInterceptorsFactory later sends those cookies
 * back.
 */
package com.quatato.connectivity;

import androidx.annotation.NonNull;

import com.quatato.android.infrastructure.server.responses.GetAllReleasesResponse;
import com.quatato.android.infrastructure.server.responses.WorkspacesResponse;
import com.quatato.utils.CookieStore;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The design-time calls of admin mode. Each runs synchronously, keeps the cookies the server sets
 * and gives the whole exchange back.
 */
public class OneDesignTimeApi {

    /**
     * The server's design-time service.
     */
    public interface Service {
        @GET("one/oauth1/dt/api/2.0/workspaces")
        Call<WorkspacesResponse> getWorkspaces(@Query("sk") String siteKey);

        @GET("one/oauth1/dt/api/2.0/releases")
        Call<GetAllReleasesResponse> getReleases(@Query("sk") String siteKey);
    }

    private final Service service;

    public OneDesignTimeApi(@NonNull Service service) {
        this.service = service;
    }

    @NonNull
    public GenericNetworkResponse<WorkspacesResponse> getWorkspaceId(String siteKey) throws IOException {
        return exchange(service.getWorkspaces(siteKey));
    }

    @NonNull
    public GenericNetworkResponse<GetAllReleasesResponse> getReleases(String siteKey) throws IOException {
        return exchange(service.getReleases(siteKey));
    }

    private static <T> GenericNetworkResponse<T> exchange(Call<T> call) throws IOException {
        // Blocks until the server answers; an IOException from the network reaches the caller
        // unchanged.
        Response<T> response = call.execute();
        String rawBody = null;
        ResponseBody errorBody = response.errorBody();
        // Retrofit fills errorBody only for a non-2xx response. On success rawBody therefore stays
        // null and the parsed body comes from response.body().
        if (errorBody != null) {
            rawBody = errorBody.string();
        }
        GenericNetworkResponse<T> result = new GenericNetworkResponse<>(
                response.code(), response.body(), rawBody, response.headers().toMultimap());
        CookieStore.getInstance().storeCookies(result);
        return result;
    }
}
