/*
 * Lists the back ends the app can reach, each bundling API and REST base addresses, two websocket
 * addresses, a gateway host, a short indicator, a display name, a default push entry, a TLS level,
 * an HCAHub and a HubBackendType. getWebsocketUri picks one of the two websocket addresses by
 * reading a feature toggle at call time, while every other getter returns a value fixed when the
 * enum loads. MOCK builds all its addresses from one system property, read during class
 * initialisation.
 */
package com.telvivel.homeconnect.app.services.specification;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendType;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationServiceEntry;
import com.telvivel.homeconnect.hcpservice.HCAHub;
import com.telvivel.homeconnect.hcpservice.TLSSecurityLevel;

import java.net.URI;
import java.net.URISyntaxException;

public enum HubBackend {

    /**
     * OFF passes null for the push entry and NONE for TLS and hub, so
     * getDefaultRemoteNotificationServiceEntry returns null for it and isTlsSecurityEnabled is
     * false.
     */
    OFF(
        "https://api-does-not-exist",
        "https://rest-does-not-exist",
        "wss://does-not-exist:443/ws",
        "wss://does-not-exist:443/ws",
        "heimdall-does-also-not-exist",
        "OFF",
        "Off",
        null,
        TLSSecurityLevel.NONE,
        HCAHub.NONE,
        HubBackendType.OFF
    ),
    /**
     * The three production constants differ only in region host segments, indicator, name and
     * HCAHub; all use FCM, MAXIMUM TLS and HubBackendType.PRODUCTION, so getBackendType alone
     * cannot tell them apart.
     */
    PRODUCTION(
            "https://api.appliance-cloud.example",
            "https://prod.reu.rest.gateway-cloud.example",
        "wss://sd-ws.socket-cloud.example:443/ws",
        "wss://reu.sdws.gateway-cloud.example:443/ws",
        "reu.btmws.gateway-cloud.example",
            "PRD",
            "Production",
            RemoteNotificationServiceEntry.FCM,
            TLSSecurityLevel.MAXIMUM,
            HCAHub.EUROPE_PRODUCTION,
            HubBackendType.PRODUCTION
    ),
    PRODUCTION_NA(
            "https://api-rna.appliance-cloud.example",
            "https://prod.rna.rest.gateway-cloud.example",
            "wss://sd-ws.rna.socket-cloud.example:443/ws",
            "wss://rna.sdws.gateway-cloud.example:443/ws",
            "rna.btmws.gateway-cloud.example",
            "PNA",
            "Production North America",
            RemoteNotificationServiceEntry.FCM,
            TLSSecurityLevel.MAXIMUM,
            HCAHub.NORTHAMERICA_PRODUCTION,
            HubBackendType.PRODUCTION
    ),
    PRODUCTION_RU(
            "https://api-rus.appliance-cloud.example",
            "https://prod.rus.rest.gateway-cloud.example",
            "wss://sd-ws.rus.socket-cloud.example:443/ws",
            "wss://rus.sdws.gateway-cloud.example:443/ws",
            "rus.btmws.gateway-cloud.example",
            "PRU",
            "Production Russia",
            RemoteNotificationServiceEntry.FCM,
            TLSSecurityLevel.MAXIMUM,
            HCAHub.RUSSIA_PRODUCTION,
            HubBackendType.PRODUCTION
    ),
    /**
     * The back end on this machine (the stand-in server that the start and the tests run): its
     * address is the setting "homeconnect.backend.url", so no run reaches the hosts above.
     */
    MOCK(
            localAddress(),
            localAddress(),
            localAddress().replaceFirst("^http", "ws") + "/ws",
            localAddress().replaceFirst("^http", "ws") + "/ws",
            "localhost",
            "MCK",
            "Mock",
            null,
            TLSSecurityLevel.NONE,
            HCAHub.NONE,
            HubBackendType.MOCK
    ),
    /**
     * This lone semicolon closes the constant list, so new constants go above it.
     */
    ;

    /**
     * Enum statics are initialised after the constants, so log is still null while the constructor
     * runs; the constructor must not log.
     */
    private static final TagLogger log = LoggerKt.getLoggerForClass(HubBackend.class);

    private final String apiAddress;
    private final String restAddress;
    private final String wsAddress;
    private final String heimdallWsAddress;
    private final String heimdallGatewayWsHost;
    private final String indicator;
    private final String name;
    private final RemoteNotificationServiceEntry defaultRemoteNotificationServiceEntry;
    private final TLSSecurityLevel tlsSecurityLevel;
    private final HCAHub hcaHub;
    private final HubBackendType backendType;

    HubBackend(
            String apiAddress,
            String restAddress,
            String wsAddressHca,
            String wsAddressHeimdall,
            String heimdallGatewayWsHost,
            String indicator,
            String name,
            RemoteNotificationServiceEntry defaultRemoteNotificationServiceEntry,
            TLSSecurityLevel tlsSecurityLevel,
            @NonNull HCAHub hcaHub,
            HubBackendType backendType
    ) {
        this.apiAddress = apiAddress;
        this.restAddress = restAddress;
        this.wsAddress = wsAddressHca;
        this.heimdallWsAddress = wsAddressHeimdall;
        this.heimdallGatewayWsHost = heimdallGatewayWsHost;
        this.indicator = indicator;
        this.name = name;
        this.defaultRemoteNotificationServiceEntry = defaultRemoteNotificationServiceEntry;
        this.tlsSecurityLevel = tlsSecurityLevel;
        this.hcaHub = hcaHub;
        this.backendType = backendType;
    }

    private static String localAddress() {
        return System.getProperty("homeconnect.backend.url", "http://localhost:8089");
    }

    public String getApiAddress() {
        return this.apiAddress;
    }

    public HubBackendType getBackendType() {
        return backendType;
    }

    public RemoteNotificationServiceEntry getDefaultRemoteNotificationServiceEntry() {
        return defaultRemoteNotificationServiceEntry;
    }

    public String getHeimdallGatewayWsHost() {
        return heimdallGatewayWsHost;
    }

    public HCAHub getHcaHub() {
        return hcaHub;
    }

    public String getName() {
        return name;
    }

    public String getIndicator() {
        return indicator;
    }

    public String getRestAddress() {
        return restAddress;
    }

    public TLSSecurityLevel getTlsSecurityLevel() {
        return tlsSecurityLevel;
    }

    /**
     * The toggle is read on each call, so the result can change between calls: true selects
     * heimdallWsAddress, false wsAddress; on URISyntaxException a warning is logged and null is
     * returned, so callers must handle null.
     */
    public URI getWebsocketUri(FeatureToggleProvider featureToggleProvider) {
        URI uri = null;
        try {
            uri =
                    featureToggleProvider
                            .getToggleProperty("FeatureToggle.Heimdall.Websocket")
                            .get()
                            ? new URI(heimdallWsAddress)
                            : new URI(wsAddress);
        } catch (URISyntaxException e) {
            log.warn("Could not create websocket URL for HCA-Backend {}", wsAddress);
        }
        return uri;
    }

    /**
     * OFF and MOCK (plain http on this machine) use NONE, so only they report false.
     */
    public boolean isTlsSecurityEnabled() {
        return tlsSecurityLevel != TLSSecurityLevel.NONE;
    }
}
