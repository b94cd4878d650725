/*
 * Builds the wine cooler screen's view model on top of the shared refrigeration presenter. The
 * constructor only forwards its dependencies to the base class. getViewModelInstance reads the
 * current appliance, its data and its unit context through base class getters and hands them, with
 * those dependencies, to a new view model. It declares the wine cooler group only and allows no
 * option keys.
 */
package com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.winecooler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.RefrigerationBasePresenter;
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.winecooler.viewmodel.WineCoolerViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import org.greenrobot.eventbus.EventBus;

public class WineCoolerViewModelFactory extends RefrigerationBasePresenter<WineCoolerViewModel> {
  public WineCoolerViewModelFactory
      (ResourceHelper resourceHelper, DatabaseManager dao, RestClient restClient, Context context,
       Bootstrapper bootstrapper, FileManager fileManager, TrackingManager trackingManager, EventBus eventBus,
       @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings userSettings, ScopedNotificationFeed globalNotificationManager,
       NotificationActionRouter actionManager) {
    super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, actionManager);
  }

  @Override
  protected WineCoolerViewModel getViewModelInstance() {
    // A new view model is built on each call. The factory passes itself as the appliance
    // controller and the module unit context as the unit converter.
    return new WineCoolerViewModel(getHomeAppliance(), getHomeApplianceData(),
        getHomeApplianceModuleUnitContext(), dao, resourceHelper, context, fileManager, restClient, trackingManager, this,
        eventBus, featureToggleProvider, userSettings, globalNotificationManager, actionManager
    );
  }

  @Override
  public HomeApplianceGroup[] supportedGroups() {
    // Only WINE_COOLER is declared, and a new array is returned on each call.
    return new HomeApplianceGroup[] {HomeApplianceGroup.WINE_COOLER};
  }

  @Override
  public String[] maximallyAllowedOptionKeys() {
    // An empty array, so no option key is allowed.
    return new String[0];
  }
}
