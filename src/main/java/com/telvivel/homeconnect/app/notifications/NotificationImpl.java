/*
 * Value object whose fields are all final, exposed through the AppNotification getters and built
 * only through two static factories. create derives the identifier by concatenating key, source,
 * tag and message, while createWithKey takes an identifier from the caller. Both go through the
 * private constructor, which also replaces a null action list and sorts the list it is given.
 * isDuplicateOf compares the identifier together with the four fields it is built from, so two
 * notifications are duplicates only when all five agree.
 */
package com.telvivel.homeconnect.app.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;

import java.util.Collections;
import java.util.List;

public class NotificationImpl implements AppNotification {

    /**
     * Either the concatenation built by create or the value passed to createWithKey; it is the
     * first field compared in isDuplicateOf.
     */
    private final String identifier;
    private final String key;
    private final NotificationOrigin origin;
    private final NotificationSource source;
    private final String tag;
    private final String message;
    private final String title;
    private final String description;
    private final NotificationLevel level;
    private final NotificationScope scope;
    /**
     * A null argument is replaced with ListUtils.listOf of an empty array; otherwise this is the
     * caller's own list object, not a copy.
     */
    private final List<AppNotificationAction> actions;
    @Nullable
    private final String status;
    /**
     * May be null; getExpiration returns it unchanged.
     */
    @Nullable
    private final Long timestamp;

    private NotificationImpl(
            @NonNull String identifier,
            String key,
            NotificationSource source,
            String tag,
            String message,
            String title,
            String description,
            NotificationLevel level,
            NotificationScope scope,
            @NonNull List<AppNotificationAction> actions,
            NotificationOrigin origin,
            @Nullable String status,
            @Nullable Long timestamp) {
        this.identifier = identifier;
        this.key = key;
        this.source = source;
        this.tag = tag;
        this.message = message;
        this.title = title;
        this.description = description;
        this.level = level;
        this.scope = scope;
        this.origin = origin;
        this.status = status;
        this.timestamp = timestamp;
        this.actions = actions != null ? actions : ListUtils.listOf(new AppNotificationAction[0]);
        // Collections.sort reorders the passed list itself, so the caller sees the new order and
        // the list must be modifiable, since an unmodifiable list throws
        // UnsupportedOperationException here. The order comes from
        // Comparators.NotificationOrderComparator.
        if (actions != null) {
            Collections.sort(actions, new Comparators.NotificationOrderComparator());
        }
    }

    public static AppNotification create(
            @NonNull String key,
            @NonNull NotificationSource source,
            String tag,
            String message,
            String title,
            String description,
            NotificationLevel level,
            NotificationScope scope,
            @NonNull List<AppNotificationAction> actions,
            NotificationOrigin origin,
            String status,
            Long timestamp) {
        // String concatenation writes a null part as the text "null". With key "k", tag null and
        // message "m", the result is "k", then source's string form, then "nullm".
        String identifier = key + source + tag + message;
        return new NotificationImpl(identifier, key, source, tag, message, title, description, level, scope, actions, origin, status, timestamp);
    }

    public static AppNotification createWithKey(
            @NonNull String identifier,
            @NonNull String key,
            @NonNull NotificationSource source,
            String tag,
            String message,
            String title,
            String description,
            NotificationLevel level,
            NotificationScope scope,
            @NonNull List<AppNotificationAction> actions,
            NotificationOrigin origin,
            String status,
            Long timestamp) {
        return new NotificationImpl(identifier, key, source, tag, message, title, description, level, scope, actions, origin, status, timestamp);
    }

    @Override
    public List<AppNotificationAction> getActions() {
        return actions;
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
    @Nullable
    public String getStatus() {
        return status;
    }

    @Override
    @Nullable
    public String getTitle() {
        return title;
    }

    @Override
    public NotificationOrigin getOrigin() {
        return origin;
    }

    @Override
    public boolean isDuplicateOf(AppNotification other) {
        // The same instance returns true before any field is read.
        if (this == other) {
            return true;
        }

        if (other == null)
            return false;

        boolean compare1 = ObjectUtils.isEqual(identifier, other.getIdentifier());
        boolean compare2 = ObjectUtils.isEqual(this.key, other.getKey());
        // Source is compared with ==, by identity, while the other fields go through
        // ObjectUtils.isEqual.
        boolean compare3 = source == other.getSource();
        boolean compare4 = ObjectUtils.isEqual(tag, other.getTag());
        boolean compare5 = ObjectUtils.isEqual(message, other.getMessage());

        // All five checks must hold. A notification from createWithKey whose identifier differs is
        // not a duplicate, even when key, source, tag and message all match.
        return compare1 && compare2 && compare3 && compare4 && compare5;
    }

    /**
     * Returns the timestamp passed to the factories; the interface calls it an expiration.
     */
    @Override
    @Nullable
    public Long getExpiration() {
        return timestamp;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public NotificationSource getSource() {
        return source;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
