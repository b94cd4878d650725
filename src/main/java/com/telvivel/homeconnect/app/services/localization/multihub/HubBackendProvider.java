/*
 * Contract for reading, changing and observing the selected HubBackend and the values that come
 * from it (host, websocket URI and notification entry). It also exposes observables of the hub
 * connection state.
 */
package com.telvivel.homeconnect.app.services.localization.multihub;

import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationServiceEntry;
import com.telvivel.homeconnect.app.services.specification.HubBackend;

import java.net.URI;

import rx.Observable;

public interface HubBackendProvider {
	Observable<HubBackend> observeBackend();

	void setBackend(HubBackend backendType);

	HubBackend getBackend();

	Observable<Boolean> observeConnected();

	/** True while the connection to the back end is being (re)established. */
	Observable<Boolean> observeConnecting();

	String getBackendHost();

	RemoteNotificationServiceEntry getNotificationEntry();

	Observable<RemoteNotificationServiceEntry> observeNotificationEntry();

	URI getUri();
}
