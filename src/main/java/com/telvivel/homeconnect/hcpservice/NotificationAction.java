package com.telvivel.homeconnect.hcpservice;

/**
 * An action offered by a server notification; every part but the key may be null.
 */
public interface NotificationAction {

    String getTitle();

    String getURI();

    String getExecutionURI();

    String getStatusUpdateURI();

    /**
     * Boxed, so a missing order is null rather than zero.
     */
    Integer getOrder();
}
