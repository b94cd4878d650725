/*
 * Narrows the controller's type parameter to LaundryCareViewModel subtypes, so each concrete
 * subclass states which laundry care view model it drives while inheriting its control logic from
 * HomeApplianceController. Being abstract, it is only used through a subclass, which must supply
 * every dependency its constructor lists. No fields are declared here, so any shared state lives
 * in the superclass.
 */
package com.telvivel.homeconnect.app.appliances.types.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliance.base.LaundryCareViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract controller base for laundry care view models; it only passes its dependencies to
 * HomeApplianceController unchanged and adds no behaviour of its own.
 */
public abstract class BaseApplianceViewModel<T extends LaundryCareViewModel> extends HomeApplianceController<T> {
    /**
     * Takes twelve dependencies and forwards them in the order it declares them, so a subclass can
     * pass its own arguments positionally in that same order. Only featureToggleProvider and
     * appSettings carry a non-null annotation, and nothing is checked here before the super call.
     */
    public BaseApplianceViewModel(ResourceHelper resourceHelper,
                                  DatabaseManager databaseManager,
                                  RestClient restClient,
                                  Context context,
                                  Bootstrapper bootstrapper,
                                  FileManager fileManager,
                                  TrackingManager trackingManager,
                                  EventBus eventBus,
                                  @NonNull FeatureToggleProvider featureToggleProvider,
                                  @NonNull AppSettings appSettings,
                                  ScopedNotificationFeed scopedNotificationFeed,
                                  NotificationActionRouter notificationActionRouter) {
        // Argument order must match the super constructor exactly, since several parameters share
        // types and a swap would still compile.
        super(resourceHelper, databaseManager, restClient, context, bootstrapper, fileManager,
                trackingManager, eventBus, featureToggleProvider, appSettings, scopedNotificationFeed, notificationActionRouter);
    }
}
