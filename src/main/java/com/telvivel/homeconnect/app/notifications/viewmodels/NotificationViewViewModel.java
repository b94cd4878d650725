/*
 * Contract that a notification banner view binds to. It offers a list of notifications with a
 * selectable current item, observable title, description, label, subtitle, icon and count,
 * visibility and expansion states, commands for taps, swipes and buttons, and lifecycle calls
 * refresh and shutdown.
 */
package com.telvivel.homeconnect.app.notifications.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.notifications.AppNotification;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;

import rx.Observable;

public interface NotificationViewViewModel {

    /**
     * The two placements a banner view can take, set through setPosition and read back through
     * getPosition.
     */
    enum NotificationViewPosition {
        LOCAL,
        GLOBAL;
    };

    int getChangeTimeout();

    void setPosition(NotificationViewPosition position);

    NotificationViewPosition getPosition();

    BaseProperty<List<AppNotification>> notificationsState();

    Command getCloseCommand();

    Observable<Drawable> getIcon();

    /**
     * Returned directly rather than as a stream, unlike getIcon, so a view can show an icon before
     * any emission.
     */
    Drawable getFallbackIcon();

    Observable<Integer> observeIconRes();

    void hide();

    BaseProperty<Boolean> visibleState();

    void dismiss();

    Observable<Boolean> observeVisible();

    boolean isExpanded();

    Observable<Boolean> observeExpanded();

    BaseProperty<Boolean> expandedState();

    Observable<String> observeSubtitle();

    Observable<String> observeLabel();

    Observable<String> getDescription();

    Observable<String> getTitle();

    Observable<Integer> observeCount();

    Command getTapCommand();

    ObservableValue<AppNotification> getCurrentNotification();

    /**
     * Selects the item at the given index of the notifications list as the current notification.
     */
    void selectPosition(int itemPosition);

    Command getSwipeCommand();

    Command getOpenCommand();

    Command getDoneCommand();

    void refresh();

    void shutdown();
}
