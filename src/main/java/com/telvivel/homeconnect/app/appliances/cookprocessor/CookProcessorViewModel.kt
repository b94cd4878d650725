/*
 * Adapts the generic appliance view model to the cook processor. It exposes no value-control
 * sections and instead turns the appliance's program groups into section ids. It also supplies the
 * detail notification source and the program hint provider. initialize first runs the base setup,
 * then keeps each of the Manual and Guided program group ids for which homeAppliance reports at
 * least one program. initSectionId then puts the first kept id into _selectedSectionId, so it only
 * finds ids after initialize has filled sectionIds.
 */
package com.telvivel.homeconnect.app.appliances.cookprocessor

import android.content.Context

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.notifications.NotificationsSource
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.hcpservice.HomeAppliance

import org.greenrobot.eventbus.EventBus

import rx.functions.Func1

/**
 * Each of the fourteen constructor parameters goes unchanged to HomeApplianceViewModel.
 * homeApplianceModule is typed to the cook processor controller, which lets CookProcessorModule
 * pass itself in.
 */
@Marker
open class CookProcessorViewModel(homeAppliance: HomeAppliance,
                                  homeApplianceData: HomeApplianceData,
                                  homeApplianceModuleUnitContext: ApplianceUnitConverter,
                                  dao: DatabaseManager,
                                  resourceHelper: ResourceHelper,
                                  userSettings: AppSettings,
                                  context: Context,
                                  fileManager: FileManager,
                                  restClient: RestClient,
                                  trackingManager: TrackingManager,
                                  homeApplianceModule: HomeApplianceController<CookProcessorViewModel>,
                                  eventBus: EventBus,
                                  featureToggleProvider: FeatureToggleProvider,
                                  globalNotificationManager: ScopedNotificationFeed) : HomeApplianceViewModel(homeAppliance,
                                                                                                              homeApplianceData,
                                                                                                              homeApplianceModuleUnitContext,
                                                                                                              dao,
                                                                                                              resourceHelper,
                                                                                                              userSettings,
                                                                                                              context,
                                                                                                              fileManager,
                                                                                                              restClient,
                                                                                                              trackingManager,
                                                                                                              homeApplianceModule,
                                                                                                              eventBus,
                                                                                                              featureToggleProvider,
                                                                                                              globalNotificationManager) {

    // Returns an empty list on every call, so this view model contributes no value-control
    // sections.
    override fun getSections(): List<ValueControlViewModel> = listOf()

    /**
     * Selects the first section id, if there is one.
     */
    override fun initSectionId() {
        // The guard is needed because sectionIds[0] on an empty list throws. With no qualifying
        // group, or before initialize has run, nothing is selected and the previous selection
        // stays.
        if (!sectionIds.isEmpty()) {
            // Example: if only Guided has programs, sectionIds is [Guided] and that id is
            // selected. If both groups have programs, Manual is listed first in the input and is
            // chosen.
            _selectedSectionId.set(sectionIds[0])
        }
    }

    // Starts empty and is replaced in initialize. Kotlin runs this initializer after the
    // superclass constructor, so a value assigned before that point would be reset to the empty
    // list.
    private var sectionIds: List<String> = listOf()

    // A null homeAppliance, or a null program list for a group, counts as having no programs, so
    // that group is dropped instead of throwing. An appliance with programs in neither group
    // leaves sectionIds empty.
    override fun initialize() {
        super.initialize()

        // Keep only the program groups for which the appliance offers programs
        sectionIds = ListUtils.filterToList(listOf("ConsumerProducts.CookProcessor.ProgramGroup.Manual",
                                             "ConsumerProducts.CookProcessor.ProgramGroup.Guided"), Func1<String, Boolean> { programGroupName ->
            homeAppliance?.getPrograms(programGroupName)?.isNotEmpty() ?: false
        })
    }

    /**
     * Returns the notification data source for operation state errors.
     */
    override fun createDetailNotificationDataSource(): NotificationsSource = OperationStateNotificationDataSource(resourceHelper, this)

    /**
     * Returns the hint provider for the program hints.
     */
    override fun createProgramHintDataSource(): ApplianceHintProvider<*> = ProgramHintDataSource(resourceHelper, this)
}
