/*
 * Holds the selected HubBackend as an observable property that starts at OFF. Setting a different
 * backend stores it in AppSettings and pushes its REST and API addresses into RestClient's static
 * state; only then does it publish the backend to observers. Setting the same value does nothing.
 * The getters read the websocket URI, host and notification entry from the current backend. The
 * connection observables map the shared CommunicationProxy state to booleans.
 */
package com.telvivel.homeconnect.app.services.localization.multihub;

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationServiceEntry;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.ConnectionState;

import java.net.URI;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import rx.Observable;

public class DefaultHubBackendProvider implements HubBackendProvider {

	private static final TagLogger logger = LoggerKt.getLoggerForClass(DefaultHubBackendProvider.class);

	private final FeatureToggleProvider environment;
	private final AppSettings backendStorage;
	private final BaseProperty<HubBackend> backend;

	public DefaultHubBackendProvider(FeatureToggleProvider environment, AppSettings backendStorage) {
		this.environment = environment;
		this.backendStorage = backendStorage;
		// Until setBackend is called, every getter reflects the values of OFF.
		backend = new Value2<HubBackend>(HubBackend.OFF) {
			@Override
			public void set(HubBackend updatedBackend) {
				HubBackend excistingBackend = get();

				// HubBackend is an enum, so == is value equality. Re-setting the current backend
				// skips the storage write, the RestClient update and the notification.
				if (updatedBackend == excistingBackend) {
					return;
				}

				// Storage and RestClient are updated before super.set, so observers that react to
				// the new value already see the matching addresses.
				backendStorage.setHcaBackend(updatedBackend);
				RestClient.placeholderState.set(updatedBackend.getRestAddress());
				RestClient.emptyState.set(updatedBackend.getApiAddress());
				logger.verbose("Backend changed to {}", updatedBackend);

				logger.debug("Backend changed to {}", updatedBackend);
				super.set(updatedBackend);
			}
		};
	}

	@Override
	public URI getUri() {
		// The feature toggle provider is passed in so the backend can choose its websocket URI for
		// the current environment.
		return backend.get().getWebsocketUri(environment);
	}

	@Override
	public RemoteNotificationServiceEntry getNotificationEntry() {
		return backend.get().getDefaultRemoteNotificationServiceEntry();
	}

	@Override
	public void setBackend(HubBackend hubBackend) {
		backend.set(hubBackend);
	}

	@Override
	public HubBackend getBackend() {
		return backend.get();
	}

	@Override
	public Observable<Boolean> observeConnected() {
		// Each call builds a new stream from the proxy's state. It emits false for every state
		// other than CONNECTED.
		return CommunicationProxy.getInstance().hcaConnectionState().observe().map(connectionState -> connectionState == ConnectionState.CONNECTED);
	}

	@Override
	public Observable<Boolean> observeConnecting() {
		return CommunicationProxy.getInstance().hcaConnectionState().observe().map(connectionState -> connectionState == ConnectionState.CONNECTING);
	}

	@Override
	public String getBackendHost() {
		return backend.get().getRestAddress();
	}

	@Override
	public Observable<RemoteNotificationServiceEntry> observeNotificationEntry() {
		// Emits the entry for the current backend, then again on each backend change.
		return backend.observe().map(HubBackend::getDefaultRemoteNotificationServiceEntry);
	}

	@Override
	public Observable<HubBackend> observeBackend() {
		return backend.observe();
	}
}
