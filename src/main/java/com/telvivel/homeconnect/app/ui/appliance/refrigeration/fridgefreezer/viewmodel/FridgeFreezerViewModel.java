/*
 * Adds vacation-mode behaviour to the shared fridge-freezer view model of the modules package;
 * because it has the same simple name, it extends that class by its full name. The chosen program
 * icon and name both follow the VacationMode setting's value stream: when the value is true they
 * show that feature key's icon and title, otherwise null. Visibility is split on
 * isVacationModeActive. The program view follows that stream directly, the status label follows
 * RxUtils.not of it, and the program view button is always hidden.
 */
package com.telvivel.homeconnect.app.ui.appliance.refrigeration.fridgefreezer.viewmodel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class FridgeFreezerViewModel extends com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel {

    /**
     * Passes every argument to the superclass unchanged and keeps no state of its own.
     */
    public FridgeFreezerViewModel(HomeAppliance homeAppliance,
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

    /**
     * The null check comes first, so a missing setting counts as off and the Boolean is never
     * unboxed from null. When off, the method returns a stream of one null item rather than an
     * empty stream, so subscribers still receive a value.
     */
    private Observable<Drawable> vacationModeIcon(final Boolean vacationModeValue) {
        if (vacationModeValue != null && vacationModeValue) {
            return getFeatureKeyIcon("Refrigeration.Common.Setting.VacationMode");
        } else {
            return Observable.just(null);
        }
    }

    /**
     * Same rule as vacationModeIcon: the title appears only when the value is true, and false or
     * null yields null.
     */
    private String vacationModeTitle(final Boolean vacationModeValue) {
        if (vacationModeValue != null && vacationModeValue) {
            return getFeatureKeyTitle("Refrigeration.Common.Setting.VacationMode");
        } else {
            return null;
        }
    }

    /**
     * Each setting value maps to an icon stream, and switchOnNext follows only the newest one,
     * dropping the previous stream. This stops a late icon from an earlier state from arriving
     * after a change. Example: values true then false emit the vacation icon and then null.
     */
    @Override
    public Observable<Drawable> getChosenProgramIcon() {
        return Observable.switchOnNext(this.<Boolean>getValueObservable("Refrigeration.Common.Setting.VacationMode")
                .map(vacationModeValue -> vacationModeIcon(vacationModeValue)));
    }

    /**
     * The title is a plain String per value, so a simple map is enough here and no stream
     * switching is needed.
     */
    @Override
    public Observable<String> getChosenProgramName() {
        return this.<Boolean>getValueObservable("Refrigeration.Common.Setting.VacationMode")
                .map(vacationModeValue -> vacationModeTitle(vacationModeValue));
    }

    /**
     * Derived from the same isVacationModeActive stream that isOverviewProgramViewVisible returns
     * directly.
     */
    @Override
    public Observable<Boolean> getOverviewStatusLabelVisible() {
        return RxUtils.not(isVacationModeActive());
    }

    /**
     * Always false, so the program view button never shows for this appliance type.
     */
    @Override
    public Observable<Boolean> isOverviewProgramViewButtonVisible() {
        return Observable.just(false);
    }

    /**
     * Returns isVacationModeActive unchanged; it is the counterpart of
     * getOverviewStatusLabelVisible.
     */
    @Override
    public Observable<Boolean> isOverviewProgramViewVisible() {
        return isVacationModeActive();
    }
}
