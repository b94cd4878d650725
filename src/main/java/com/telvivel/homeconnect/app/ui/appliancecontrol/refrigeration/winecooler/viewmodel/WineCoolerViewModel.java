/*
 * Adapts the fridge-freezer view model to wine coolers by overriding two queries: the setting keys
 * offered to search and the status icons shown for the appliance. Search gets a fixed set of
 * chiller setpoint, preset and humidity keys. Icons are built for up to three wine compartments,
 * from whichever setpoint property, Celsius or Fahrenheit, the appliance exposes. The constructor
 * only forwards to the base class.
 */
package com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.winecooler.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class WineCoolerViewModel extends FridgeFreezerViewModel {

  public WineCoolerViewModel(HomeAppliance homeAppliance, HomeApplianceData homeApplianceData,
      ApplianceUnitConverter unitConverter, DatabaseManager dao, ResourceHelper resourceHelper,
      Context context, FileManager fileManager, RestClient restClient,
      TrackingManager trackingManager, HomeApplianceController homeApplianceController,
      EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings userSettings,
      ScopedNotificationFeed globalNotificationManager, NotificationActionRouter actionManager) {
    super(homeAppliance, homeApplianceData, unitConverter, dao, resourceHelper, context, fileManager, restClient,
        trackingManager, homeApplianceController, eventBus, featureToggleProvider, userSettings, globalNotificationManager,
        actionManager
    );
  }

  @Override
  public Set<String> getSearchKeywords() {
    // A new set with eleven keys is built on each call, so callers may change it without affecting
    // later calls. ChillerCommon appears only with its Fahrenheit setpoint.
    final Set<String> keywords = new HashSet<>();
    keywords.add("Refrigeration.Common.Setting.ChillerLeft.SetpointTemperature");
    keywords.add("Refrigeration.Common.Setting.ChillerLeft.SetpointTemperatureFahrenheit");
    keywords.add("Refrigeration.Common.Setting.ChillerCommon.SetpointTemperatureFahrenheit");
    keywords.add("Refrigeration.Common.Setting.ChillerRight.SetpointTemperature");
    keywords.add("Refrigeration.Common.Setting.ChillerRight.SetpointTemperatureFahrenheit");
    keywords.add("Refrigeration.Common.Setting.ChillerLeft.Preset");
    keywords.add("Refrigeration.Common.Setting.ChillerRight.Preset");
    keywords.add("Refrigeration.Common.Setting.ChillerCommon.Preset");
    keywords.add("Refrigeration.Common.Setting.ChillerLeft.Humidity");
    keywords.add("Refrigeration.Common.Setting.ChillerRight.Humidity");
    keywords.add("Refrigeration.Common.Setting.ChillerCommon.Humidity");
    return keywords;
  }

  @Override
  public Observable<List<Pair>> getIconStatuses() {
    final List<Pair> statuses = new ArrayList<>();
    // The keys come in Celsius/Fahrenheit pairs, with Celsius at even and Fahrenheit at odd
    // indices. The loop steps by two, so the array length must stay even.
    final String[] keys = new String[] {
        "Refrigeration.Common.Setting.WineCompartment.SetpointTemperature",
        "Refrigeration.Common.Setting.WineCompartment.SetpointTemperatureFahrenheit",
        "Refrigeration.Common.Setting.WineCompartment2.SetpointTemperature",
        "Refrigeration.Common.Setting.WineCompartment2.SetpointTemperatureFahrenheit",
        "Refrigeration.Common.Setting.WineCompartment3.SetpointTemperature",
        "Refrigeration.Common.Setting.WineCompartment3.SetpointTemperatureFahrenheit",
    };
    // Add an icon/status for each compartment whose Celsius or Fahrenheit setpoint is available
    for (int i = 0; i < keys.length; i += 2) {
      if (hasProperty(keys[i]) || hasProperty(keys[i + 1])) {
        // Celsius is preferred when both exist. If only the WineCompartment2 Fahrenheit property
        // exists, then at i = 2 the icon comes from keys[3].
        String key = hasProperty(keys[i]) ? keys[i] : keys[i + 1];
        // The status text always gets both keys of the pair, whichever one exists.
        statuses.add(new Pair(getCombinedStatusText(keys[i], keys[i + 1]), getFeatureKeyIcon(key)));
      }
    }
    // The list is built when the method is called, not on subscription, and emitted once; it is
    // empty if no compartment property exists.
    return Observable.just(statuses);
  }
}
