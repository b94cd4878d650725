/*
 * Holds one notification action fixed at construction; the interface getters return the stored
 * values as given, with nothing derived or defaulted.
 */
package com.telvivel.homeconnect.hcpservice;

/**
 * Immutable notification action; optional parts the server did not send are null.
 */
public class NotificationActionImpl implements NotificationAction {

    private final String key;
    private final String title;
    private final String uri;
    private final String executionUri;
    private final String statusUpdateUri;
    /**
     * Boxed so that an action without an order can be null; code that sorts by it has to handle
     * null.
     */
    private final Integer order;

    /**
     * Protected, so only subclasses and classes in this package can create instances.
     */
    protected NotificationActionImpl(String key, String title, String uri, String executionUri, String statusUpdateUri, Integer order) {
        this.key = key;
        this.title = title;
        this.uri = uri;
        this.executionUri = executionUri;
        this.statusUpdateUri = statusUpdateUri;
        this.order = order;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getURI() {
        return uri;
    }

    @Override
    public String getExecutionURI() {
        return executionUri;
    }

    @Override
    public String getStatusUpdateURI() {
        return statusUpdateUri;
    }

    @Override
    public Integer getOrder() {
        return order;
    }
}
