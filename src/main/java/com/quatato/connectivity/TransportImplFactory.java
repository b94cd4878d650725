package com.quatato.connectivity;

import androidx.annotation.Nullable;

import com.quatato.ServiceLocator;

/**
 * Makes the server APIs over the services of the ServiceLocator.
 */
public final class TransportImplFactory {

    private TransportImplFactory() {
    }

    /**
     * One implementation serves every Android version the SDK supports.
     */
    @Nullable
    public static OneRuntimeServiceApi getRuntimeServiceApi(int sdkVersion) {
        // sdkVersion does not affect the result, and this method always returns a new instance.
        return new OneRuntimeServiceApi(ServiceLocator.getServiceInterfaceProvider());
    }

    @Nullable
    public static OneDesignTimeApi getDesignTimeServiceApi() {
        // Null while no server URL is configured.
        OneDesignTimeApi.Service service = ServiceLocator.getServiceInterfaceProvider().getDesignTimeService();
        return service == null ? null : new OneDesignTimeApi(service);
    }
}
