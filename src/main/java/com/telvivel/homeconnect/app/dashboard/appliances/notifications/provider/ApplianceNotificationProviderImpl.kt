/*
 * Builds the notification stream for the selected appliance by merging error notifications, a
 * source chosen by appliance group, and any extra sources into one list. The notifications getter
 * follows the selected model and its view model. For each such pair, buildNotifications creates a
 * LocalNotificationProvider tied to the shared feed. The error source is always attached to it.
 * The group source from createDetailDataSource and the additional sources are attached only while
 * the appliance reports no error, and detached otherwise. Selecting another appliance or view
 * model drops the previous stream through switchMap.
 */
package com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider

import com.telvivel.homeconnect.app.coffeemaker.details.alerts.CoffeeMakerNotifications
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource
import com.telvivel.homeconnect.app.easystart.dishwasher.ui.DishwasherNotificationProvider
import com.telvivel.homeconnect.app.hob.detail.notifications.HobNotificationProvider
import com.telvivel.homeconnect.app.appliances.types.hood.providers.HoodNotificationProvider
import com.telvivel.homeconnect.app.appliances.types.hood.HoodViewModel
import com.telvivel.homeconnect.app.dryer.hints.DryerNotificationDataSource
import com.telvivel.homeconnect.app.dryer.viewmodels.DryerViewModel
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources.LaundryDetailNotificationDataSource
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.viewmodels.WasherViewModel
import com.telvivel.homeconnect.app.laundry.notifications.WasherDryerNotificationSource
import com.telvivel.homeconnect.app.laundry.viewmodels.WasherDryerApplianceViewModel
import com.telvivel.homeconnect.app.oven.presentation.hints.OvenNotifications
import com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels.OvenProgramViewModel
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.common.FridgeFreezerNotifications
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters.CleaningRobotDetailNotificationDataSource
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.DishwasherViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels.HobViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.HomeApplianceErrorNotifications
import com.telvivel.homeconnect.app.notifications.NotificationSource
import com.telvivel.homeconnect.app.notifications.NotificationsSource
import com.telvivel.homeconnect.app.notifications.feed.LocalNotificationProvider
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.hcpservice.ErrorState
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import ma.bindings.property.Value2
import rx.Observable

/**
 * @param globalNotificationManager The notification manager.
 * @param resourceHelper The resource helper.
 * @param additionalDataSources Additional data sources.
 * @param selectedAppliance The selected appliance.
 */
class ApplianceNotificationProviderImpl(
    private val globalNotificationManager: ScopedNotificationFeed,
    private val resourceHelper: ResourceHelper,
    private val additionalDataSources: List<NotificationsSource> = listOf(),
    override val selectedAppliance: Value2<HomeApplianceModel?> = Value2.create(),
    private val ignoreSectionIdObservables: Boolean = false
) : ApplianceNotificationProvider {

    /**
     * Each read of this getter builds a new chain. When no model is selected, or the model has no
     * view-model observable, it emits one empty list. switchMap discards the stream of the
     * previous model or view model as soon as a new one arrives.
     */
    override val notifications: Observable<List<AppNotification>>
        get() = selectedAppliance.observe().switchMap { model ->
            model?.homeApplianceViewModelObservable?.switchMap { vm ->
                buildNotifications(model, vm)
            } ?: Observable.just(listOf())
        }

    private fun buildNotifications(
        homeApplianceModel: HomeApplianceModel,
        homeApplianceViewModel: HomeApplianceViewModel?
    ): Observable<List<AppNotification>> {
        // A fresh provider is made for every model and view-model pair, scoped to the global feed
        // by source, appliance type and appliance key.
        val localProvider = LocalNotificationProvider.create(
            globalNotificationManager,
            NotificationSource.HOME_APPLIANCE,
            homeApplianceModel.applianceInformation.type(),
            homeApplianceModel.applianceInformation.key
        )
        val applianceSource = createDetailDataSource(homeApplianceModel, homeApplianceViewModel)
        val errorNotificationSource = createApplianceNotificationModel(homeApplianceModel, resourceHelper)
        // The error source is added once, before the error state is observed, so error
        // notifications stay listed whatever that state is.
        localProvider.addSource(errorNotificationSource)
        // distinctUntilChanged stops repeated emissions of the same state from re-adding or
        // re-removing sources and restarting the inner stream.
        return homeApplianceModel.baseRx.errorState().distinctUntilChanged().switchMap { state ->
            if (state === ErrorState.NONE) {
                // With no error, the group source and each additional source are attached. On any
                // other state they are detached, so their notifications leave the list while the
                // error source stays.
                localProvider.addSource(applianceSource)
                additionalDataSources.forEach { localProvider.addSource(it) }
            } else {
                localProvider.removeSource(applianceSource)
                additionalDataSources.forEach { localProvider.removeSource(it) }
            }
            // The provider's stream is subscribed again after each state change, so it reflects
            // the sources just attached or detached.
            localProvider.notifications
        }
    }

    /**
     * Returns null when the view model is null or the group is not listed below. The view model
     * must have the type expected for its group. The casts here, nullable or not, throw
     * ClassCastException for a non-null view model of another type.
     */
    private fun createDetailDataSource(
        homeApplianceModel: HomeApplianceModel,
        homeApplianceViewModel: HomeApplianceViewModel?
    ): ApplianceNotificationSource<*>? {
        var applianceSource: ApplianceNotificationSource<*>? = null
        if (homeApplianceViewModel != null) {
            when (homeApplianceModel.applianceInformation.group) {
                HomeApplianceGroup.DISHWASHER -> applianceSource = DishwasherNotificationProvider(resourceHelper, homeApplianceViewModel as DishwasherViewModel)
                HomeApplianceGroup.OVEN -> applianceSource = OvenNotifications(resourceHelper, homeApplianceViewModel as OvenProgramViewModel)
                HomeApplianceGroup.HOB -> applianceSource = HobNotificationProvider(resourceHelper, homeApplianceViewModel as HobViewModel)
                HomeApplianceGroup.HOOD -> applianceSource = HoodNotificationProvider(resourceHelper, homeApplianceViewModel as HoodViewModel)
                // All four refrigeration groups share one source type. ignoreSectionIdObservables
                // reaches only this source and the cleaning robot source.
                HomeApplianceGroup.REFRIGERATOR, HomeApplianceGroup.FREEZER, HomeApplianceGroup.FRIDGE_FREEZER,
                HomeApplianceGroup.WINE_COOLER -> applianceSource = FridgeFreezerNotifications(
                    resourceHelper, homeApplianceViewModel as FridgeFreezerViewModel?, ignoreSectionIdObservables
                )
                HomeApplianceGroup.WASHER -> applianceSource = LaundryDetailNotificationDataSource(
                    resourceHelper, homeApplianceViewModel as WasherViewModel?
                )
                HomeApplianceGroup.DRYER -> applianceSource = DryerNotificationDataSource(
                    resourceHelper, homeApplianceViewModel as DryerViewModel?
                )
                HomeApplianceGroup.WASHER_DRYER -> applianceSource = WasherDryerNotificationSource(
                    resourceHelper, homeApplianceViewModel as WasherDryerApplianceViewModel?
                )
                HomeApplianceGroup.COFFEE_MAKER -> applianceSource = CoffeeMakerNotifications(resourceHelper, homeApplianceViewModel as CoffeeMakerViewModel?)
                HomeApplianceGroup.CLEANING_ROBOT -> applianceSource = CleaningRobotDetailNotificationDataSource(
                    resourceHelper, homeApplianceViewModel as CleaningRobotViewModel?, ignoreSectionIdObservables
                )
                else -> {}
            }
        }
        return applianceSource
    }

    /**
     * The error source is built from the model alone, without the view model, so it exists even
     * when createDetailDataSource returns null.
     */
    private fun createApplianceNotificationModel(
        homeApplianceModel: HomeApplianceModel,
        resourceHelper: ResourceHelper
    ) = HomeApplianceErrorNotifications(homeApplianceModel, resourceHelper)

}
