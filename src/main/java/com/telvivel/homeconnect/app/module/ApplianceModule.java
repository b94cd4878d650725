/*
 * Base for appliance modules that pairs a random identifier, fixed per instance, with a view model
 * that is built lazily and held only weakly. Subclasses supply the layout id and create the view
 * model. getViewModel builds and initializes it on first use, or again after it has been
 * collected. shutdown forwards to the view model only while it is still reachable.
 */
package com.telvivel.homeconnect.app.module;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.UUID;

public abstract class ApplianceModule<T extends BaseViewModel> {
    private final UUID identifier = UUID.randomUUID();
    /**
     * Volatile so that a view model published inside the lock is seen by readers outside it; weak
     * so that this module does not keep the view model alive.
     */
    private volatile WeakReference<T> viewModel = new WeakReference<>(null);
    private final Object viewModelLock = new Object();

    protected DatabaseManager dao;
    protected ResourceHelper resourceHelper;
    protected AppSettings userSettings;
    protected RestClient restClient;

    public ApplianceModule(ResourceHelper resourceHelper, AppSettings userSettings, DatabaseManager dao, RestClient restClient) {
        this.resourceHelper = resourceHelper;
        this.userSettings = userSettings;
        this.dao = dao;
        this.restClient = restClient;
    }

    public UUID getIdentifier() {
        return identifier;
    }

    @Deprecated
    public T getViewModel() {
        T result = viewModel.get();

        if (result == null) {
            // The second read under the lock stops two callers that both saw null from each
            // creating a view model; initialize runs before publication, so no caller receives an
            // uninitialized one.
            synchronized (viewModelLock) {
                result = viewModel.get();

                if (result == null) {
                    result = getViewModelInstance();
                    result.initialize();

                    viewModel = new WeakReference<T>(result);
                }
            }
        }

        return result;
    }

    public abstract int getLayoutIdentifier();
    protected abstract T getViewModelInstance();

    public void shutdown() {
        BaseViewModel viewModel = this.viewModel.get();

        if (viewModel != null) {
            viewModel.shutdown();
        }
    }
}
