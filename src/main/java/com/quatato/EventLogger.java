/*
 * Routes the SDK's outgoing requests by connectivity. addRequest sends a request through the
 * dispatcher when the probe reports a connection, and hands it to the offline store otherwise.
 * onConnectivityChanged asks the store to send its queue once the device is connected again.
 * setValue and setValues build a properties request and pass it through addRequest, so captured
 * values take the same online or offline route. clearUserProfile always goes straight to the
 * dispatcher and only logs its outcome.
 */
package com.quatato;

import com.quatato.android.domain.logging.Logger;
import com.quatato.android.infrastructure.features.interactions.offline.OfflineInteractionsStore;
import com.quatato.android.infrastructure.network.ConnectivityProbe;
import com.quatato.connectivity.NetworkOperationCallback;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.server.entitys.Property;
import com.quatato.android.infrastructure.server.requests.BaseRequest;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.requests.SimpleTrackedRequest;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.ResponseParser;
import androidx.collection.ArrayMap;

/**
 * Sends the session's requests: straight to the dispatcher while the device is connected, into the
 * offline store while it is not; the stored ones are sent when the connection returns.
 */
public class EventLogger implements NotificationHost, KeyValueSink {
    private final DataHolder.DataHolderListener registry;
    private final ConnectivityProbe networkMonitor;
    private final OfflineInteractionsStore offlineStore;
    private final ActionDispatcher dispatcher;
    private final ResultHandler configStore;
    private final Logger logger;

    public EventLogger(DataHolder.DataHolderListener registry, ConnectivityProbe networkMonitor,
                       OfflineInteractionsStore offlineStore, ActionDispatcher dispatcher,
                       ResultHandler configStore, Logger logger) {
        this.registry = registry;
        this.networkMonitor = networkMonitor;
        this.offlineStore = offlineStore;
        this.dispatcher = dispatcher;
        this.configStore = configStore;
        this.logger = logger;
    }

    public void addRequest(ActionDispatcher.NetworkRequest request) {
        // Connectivity is read for each request at the moment it is made, so one request can be
        // dispatched and the next one stored.
        if (networkMonitor.isConnected()) {
            dispatcher.dispatch(request);
        } else {
            offlineStore.store(request);
        }
    }

    public boolean hasRequestOfType(int type) {
        // Only the dispatcher is asked; requests held in offlineStore are not counted.
        return dispatcher.hasRequestOfType(type);
    }

    public void onConnectivityChanged() {
        // A change to no connection does nothing; the stored requests wait for the next change
        // that finds the device connected.
        if (networkMonitor.isConnected()) {
            offlineStore.processAll();
        }
    }

    public void clearUserProfile() {
        // Dispatched unconditionally, without the connectivity check or the offline store; the
        // callback only logs the result.
        dispatcher.dispatch(new ActionDispatcher.ClearUserProfile(new NetworkOperationCallback<Object>() {
            @Override
            public void onSuccess(Object dataResponse) {
                logger.debug(null, () -> "User profile cleared");
            }

            @Override
            public void onFailure(NetworkOperationError error) {
                logger.error(null, () -> "Clearing the user profile failed: " + error.getMessage());
            }
        }));
    }

    /** One captured form value: sent as a property, queued offline like the other requests. */
    @Override
    public void setValue(String key, String value) {
        // The key is both the single property's name and the path added to the touchpoint in the
        // request uri. For example, setValue("email", "a") sends one property email=a to the
        // touchpoint followed by "email".
        ArrayMap<String, String> values = new ArrayMap<>();
        values.put(key, value);
        setValues(key, values);
    }

    /** Captured form values of one screen: one properties request under the screen's id. */
    @Override
    public void setValues(String key, ArrayMap<String, String> values) {
        // Properties keep the map's index order. An empty map still sends a request, with a
        // zero-length properties array.
        Property[] properties = new Property[values.size()];
        for (int i = 0; i < values.size(); i++) {
            properties[i] = new Property(values.keyAt(i), values.valueAt(i));
        }
        QuatatoState state = ServiceLocator.getStateStore().getState();
        // The screen's interaction uri, as the interaction itself was sent: touchpoint and path.
        BaseRequest request = new BaseRequest(ConfigurationSelectors.touchpointWithAndroidScheme(state) + key);
        request.setProperties(properties);
        String siteKey = ConfigurationSelectors.getRawSiteKeySelector().invoke(state);
        // Typed PROPERTIES, so the offline store saves it as a property row and the replay
        // dispatches it with the same type.
        addRequest(new ActionDispatcher.NetworkRequest(siteKey, request,
                new SimpleTrackedRequest("", dispatcher, new ResponseParser(), false), ActionDispatcher.PROPERTIES));
    }
}
