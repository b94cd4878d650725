/*
 * Dryer view model built on LaundryCareViewModel. At construction it picks which program sections
 * the appliance shows and adds a manual section when at most one remains; getSections turns those
 * ids into tab models. It also supplies the dryer hint and notification sources, the dryer
 * finish-time option model, a section-aware choice of the preselected program, and flex-start
 * support based on the appliance's settings. The section list is fixed once in the constructor,
 * and both initSectionId and getSections depend on it.
 */
package com.telvivel.homeconnect.app.dryer.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.dryer.hints.DryerHintDataSource;
import com.telvivel.homeconnect.app.dryer.hints.DryerNotificationDataSource;
import com.telvivel.homeconnect.app.appliance.base.LaundryCareViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The Home Appliance View Model implementation for a Dryer.
 */
public class DryerViewModel extends LaundryCareViewModel {

    /**
     * Visible section ids in display order, built once in the constructor; the first entry is the
     * section selected at start.
     */
    private final List<String> sectionIds;

    /**
     * Class logger, used here for the connected-dry check.
     */
    private static final TagLogger LOG3 = LoggerKt.getLoggerForClass(DryerViewModel.class);

    public DryerViewModel(final HomeAppliance homeAppliance, final HomeApplianceData homeApplianceData, final ApplianceUnitConverter homeApplianceModuleUnitContext, final DatabaseManager dao, final ResourceHelper resourceHelper, final Context context, final FileManager fileManager, final RestClient restClient, final TrackingManager trackingManager,
                          final HomeApplianceController homeApplianceController, final EventBus eventBus, @NonNull FeatureToggleProvider featureToggleProvider, @NonNull final AppSettings userSettings, final ScopedNotificationFeed globalNotificationManager) {
        super(homeAppliance, homeApplianceData, homeApplianceModuleUnitContext, dao, resourceHelper, context, fileManager, restClient, trackingManager, homeApplianceController, eventBus, featureToggleProvider, userSettings, globalNotificationManager);

        // Candidate sections in display order. Each program group appears under both its Group id
        // and its ProgramGroup id, and a group is kept only if the appliance lists programs for
        // it.
        List<String> tempSectionIds = ListUtils.listOf("LaundryCare.Common.Group.Regular", "LaundryCare.Common.ProgramGroup.Regular", "LaundryCare.Common.Group.Maintenance", "LaundryCare.Common.ProgramGroup.Maintenance", "Section.Id.EasyStart", "Section.Id.ConnectedDry");

        // Easy start always passes this filter, so the result holds at least one entry.
        sectionIds = ListUtils.filterToList(tempSectionIds, sectionId -> isSectionVisible(homeAppliance, sectionId));
        // When only easy start is left, a manual section is put in front. For example, an
        // appliance with no programs in any group and no connected dry ends with [Manual,
        // EasyStart] and starts on Manual, while one with regular-group programs gets
        // [LaundryCare.Common.Group.Regular, EasyStart] and no manual tab.
        if (sectionIds.size() <= 1) {
            sectionIds.add(0, "Section.Id.Manual");
        }
    }

    /**
     * Builds the tab model for one section id. Every id that sectionIds can hold has a branch
     * here, so those ids never produce the null result.
     */
    private ValueControlViewModel buildSection(final String sectionId) {
        ValueControlViewModel valueControlViewModel = null;

        if (ObjectUtils.equalsAny(sectionId, "LaundryCare.Common.Group.Regular", "LaundryCare.Common.Group.Maintenance", "LaundryCare.Common.ProgramGroup.Regular", "LaundryCare.Common.ProgramGroup.Maintenance")) {
            // Group tabs take their title from the appliance data and get their enabled and
            // available streams from the superclass.
            String title = resourceHelper.getFmfTitleFor(sectionId, homeApplianceData);
            valueControlViewModel = new ValueControlViewModel(sectionId, title, getSectionEnabledObservable(sectionId), getSectionAvailableObservable(sectionId));
        } else if (sectionId.equals("Section.Id.EasyStart")) {
            // The easy-start tab passes the negation of isAdjustable() in the slot that group tabs
            // fill with their enabled stream.
            valueControlViewModel = new ValueControlViewModel("Section.Id.EasyStart", resourceHelper.getString(R.string.content_dryer_tabbar_easystart_label), RxUtils.not(isAdjustable()));
        } else if (sectionId.equals("Section.Id.Manual")) {
            // The manual and connected-dry tabs carry only an id and a label.
            valueControlViewModel = new ValueControlViewModel("Section.Id.Manual", resourceHelper.getString(R.string.content_dryer_tabbar_startstraight_label));
        } else if (sectionId.equals("Section.Id.ConnectedDry")) {
            valueControlViewModel = new ValueControlViewModel("Section.Id.ConnectedDry", resourceHelper.getString(R.string.content_dryer_tabbar_connecteddry_label));
        }

        return valueControlViewModel;
    }

    private Boolean isSectionVisible(final HomeAppliance homeAppliance, final String sectionId) {
        //check for programs available in current section
        boolean hasSectionPrograms = false;
        // A null appliance, or a null or empty program list, counts as having no programs for the
        // section.
        if (homeAppliance != null) {
            List<ProgramDescription> programDescriptions = homeAppliance.getPrograms(sectionId);
            hasSectionPrograms = (programDescriptions != null) && !programDescriptions.isEmpty();
        }

        // easy start is always shown, connected dry whenever it is supported
        return sectionId.equals("Section.Id.EasyStart") || (sectionId.equals("Section.Id.ConnectedDry") && isConnectedDryAvailable()) || hasSectionPrograms;
    }

    /**
     * Connected dry requires an appliance that is not a demo and that exposes the connected-dry
     * operation status property; both results are logged at verbose level.
     */
    private boolean isConnectedDryAvailable() {
        final boolean connectedDryEnabled = !homeApplianceData.isDemo();
        final boolean connectedDryPropertyAvailable = homeAppliance.hasProperty("LaundryCare.Dryer.Status.ConnectedDry.OperationStatus");
        LOG3.verbose("supportsConnectedDry connectedDryEnabled:{} connectedDryPropertyAvailable:{}", connectedDryEnabled, connectedDryPropertyAvailable);
        return connectedDryEnabled && connectedDryPropertyAvailable;
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        // A new notification source bound to this view model is made on each call.
        return new DryerNotificationDataSource(resourceHelper, this);
    }

    @Override
    @Nullable
    protected BaseOptionViewModel createOptionViewModel(final OptionDescription option) {
        BaseOptionViewModel model;
        // Only the finish-in-relative option gets the dryer model; every other option goes to the
        // superclass, whose result may be null, as the annotation allows.
        if ("BSH.Common.Option.FinishInRelative".equals(option.getReferencedProperty().getKey())) {
            model = new DryerFinishTimeOptionViewModel(resourceHelper, trackingManager, this, option);
        } else {
            model = super.createOptionViewModel(option);
        }

        return model;
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        // Hint source for the program screen, bound to this view model.
        return new DryerHintDataSource(resourceHelper, this);
    }

    /**
     * Provides the program preselected for a section.
     *
     * @param selectedSectionId the id of the section
     * @return the program selected for that section
     */
    @Override
    protected ProgramDescription getPreselectedProgram(final String selectedSectionId) {
        ProgramDescription selectedProgram = null;
        //for the regular and maintenance groups the selected program is determined from the available programs
        final boolean sectionsCombined = ObjectUtils.equalsAny(selectedSectionId, "LaundryCare.Common.Group.Regular", "LaundryCare.Common.Group.Maintenance", "LaundryCare.Common.ProgramGroup.Regular", "LaundryCare.Common.ProgramGroup.Maintenance");
        // For group sections, the current chosen program is kept when it belongs to the section
        // and is available; otherwise the first available program in list order is taken. For
        // example, with programs [A unavailable, B available] and A chosen, the result is B. If no
        // program is available, or the appliance is null, the result is null.
        if (sectionsCombined) {
            if (homeAppliance != null) {
                List<ProgramDescription> programDescriptions = homeAppliance.getPrograms(selectedSectionId);
                ProgramDescription selection = chosenProgram().get();
                if ((selection == null) || !programDescriptions.contains(selection) || !selection.available().get()) {
                    for (ProgramDescription pd : programDescriptions) {
                        if (pd.available().get()) {
                            selectedProgram = pd;
                            break;
                        }
                    }
                } else {
                    selectedProgram = selection;
                }
            }
        } else {
            // The easy-start, manual and connected-dry sections use the superclass rule.
            selectedProgram = super.getPreselectedProgram(selectedSectionId);
        }
        return selectedProgram;
    }

    @Override
    public List<ValueControlViewModel> getSections() {
        // Tabs are rebuilt from the fixed id list on each call, keeping its order.
        return ListUtils.mapToList(sectionIds, this::buildSection);
    }

    /**
     * Selects the first visible section, which is Manual whenever the constructor added it.
     */
    @Override
    protected void initSectionId() {
        //use the first entry
        _selectedSectionId.set(sectionIds.get(0));
    }

    @Override
    public boolean supportsFlexStart() {
        // Flex start is offered when the appliance has the AllowFlexStart setting; only its
        // presence is checked, not its value.
        return homeAppliance.hasProperty("BSH.Common.Setting.AllowFlexStart");
    }
}
