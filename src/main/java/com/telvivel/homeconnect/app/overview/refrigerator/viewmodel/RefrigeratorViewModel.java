/*
 * Drives the refrigerator overview's status icons. getIconStatuses combines the superclass's
 * vacation icon stream with the refrigerator status text, and buildStatusIcons reduces each pair
 * of latest values to what is shown. A vacation icon, when present, wins. Otherwise the status
 * text is shown with the icon of the refrigerator setpoint temperature feature key. Apart from
 * that key and the status text source, the logic matches the freezer view model.
 */
package com.telvivel.homeconnect.app.overview.refrigerator.viewmodel;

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

public class RefrigeratorViewModel extends FridgeFreezerViewModel {

    /**
     * Arguments go to the shared fridge-freezer base in the same order; this class adds no fields.
     */
    public RefrigeratorViewModel(HomeAppliance homeAppliance,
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
        // At most one entry is added. Example: a vacation icon present and status text present
        // yields just the vacation pair. A null icon with non-null text yields the text paired
        // with the setpoint icon. Both null yields an empty list.
        final List resultList = new ArrayList<>();
        // Testing the vacation pair first is what gives it precedence; the status text is ignored
        // whenever the icon is non-null.
        if (vacationModeStatusIcon != null) {
            resultList.add(vacationModeStatusIcon);
        } else if (fridgeStatus != null) {
            // The parameter is named fridgeStatus, but it carries the refrigerator status text. It
            // is wrapped as a single-item Observable next to the refrigerator setpoint temperature
            // icon stream.
            resultList.add(new Pair<>(Observable.just(fridgeStatus),
                    getFeatureKeyIcon("Refrigeration.Common.Setting.Refrigerator.SetpointTemperature")));
        }
        // A fresh list per emission, so earlier lists handed to subscribers stay unchanged.
        return resultList;
    }

    @Override
    public Observable<List<Pair>> getIconStatuses() {
        // Nothing is emitted until both the vacation stream and the status text stream have
        // produced a value. After that, each new value from either source triggers
        // buildStatusIcons with the other source's latest value.
        return Observable.combineLatest(
                getVacationIconStatus(),
                getRefrigeratorStatusText(),
                (vacationModeStatusIcon, fridgeStatus) -> buildStatusIcons(vacationModeStatusIcon, fridgeStatus));
    }
}
