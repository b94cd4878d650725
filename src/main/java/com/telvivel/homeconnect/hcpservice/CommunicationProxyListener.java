package com.telvivel.homeconnect.hcpservice;

import java.util.List;

/**
 * The one listener the {@link CommunicationProxy} notifies on HC specific events of the cloud link.
 */
public interface CommunicationProxyListener {

    /**
     * @return the auth token the core uses for the HCA connection, or null when none is available
     */
    String getAuthToken();

    /**
     * Receives the ids of the appliances the core found.
     */
    void discoveredHomeAppliances(List<String> homeApplianceIds);

    /**
     * Gets both the classified error and the core's numeric code.
     */
    void errorReported(ProxyError proxyError, int errorCode);

    void closeReported(int closeCode, String reason, int errorCode);

    void resourceChanged(String resource, String payload);
}
