/*
 * Abstract base for refrigeration appliance presenters that narrows HomeApplianceController's view
 * model type to FridgeFreezerViewModel or a subtype and adds no behaviour of its own. Its single
 * constructor hands all twelve collaborators straight to the parent, so any state, lifecycle and
 * required call order come from HomeApplianceController.
 */
package com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * The type bound lets each subclass choose a more specific fridge-freezer view model while the
 * parent still works with it as T. Because the class is abstract, only subclasses are ever
 * instantiated.
 */
public abstract class RefrigerationBasePresenter<T extends FridgeFreezerViewModel> extends HomeApplianceController<T> {
    /**
     * Subclass constructors must call this with the full set of collaborators. Nothing is stored
     * or checked here, so any null passes to the parent unchanged and is handled, or not, there.
     */
    public RefrigerationBasePresenter(ResourceHelper resourceHelper,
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
        // Forwards every collaborator unchanged and in the same order; featureToggleProvider and
        // appSettings keep their @NonNull marking from this signature.
        super(resourceHelper,
                databaseManager,
                restClient,
                context,
                bootstrapper,
                fileManager,
                trackingManager,
                eventBus,
                featureToggleProvider,
                appSettings,
                scopedNotificationFeed,
                notificationActionRouter);
    }
}
