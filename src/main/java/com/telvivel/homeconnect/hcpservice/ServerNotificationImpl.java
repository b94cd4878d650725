/*
 * Holds the fields of one notification sent by the server and exposes them through the
 * ServerNotification getters. Every value is fixed by the protected constructor, so only code in
 * this package or a subclass can create one. The actions list is stored as the reference the
 * constructor received and is returned as that same reference, so later changes to that list show
 * through getActions.
 */
package com.telvivel.homeconnect.hcpservice;

import java.util.List;

public class ServerNotificationImpl implements ServerNotification {

    /**
     * Identifier and key are separate strings, each returned unchanged by its own getter.
     */
    private final String identifier;
    private final String key;
    private final NotificationState status;
    private final NotificationContext context;
    private final String title;
    private final String description;
    private final NotificationScope scope;
    private final NotificationLevel level;
    /**
     * Not final, unlike the other fields, but nothing in this class assigns it after the
     * constructor.
     */
    private List<NotificationAction> actions;

    protected ServerNotificationImpl(String identifier, String key, NotificationState status, NotificationContext context, String title, String description, NotificationScope scope,  NotificationLevel level, List<NotificationAction> actions) {
        this.identifier = identifier;
        this.key = key;
        this.status = status;
        this.context = context;
        this.title = title;
        this.description = description;
        this.scope = scope;
        this.level = level;
        this.actions = actions;
    }

    @Override
    public List<NotificationAction> getActions() {
        return actions;
    }

    @Override
    public NotificationContext getContext() {
        return context;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public NotificationLevel getLevel() {
        return level;
    }

    @Override
    public NotificationScope getScope() {
        return scope;
    }

    @Override
    public NotificationState getStatus() {
        return status;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
