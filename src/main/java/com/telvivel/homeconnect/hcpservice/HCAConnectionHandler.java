package com.telvivel.homeconnect.hcpservice;

import java.net.URI;

/**
 * The connection to the HCA (cloud): its listener, address, persistence and time zone data.
 */
public interface HCAConnectionHandler {

    void addListener(CommunicationProxyListener listener);

    void removeListener(CommunicationProxyListener listener);

    void changeHCAAddress(URI newUri);

    URI getHCAAddress();

    boolean isPersistentHCAConnection();

    void setPersistentHCAConnection(boolean persistentHCAConnection);

    /**
     * Takes the time zone database as one raw string rather than as parsed entries.
     */
    void setTimezoneDatabase(String rawData);
}
