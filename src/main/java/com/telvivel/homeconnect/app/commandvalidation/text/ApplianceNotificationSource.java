/*
 * Builds a live stream of appliance notifications from the appliance view model's state streams.
 * Each check is its own Observable that maps view-model state to a notification, or to null when
 * the condition is off. getNotifications joins three connection checks shared by every appliance
 * with the checks a subclass lists in getNotificationObservables, and hands the whole list to
 * RxUtils.toListObservable. The protected checks and createNotification let subclasses pick which
 * hints apply to their appliance type and supply their own texts for some of them.
 */
package com.telvivel.homeconnect.app.commandvalidation.text;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.notifications.NotificationActionImpl;
import com.telvivel.homeconnect.app.notifications.NotificationImpl;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.notifications.NotificationOrigin;
import com.telvivel.homeconnect.app.notifications.NotificationScope;
import com.telvivel.homeconnect.app.notifications.NotificationSource;
import com.telvivel.homeconnect.app.notifications.NotificationUris;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.ConnectionType;
import com.telvivel.homeconnect.hcpservice.ServiceState;

import java.util.List;

import rx.Observable;

/**
 * Subclasses bind the view-model type and choose their checks by implementing
 * getNotificationObservables, usually by returning some of the protected check methods below.
 */
public abstract class ApplianceNotificationSource<T extends HomeApplianceViewModel> implements NotificationsSource {

    /**
     * Turns string resource ids into the title, message and button texts placed in each
     * notification.
     */
    protected final ResourceHelper resourceHelper;
    /**
     * Source of every state stream watched here, and of the appliance type and identifier stamped
     * on each notification.
     */
    protected final T viewModel;

    /**
     * Both values are only stored; the streams are built later, each time getNotifications is
     * called.
     */
    protected ApplianceNotificationSource(ResourceHelper resourceHelper, T viewModel) {
        this.resourceHelper = resourceHelper;
        this.viewModel = viewModel;
    }

    /**
     * combineLatest emits nothing until both isConnecting and the connection type have emitted
     * once. After that, every change to either one re-evaluates the pair.
     */
    private Observable<AppNotification> connectingCloud() {
        return Observable.combineLatest(
                viewModel.isConnecting(),
                viewModel.getHomeApplianceConnectionType(),
                (isConnecting, connectionType) -> {
            // Only a cloud connection matches here; a local attempt is handled by connectingLocal,
            // so at most one of the two connecting hints is produced for a given pair of values.
            if (isConnecting && connectionType == ConnectionType.CLOUD) {
                return createNotification(NotificationKeys.HOME_APPLIANCE_CONNECTING_CLOUD,
                        resourceHelper.getString(R.string.hint_appliances_connecting_cloud_title),
                        resourceHelper.getString(R.string.hint_appliances_connecting_cloud),
                        NotificationLevel.INFO,
                        ListUtils.listOf());
            }
            return null;
        });
    }

    /**
     * Mirrors connectingCloud over the same two streams, with only the LOCAL case, key and texts
     * changed.
     */
    private Observable<AppNotification> connectingLocal() {
        return Observable.combineLatest(
                viewModel.isConnecting(),
                viewModel.getHomeApplianceConnectionType(),
                (isConnecting, connectionType) -> {
                    if (isConnecting && connectionType == ConnectionType.LOCAL) {
                        return createNotification(NotificationKeys.HOME_APPLIANCE_CONNECTING_LOCAL,
                                resourceHelper.getString(R.string.hint_appliances_connecting_local_title),
                                resourceHelper.getString(R.string.hint_appliances_connecting_local),
                                NotificationLevel.INFO,
                                ListUtils.listOf());
                    }
                    return null;
                });
    }

    /**
     * getNotifications appends the subclass observables to this list with addAll, so the list
     * returned here must accept additions.
     */
    private List<Observable<AppNotification>> getGeneralNotifications() {
        return ListUtils.listOf(
                connectingCloud(),
                connectingLocal(),
                notConnected()
        );
    }

    /**
     * The three flags are first reduced to one boolean and then mapped, so the notification
     * depends only on that combined result.
     */
    private Observable<AppNotification> notConnected() {
        // Example: connected=false, inErrorState=false, state not ERROR gives true and the hint.
        // If any error flag is set, it gives false, so this hint is not shown in those cases.
        return Observable.combineLatest(
                viewModel.isConnected(),
                viewModel.isInErrorState(),
                viewModel.serviceState().observe(),
                (connected, inErrorState, state) ->
                        !connected && !inErrorState && !ServiceState.ERROR.equals(state))
                .map(notConnected -> {
                    if (notConnected) {
                        return createNotification(NotificationKeys.HOME_APPLIANCE_NOT_CONNECTED,
                                resourceHelper.getString(R.string.hint_appliance_no_connection_title),
                                resourceHelper.getString(R.string.hint_appliance_no_connection),
                                NotificationLevel.INFO,
                                ListUtils.listOf());
                    }
                    return null;
                });
    }

    /**
     * The door-locked and child-lock property checks are passed to RxUtils.andAllOf; the hint
     * appears only when the result is exactly TRUE.
     */
    protected Observable<AppNotification> childLock() {
        return RxUtils.andAllOf(
                viewModel.propertyHasValue("BSH.Common.Status.DoorState", "BSH.Common.EnumType.DoorState.Locked"),
                viewModel.propertyHasValue("BSH.Common.Setting.ChildLock", true)
        ).map(childLockEnabled -> {
            // Boolean.TRUE.equals treats a null result the same as false, so no unboxing of null
            // can happen here.
            if (Boolean.TRUE.equals(childLockEnabled)) {
                return createNotification(NotificationKeys.HOME_APPLIANCE_CHILD_LOCK,
                        resourceHelper.getString(R.string.hint_child_lock_title),
                        resourceHelper.getString(R.string.hint_child_lock),
                        NotificationLevel.INFO,
                        ListUtils.listOf());
            }
            return null;
        });
    }

    /**
     * Subclasses pass their own title and message resource ids, while the key stays
     * HOME_APPLIANCE_CLOSE_DOOR for every caller.
     */
    protected Observable<AppNotification> closeDoor(@StringRes int titleId, @StringRes int messageId) {
        return viewModel.propertyHasValue("BSH.Common.Status.DoorState", "BSH.Common.EnumType.DoorState.Open")
                .map(open -> {
                    if (Boolean.TRUE.equals(open)) {
                        return createNotification(NotificationKeys.HOME_APPLIANCE_CLOSE_DOOR,
                                resourceHelper.getString(titleId),
                                resourceHelper.getString(messageId),
                                NotificationLevel.INFO,
                                ListUtils.listOf());
                    }
                    return null;
                });
    }

    /**
     * Every notification built here has the same source, scope, origin and appliance identity;
     * only key, texts, level and actions vary. The appliance type and identifier are read from the
     * view model at the moment each notification is created.
     */
    protected AppNotification createNotification(@NonNull String key,
                                                 String title,
                                                 String text,
                                                 NotificationLevel level,
                                                 @NonNull List<AppNotificationAction> actions) {
        // The two trailing arguments are always passed as null by every caller in this class.
        return NotificationImpl.create(key,
                NotificationSource.HOME_APPLIANCE,
                viewModel.getHomeApplianceType(),
                viewModel.getHomeApplianceIdentifier(),
                title,
                text,
                level,
                NotificationScope.LOCAL,
                actions,
                NotificationOrigin.APP,
                null,
                null);

    }

    /**
     * Unlike the plain info hints, this one is a WARNING that carries a single button. The button
     * holds a command URI that sends DisconnectCustomerService with the value "true" to this
     * appliance.
     */
    protected Observable<AppNotification> customerServiceConnected() {
        return viewModel.propertyHasValue("BSH.Common.Status.CustomerServiceConnected", true)
                .map(customerServiceConnected -> {
            if (Boolean.TRUE.equals(customerServiceConnected)) {
                return createNotification(NotificationKeys.HOME_APPLIANCE_CUSTOMER_SERVICE_CONNECTED,
                        resourceHelper.getString(R.string.hint_customerserviceconnectionallowed_title),
                        resourceHelper.getString(R.string.hint_customerserviceconnectionallowed_label),
                        NotificationLevel.WARNING,
                        ListUtils.listOf(NotificationActionImpl.create(
                                resourceHelper.getString(R.string.hint_customerserviceconnected_disconnect_button),
                                NotificationUris.executeCommandUri(
                                        viewModel.getHomeApplianceIdentifier(),
                                        "BSH.Common.Command.DisconnectCustomerService",
                                        "true"),
                                null,
                                0)));
            }

            return null;
        });
    }

    /**
     * Watches whether customer service is connected and whether a connection is allowed. It warns
     * only when a connection is allowed but not yet made, so it never overlaps with
     * customerServiceConnected for the same values.
     */
    protected Observable<AppNotification> customerServiceConnectionAllowed() {
        return Observable.combineLatest(
                viewModel.propertyHasValue("BSH.Common.Status.CustomerServiceConnected", true),
                viewModel.propertyHasValue("BSH.Common.Status.CustomerServiceConnectionAllowed", true),
                (connected, allowed) -> {
                    // The action and the notification are built on every emission, even when the
                    // result is null and they are discarded.
                    AppNotificationAction disallowAction =
                            NotificationActionImpl.create(resourceHelper.getString(R.string.hint_customerserviceconnectionallowed_disallow_button),
                                    NotificationUris.executeCommandUri(viewModel.getHomeApplianceIdentifier(),
                                            "BSH.Common.Command.DisallowCustomerServiceConnection",
                                            "true"),
                                    null,
                                    0);

                    AppNotification warningNotification =
                            createNotification(NotificationKeys.HOME_APPLIANCE_CUSTOMER_SERVICE_CONNECTION_ALLOWED,
                                    resourceHelper.getString(R.string.hint_customerserviceconnectionallowed_title),
                                    resourceHelper.getString(R.string.hint_customerserviceconnectionallowed_label),
                                    NotificationLevel.WARNING,
                                    ListUtils.listOf(disallowAction));

                    // A null connected value falls back to checking allowed alone. Example:
                    // connected=null, allowed=TRUE gives true; connected=true gives false whatever
                    // allowed is; connected=false, allowed=null gives false.
                    boolean customerConnectionAllowedAndNotConnected = connected != null
                            ? !connected && Boolean.TRUE.equals(allowed)
                            : Boolean.TRUE.equals(allowed);

                    return (customerConnectionAllowedAndNotConnected) ? warningNotification : null;

                }
        );
    }

    /**
     * The connection hints come first in the list, followed by the subclass checks in the order
     * the subclass returns them.
     */
    @Override
    public Observable<List<AppNotification>> getNotifications() {
        List<Observable<AppNotification>> notificationObservables = getGeneralNotifications();
        // This mutates the list just returned by getGeneralNotifications, so each call builds a
        // fresh list.
        notificationObservables.addAll(getNotificationObservables());

        return RxUtils.toListObservable(notificationObservables);
    }

    /**
     * Overridable hook that supplies the message used by remoteControlInactive.
     */
    protected String getRemoteControlInactiveMessage() {
        return resourceHelper.getString(R.string.hint_remote_control_inactive);
    }

    /**
     * Overridable hook that supplies the title used by remoteControlInactive.
     */
    protected String getRemoteControlInactiveTitle() {
        return resourceHelper.getString(R.string.hint_remote_control_inactive_title);
    }

    /**
     * This hint appears whenever the operation state is Run; it does not look at the door state.
     */
    protected Observable<AppNotification> keepDoorClosed() {
        return viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Run")
                .map(keepDoorClosed -> {
                    if (Boolean.TRUE.equals(keepDoorClosed)) {
                        return createNotification(NotificationKeys.HOME_APPLIANCE_KEEP_DOOR_CLOSED,
                                resourceHelper.getString(R.string.hint_keep_door_closed_title),
                                resourceHelper.getString(R.string.hint_keep_door_closed),
                                NotificationLevel.INFO,
                                ListUtils.listOf());
                    }
                    return null;
                });
    }

    /**
     * Info hint shown while the LocalControlActive status is TRUE; a null or false value emits
     * null.
     */
    protected Observable<AppNotification> localControlActive() {
        return viewModel.propertyHasValue("BSH.Common.Status.LocalControlActive", true)
                .map(localControlActive -> {
                    if (Boolean.TRUE.equals(localControlActive)) {
                        return createNotification(NotificationKeys.HOME_APPLIANCE_LOCAL_CONTROL_ACTIVE,
                                resourceHelper.getString(R.string.hint_operationstate_localcontrolactive_title),
                                resourceHelper.getString(R.string.hint_operationstate_localcontrolactive),
                                NotificationLevel.INFO,
                                ListUtils.listOf());
                    }

                    return null;
                });
    }

    /**
     * This is the only check in this class that uses CRITICAL; it fires while the operation state
     * is Error.
     */
    protected Observable<AppNotification> operationStateError() {
        return viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Error")
                .map(hasError -> {
                    if (Boolean.TRUE.equals(hasError)) {
                        return createNotification(NotificationKeys.HOME_APPLIANCE_OPERATION_STATE_ERROR,
                                resourceHelper.getString(R.string.hint_operationstate_error_title),
                                resourceHelper.getString(R.string.hint_operationstate_error),
                                NotificationLevel.CRITICAL,
                                ListUtils.listOf());
                    }
                    return null;
                });
    }

    /**
     * The caller chooses the level as well as the texts, so the same Pause state can be shown at
     * different severities by different subclasses.
     */
    protected Observable<AppNotification> programPaused(@StringRes int titleId,
                                                        @StringRes int messageId,
                                                        NotificationLevel level) {
        return viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Pause")
                .map(isPaused -> {
                    if (Boolean.TRUE.equals(isPaused)) {
                        return createNotification(NotificationKeys.HOME_APPLIANCE_PROGRAM_PAUSED,
                                resourceHelper.getString(titleId),
                                resourceHelper.getString(messageId),
                                level,
                                ListUtils.listOf());
                    }
                    return null;
                });
    }

    /**
     * Implementations return the appliance-specific checks to add after the general ones. The list
     * may be empty.
     */
    protected abstract List<Observable<AppNotification>> getNotificationObservables();

    /**
     * The third stream is TRUE when RemoteControlActive equals false, so the parameter named
     * remoteControlActivated actually means remote control is off.
     */
    protected Observable<AppNotification> remoteControlInactive() {
        return Observable.combineLatest(
                viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Ready", "BSH.Common.EnumType.OperationState.Inactive"),
                viewModel.propertyHasValue("BSH.Common.Status.RemoteControlStartAllowed", true),
                viewModel.propertyHasValue("BSH.Common.Status.RemoteControlActive", false),
                (operationStateMatch, remoteControlStartAllowed, remoteControlActivated) -> {

                    // The helper returns 1 or 0, and only 1 counts as inactive.
                    boolean inactive = 1 == checkForRemoteControlInactivation(operationStateMatch,
                            remoteControlStartAllowed, remoteControlActivated);

                    // Title and message come from the overridable getters, so subclasses can
                    // change the wording without changing the conditions.
                    return (inactive) ?
                            createNotification(NotificationKeys.HOME_APPLIANCE_REMOTE_CONTROL_INACTIVE,
                                    getRemoteControlInactiveTitle(),
                                    getRemoteControlInactiveMessage(),
                                    NotificationLevel.WARNING,
                                    ListUtils.listOf())
                            : null;
                });
    }

    // Returns 1 when every known condition holds; an unknown start-allowed state is ignored.
    private int checkForRemoteControlInactivation(Boolean operationStateMatch,
                                                  Boolean remoteControlStartAllowed,
                                                  Boolean remoteControlActivated) {
        // Example with start allowed known: allowed=TRUE, control off=TRUE, state Ready or
        // Inactive gives 1. Allowed=FALSE gives 0, which leaves that case to
        // remoteControlStartNotAllowed.
        if (remoteControlStartAllowed != null) {
            return Boolean.TRUE.equals(remoteControlStartAllowed)
                    && Boolean.TRUE.equals(remoteControlActivated)
                    && Boolean.TRUE.equals(operationStateMatch) ? 1 : 0;
        }
        // With start allowed still null, this example applies: control off=TRUE and state Ready
        // gives 1, so the warning can show before the start-allowed value arrives.
        return Boolean.TRUE.equals(remoteControlActivated)
                && Boolean.TRUE.equals(operationStateMatch) ? 1 : 0;
    }

    /**
     * Fires when the state is Ready or Inactive and RemoteControlStartAllowed equals false. A
     * known FALSE start-allowed value makes remoteControlInactive return 0 in the same state, so
     * the two warnings do not appear together for those values.
     */
    protected Observable<AppNotification> remoteControlStartNotAllowed() {
        return RxUtils.andAllOf(
                viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Ready", "BSH.Common.EnumType.OperationState.Inactive"),
                viewModel.propertyHasValue("BSH.Common.Status.RemoteControlStartAllowed", false)
        ).map(remoteControlNotAllowed -> {
            // A null result from andAllOf is treated like false, so no notification is built.
            if (Boolean.TRUE.equals(remoteControlNotAllowed)) {
                return createNotification(NotificationKeys.HOME_APPLIANCE_REMOTE_START_NOT_ALLOWED,
                        resourceHelper.getString(R.string.hint_remote_control_start_not_allowed_title),
                        resourceHelper.getString(R.string.hint_remote_control_start_not_allowed),
                        NotificationLevel.WARNING,
                        ListUtils.listOf());
            }
            return null;
        });
    }

}
