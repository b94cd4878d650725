/*
 * Lists the coffee-maker notification streams. Six come from base helpers, including the
 * close-door notice, which is given coffee-maker title and text strings. The seventh, the
 * powder-drawer notice, is built here from one status value.
 */
package com.telvivel.homeconnect.app.coffeemaker.details.alerts;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class CoffeeMakerNotifications extends ApplianceNotificationSource<CoffeeMakerViewModel> {
    public CoffeeMakerNotifications(ResourceHelper resourceHelper, CoffeeMakerViewModel viewModel) {
        super(resourceHelper, viewModel);
    }

    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        //noinspection unchecked
        return ListUtils.listOf(operationStateError(),
                customerServiceConnected(),
                customerServiceConnectionAllowed(),
                localControlActive(),
                closeDoor(R.string.hint_coffeemaker_close_door_title, R.string.hint_coffeemaker_close_door),
                powderDrawerActiveObservable(),
                remoteControlStartNotAllowed());
    }

    private AppNotification powderDrawerNotification(Boolean powderDrawerActive) {
        AppNotification notification = null;
        // Only an explicit true creates the notification; false or null yields null. It carries a
        // fixed identifier, INFO level and an empty action list.
        if (Boolean.TRUE.equals(powderDrawerActive)) {
            notification = createNotification(
                    "NOTIFICATION_COFFEE_MAKER_DETAIL_POWDER_DRAWER_ACTIVE",
                    resourceHelper.getString(R.string.hint_coffeemaker_powderdrawer_active_title),
                    resourceHelper.getString(R.string.hint_coffeemaker_powderdrawer_active),
                    NotificationLevel.INFO,
                    ListUtils.<AppNotificationAction>listOf());
        }
        return notification;
    }

    private Observable<AppNotification> powderDrawerActiveObservable() {
        // The boolean emitted by propertyHasValue for the PowderDrawerActive status being true is
        // passed on to powderDrawerNotification.
        return viewModel.propertyHasValue("ConsumerProducts.CoffeeMaker.Status.PowderDrawerActive", Boolean.TRUE).map(this::powderDrawerNotification);
    }
}
