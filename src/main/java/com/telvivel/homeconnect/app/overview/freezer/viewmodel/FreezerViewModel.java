/*
 * Drives the freezer overview's status icons. getIconStatuses joins the superclass's vacation icon
 * stream with the freezer status text, and on each combined update buildStatusIcons picks what to
 * show. A present vacation icon is shown alone. Otherwise the status text is paired with the icon
 * of the freezer setpoint temperature feature key. The constructor only passes its dependencies to
 * the shared fridge-freezer base and keeps no state of its own.
 */
package com.telvivel.homeconnect.app.overview.freezer.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class FreezerViewModel extends FridgeFreezerViewModel {

    /**
     * Arguments go to the superclass in the same order they arrive; the subclass adds no fields.
     */
    public FreezerViewModel(HomeAppliance homeAppliance,
                     HomeApplianceData homeApplianceData,
                     ApplianceUnitConverter unitConverter,
                     DatabaseManager databaseManager,
                     ResourceHelper resourceHelper,
                     Context context,
                     FileManager fileManager,
                     RestClient restClient,
                     TrackingManager trackingManager,
                     HomeApplianceController homeApplianceController,
                     EventBus eventBus,
                     @NonNull FeatureToggleProvider featureToggleProvider,
                     @NonNull AppSettings userSettings,
                     ScopedNotificationFeed globalNotificationManager,
                     NotificationActionRouter actionManager) {
        super(homeAppliance, homeApplianceData, unitConverter, databaseManager, resourceHelper, context,
                fileManager, restClient, trackingManager, homeApplianceController, eventBus,
                featureToggleProvider, userSettings, globalNotificationManager, actionManager);
    }

    // The vacation mode status takes precedence over the setpoint temperature.
    private List buildStatusIcons(final Pair vacationModeStatusIcon,
                                  final String fridgeStatus) {
        // The raw list holds at most one entry. Example: a null vacation icon with a non-null
        // status gives one pair of a status stream and the setpoint icon. If both inputs are null,
        // the list is empty.
        final List resultList = new ArrayList<>();
        // Checking the vacation pair first is what enforces the precedence; if this order is
        // swapped, the temperature would show during vacation mode.
        if (vacationModeStatusIcon != null) {
            resultList.add(vacationModeStatusIcon);
        } else if (fridgeStatus != null) {
            // The status text becomes a single-item Observable, paired with the icon stream looked
            // up for the freezer setpoint temperature key.
            resultList.add(new Pair<>(Observable.just(fridgeStatus),
                    getFeatureKeyIcon("Refrigeration.Common.Setting.Freezer.SetpointTemperature")));
        }
        // A new list is returned on each combined emission, so earlier results are never mutated.
        return resultList;
    }

    @Override
    public Observable<List<Pair>> getIconStatuses() {
        // combineLatest emits nothing until both sources have emitted at least once. After that,
        // it rebuilds the list on every later emission from either source, using the latest value
        // of the other.
        return Observable.combineLatest(getVacationIconStatus(),
                getFreezerStatusText(),
                (vacationModeStatusIcon, fridgeStatus) -> buildStatusIcons(vacationModeStatusIcon, fridgeStatus)
        );
    }
}
