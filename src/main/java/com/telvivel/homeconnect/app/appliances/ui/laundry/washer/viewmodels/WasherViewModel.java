/*
 * Washer appliance view model: it passes its services to LaundryCareViewModel and overrides the
 * base factory hooks to build washer notification, hint and option sources. It also defines two
 * tabs, manual and EasyStart, and selects the first on init. It hides the search field and reports
 * flex start support from a single appliance property.
 */
package com.telvivel.homeconnect.app.appliances.ui.laundry.washer.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliance.base.LaundryCareViewModel;
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources.LaundryDetailNotificationDataSource;
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources.WasherHintDataSource;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class WasherViewModel extends LaundryCareViewModel {

    public WasherViewModel(HomeAppliance homeAppliance,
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
                           @NonNull AppSettings appSettings,
                           ScopedNotificationFeed globalNotificationManager) {

        super(homeAppliance,
                homeApplianceData,
                unitConverter,
                databaseManager,
                resourceHelper,
                context,
                fileManager,
                restClient,
                trackingManager,
                homeApplianceController,
                eventBus,
                featureToggleProvider,
                appSettings,
                globalNotificationManager);
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        // Passes this instance as the appliance, so the notification source is bound to this view
        // model.
        return new LaundryDetailNotificationDataSource(resourceHelper, this);
    }

    @Override
    @Nullable
    protected BaseOptionViewModel createOptionViewModel(OptionDescription optionDescription) {
        // Compares the referenced property's key by string equality. Only FinishInRelative gets
        // the washer-specific view model; any other option goes to the superclass, which may
        // return null.
        if ("BSH.Common.Option.FinishInRelative".equals(optionDescription.getReferencedProperty().getKey())) {
            return new FinishInRelativeOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
        } else {
            return super.createOptionViewModel(optionDescription);
        }
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        // A new hint source is built per call, each bound to this view model.
        return new WasherHintDataSource(resourceHelper, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ValueControlViewModel> getSections() {
        // Manual comes first, which makes it the default picked by initSectionId. Only the
        // EasyStart entry receives an extra argument, the inverse of the isAdjustable stream, so
        // that value is true whenever isAdjustable emits false.
        return ListUtils.listOf(
                new ValueControlViewModel("Section.Id.Manual", resourceHelper.getString(R.string.content_washer_tabbar_startstraight_label)),
                new ValueControlViewModel("Section.Id.EasyStart", resourceHelper.getString(R.string.content_washer_tabbar_easystart_label), RxUtils.not(isAdjustable()))
        );
    }

    @Override
    protected void initSectionId() {
        List<ValueControlViewModel> sections = getSections();
        // Each call to getSections creates new section view models, so only the first id is kept;
        // a null or empty list leaves the current selection untouched.
        if (sections != null && sections.size() > 0) {
            _selectedSectionId.set(sections.get(0).getId());
        }
    }

    @Override
    public Observable<Boolean> shouldShowSearchField() {
        // Emits a single false, so the search field is never shown for a washer.
        return Observable.just(false);
    }

    @Override
    public boolean supportsFlexStart() {
        // Support depends only on whether the appliance has the AllowFlexStart setting, not on
        // that setting's value.
        return homeAppliance.hasProperty("BSH.Common.Setting.AllowFlexStart");
    }
}
