/*
 * Minimal appliance view model that hands all of its constructor dependencies to
 * HomeApplianceViewModel and turns off the parent's extension points: no hint source, no detail
 * notification source, no section setup and an empty section list. The arguments are reordered on
 * the way up: appSettings arrives thirteenth here but is passed sixth to the parent, so check both
 * signatures when adding a parameter.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BasicHomeApplianceViewModel extends HomeApplianceViewModel {
    public BasicHomeApplianceViewModel(HomeAppliance homeAppliance, HomeApplianceData repository, ApplianceUnitConverter unitConverter, DatabaseManager databaseManager, ResourceHelper resourceHelper, Context context, FileManager fileManager, RestClient restClient, TrackingManager eventTrackingService, HomeApplianceController applianceController, EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull AppSettings appSettings, ScopedNotificationFeed feed) {
        super(homeAppliance, repository, unitConverter, databaseManager, resourceHelper, appSettings, context, fileManager, restClient, eventTrackingService, applianceController, eventBus, featureToggleProvider, feed);
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        // No hint provider is created; the parent receives null from this factory.
        return null;
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        // No detail notification source is created; the parent receives null from this factory.
        return null;
    }

    @Override
    protected void initSectionId() {
    }

    @Override
    public List<ValueControlViewModel> getSections() {
        // An empty list, so this model exposes no value-control sections.
        return ListUtils.listOf();
    }
}
