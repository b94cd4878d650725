/*
 * Hands out Retrofit service proxies for the runtime APIs, all made from one cached Retrofit
 * instance. The base URL is read from the current state on every request, and the instance is
 * rebuilt only when the slash-terminated URL differs from the cached one. While the state holds no
 * URL, every getter returns null and no instance is built.
 */
package com.quatato.connectivity.transport.retrofitv2;

import androidx.annotation.Nullable;

import com.quatato.ServiceLocator;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsApi;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.connectivity.OneDesignTimeApi;
import com.quatato.connectivity.transport.retrofitv2.web.InteractionApi;
import com.quatato.connectivity.transport.retrofitv2.web.PropertiesApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the services on the runtime client against the thinstance URL of the state; a new
 * Retrofit is made when that URL changes.
 */
public class ServiceInterfaceProviderImpl implements ServiceInterfaceProvider {

    private final StateStore<QuatatoState> stateStore;
    private String baseUrl;
    private Retrofit retrofit;

    public ServiceInterfaceProviderImpl(StateStore<QuatatoState> stateStore) {
        this.stateStore = stateStore;
    }

    /**
     * Synchronized, so checking and replacing retrofit and baseUrl happen as one step when several
     * threads ask for services at once.
     */
    @Nullable
    private synchronized Retrofit retrofit() {
        // Read on every call, so a changed thinstance URL takes effect at the next getter call
        // without a restart.
        String url = ConfigurationSelectors.thinstanceUrl(stateStore.getState());
        if (url.isEmpty()) {
            return null;
        }
        // Retrofit resolves the relative service paths against a base URL ending in '/'.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // The comparison happens after the slash is appended, so a URL stored with and without its
        // trailing slash counts as the same and keeps the cached instance.
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(ServiceLocator.getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(ServiceLocator.getGson()))
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }

    @Nullable
    private <T> T create(Class<T> service) {
        Retrofit current = retrofit();
        // Each call makes a new proxy from the current instance, so a proxy obtained earlier keeps
        // the base URL it was built with.
        return current == null ? null : current.create(service);
    }

    @Nullable
    @Override
    public AllowedInteractionsApi getAllowedInteractionsApi() {
        return create(AllowedInteractionsApi.class);
    }

    @Nullable
    @Override
    public InteractionApi getInteractionApi() {
        return create(InteractionApi.class);
    }

    @Nullable
    @Override
    public PropertiesApi getPropertiesApi() {
        return create(PropertiesApi.class);
    }

    @Nullable
    @Override
    public OneDesignTimeApi.Service getDesignTimeService() {
        return create(OneDesignTimeApi.Service.class);
    }
}
