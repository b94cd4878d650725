/*
 * Hands out the Retrofit services that OneRuntimeServiceApi and TransportImplFactory wrap. Each
 * getter may return null, and those callers pass the null on as a missing call or API.
 */
package com.quatato.connectivity.transport.retrofitv2;

import androidx.annotation.Nullable;

import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsApi;
import com.quatato.connectivity.OneDesignTimeApi;
import com.quatato.connectivity.transport.retrofitv2.web.InteractionApi;
import com.quatato.connectivity.transport.retrofitv2.web.PropertiesApi;

/**
 * The Retrofit services of the runtime server; null while no server URL is configured.
 */
public interface ServiceInterfaceProvider {

    @Nullable
    AllowedInteractionsApi getAllowedInteractionsApi();

    @Nullable
    InteractionApi getInteractionApi();

    @Nullable
    PropertiesApi getPropertiesApi();

    /**
     * When this is null, TransportImplFactory builds no OneDesignTimeApi.
     */
    @Nullable
    OneDesignTimeApi.Service getDesignTimeService();
}
