/*
 * Forwards each runtime request to the Retrofit API that the ServiceInterfaceProvider returns at
 * that moment. The API is fetched on every call rather than kept in a field, so whatever the
 * provider currently gives is what gets used. The Call is only built here, never executed, so the
 * caller must enqueue or execute it.
 */
package com.quatato.connectivity;

import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.server.requests.BaseRequest;
import com.quatato.android.infrastructure.server.requests.PropertiesRequest;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.transport.retrofitv2.ServiceInterfaceProvider;
import com.quatato.connectivity.transport.retrofitv2.web.InteractionApi;
import com.quatato.connectivity.transport.retrofitv2.web.PropertiesApi;

import retrofit2.Call;

/**
 * The runtime calls of the server. Each returns null while no server URL is configured.
 */
public class OneRuntimeServiceApi {

    private final ServiceInterfaceProvider serviceInterfaceProvider;

    public OneRuntimeServiceApi(ServiceInterfaceProvider serviceInterfaceProvider) {
        this.serviceInterfaceProvider = serviceInterfaceProvider;
    }

    @Nullable
    public Call<BaseResponse> sendInteraction(String sk, @Nullable String tid, @Nullable String pv, BaseRequest request) {
        // A null API means the provider has no service yet. Null is handed back instead of an
        // exception, so every caller has to check the result.
        InteractionApi api = serviceInterfaceProvider.getInteractionApi();
        return api == null ? null : api.sendInteraction(sk, tid, pv, request);
    }

    @Nullable
    public Call<BaseResponse> sendOfflineInteraction(String sk, @Nullable String tid, @Nullable String pv, BaseRequest request) {
        InteractionApi api = serviceInterfaceProvider.getInteractionApi();
        return api == null ? null : api.sendOfflineInteraction(sk, tid, pv, request);
    }

    @Nullable
    public Call<BaseResponse> sendProperties(String sk, @Nullable String pv, @Nullable String tid, PropertiesRequest request) {
        // The argument order differs from the interaction calls: pv comes before tid, and they are
        // passed on to sendProperties in that order.
        PropertiesApi api = serviceInterfaceProvider.getPropertiesApi();
        return api == null ? null : api.sendProperties(sk, pv, tid, request);
    }
}
