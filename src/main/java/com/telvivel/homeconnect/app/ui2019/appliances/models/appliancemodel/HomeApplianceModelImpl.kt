/*
 * Assembles the parts of a HomeApplianceModel from the constructor dependencies, building each one
 * lazily on the first read of its property and reusing it afterwards. Parts depend on one another
 * through the public getters, so the first read of one part can create others. Base needs the key
 * handler, which is chosen by the appliance group held in the appliance info. Status and program
 * actions both need base, and program actions also pull in tracking and the program repository,
 * which receives this model itself. The view model may only be created once base reports itself
 * available.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel

import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.DaoSession
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.unit_conversion.UnitConversionService
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.ApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.HomeApplianceBaseImpl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.states.ApplianceStates
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.states.HomeApplianceStates
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.account.AccountInfoImpl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.account.ApplianceAccountInfo
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.connection.ApplianceStatus
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.connection.DefaultApplianceStatus
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.impl.ApplianceInfo
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.impl.ApplianceModelImpl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.DefaultApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.HomeApplianceProgramActionsImpl
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramCommands
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramRepository
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramRepositoryImpl
import com.telvivel.homeconnect.app.ui2019.appliances.models.featurekeyhandling.FeatureKeyMapper
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func0
import rx.functions.Func1

/**
 * Every delegate uses Kotlin's default synchronized lazy, so concurrent first reads of a part
 * build it only once. Creation order follows first access, not the order of declaration.
 */
@Marker
class HomeApplianceModelImpl(
    private val resourceHelper: ResourceHelper,
    private val homeAppliance: HomeAppliance,
    private val homeApplianceData: HomeApplianceData,
    private val homeApplianceViewModelCreator: Func0<HomeApplianceViewModel>,
    private val featureKeyHandlers: List<FeatureKeyMapper>,
    private val daoSession: DaoSession,
    private val observableCache: ObservableCache,
    private val featureToggleProvider: FeatureToggleProvider,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager?
) : HomeApplianceModel {

    /**
     * Binds the converter to this appliance's unit settings once, on first access.
     */
    private val unitContextLazy by lazy {
        ApplianceUnitConverter(resourceHelper, homeAppliance)
    }
    /**
     * Deferred so that the availability check in createViewModel runs at first read. If that check
     * throws, lazy keeps no value and the next read tries again.
     */
    private val viewModelLazy by lazy { createViewModel() }
    private val programFunctionsLazy by lazy {
        // Handing over this model is possible here because the lazy only runs after the
        // constructor has finished, so every field is already set.
        ProgramRepositoryImpl(
            homeAppliance,
            this
        )
    }
    private val baseRxLazy by lazy {
        HomeApplianceStates(
            homeAppliance
        )
    }
    /**
     * Reading filteredKeyHandler here triggers creation of the appliance info and the handler
     * search. A null handler is passed on when no handler supports the group.
     */
    private val baseLazy: ApplianceModel by lazy {
        HomeApplianceBaseImpl(
            homeAppliance,
            filteredKeyHandler,
            observableCache
        )
    }
    private val applianceOperationsLazy: ApplianceStatus by lazy {
        // Built on top of base, so the first read of the status also creates the base model.
        DefaultApplianceStatus(homeAppliance, base, featureToggleProvider)
    }
    private val applianceInformationLazy: ApplianceInfo by lazy {
        ApplianceModelImpl(homeAppliance, homeApplianceData, resourceHelper, daoSession)
    }
    private val accountInformationLazy: ApplianceAccountInfo by lazy {
        AccountInfoImpl(homeApplianceData)
    }
    private val applianceTrackingLazy: ApplianceInfoProvider by lazy {
        // The toggle's get() is called only once, when this part is first read, and the result is
        // passed to the provider.
        DefaultApplianceInfoProvider(
            homeAppliance,
            homeApplianceData,
            featureToggleProvider.getToggleProperty("FeatureToggle.Connection.Handling.Logic.HCPService").get())
    }
    private val programActionsLazy: ProgramCommands by lazy {
        // Reads base, applianceTracking and programFunctions, so the first access may create all
        // three. trackingManager may be null and is passed on as is.
        HomeApplianceProgramActionsImpl(
            homeAppliance, resourceHelper, base,
            homeApplianceData, featureToggleProvider, eventBus,
            applianceTracking, trackingManager, programFunctions
        )
    }
    // First key handler that supports this appliance's group, if any
    private val filteredKeyHandlerLazy by lazy {
        // The order of featureKeyHandlers decides the winner. For example, with handlers [A, B]
        // that both support group G, A is chosen. The result is null when no handler matches.
        featureKeyHandlers.firstOrNull { it.supportsGroup(applianceInformation.group) }
    }

    override val applianceTracking
        get() = applianceTrackingLazy
    override val applianceInformation: ApplianceInfo
        get() = applianceInformationLazy
    override val baseRx: ApplianceStates
        get() = baseRxLazy
    override val base: ApplianceModel
        get() = baseLazy
    override val programActions: ProgramCommands
        get() = programActionsLazy
    override val accountInformation: ApplianceAccountInfo
        get() = accountInformationLazy

    override val homeApplianceViewModelObservable: Observable<HomeApplianceViewModel>
        get() = observableCache.getOrCreate<HomeApplianceViewModel>("HomeApplianceModelImpl.getHomeApplianceViewModelObservable") {
            // Availability is checked when the stream is built. If base is available at that
            // moment, the stream emits the view model once. Otherwise it follows the online
            // signal.
            if (base.isAvailable)
                Observable.just(homeApplianceViewModel)
            else {
                // distinctUntilChanged drops repeated online values. Each remaining true maps to
                // the view model and each false maps to null. For example, the sequence false,
                // false, true emits null and then the view model, which is created at that point.
                // The unchecked cast gives the mapped stream the declared element type even though
                // it can carry null.
                @Suppress("UNCHECKED_CAST")
                (base.observeOnline().distinctUntilChanged().map(Func1 { dataModelAvailable -> if (dataModelAvailable) homeApplianceViewModel else null }) as Observable<HomeApplianceViewModel>)
            }
        }

    override val programFunctions: ProgramRepository
        get() = programFunctionsLazy
    override val applianceOperations: ApplianceStatus
        get() = applianceOperationsLazy
    override val homeApplianceViewModel: HomeApplianceViewModel
        get() = viewModelLazy
    override val unitContext: UnitConversionService
        get() = unitContextLazy

    private val filteredKeyHandler: FeatureKeyMapper? get() = filteredKeyHandlerLazy

    private fun createViewModel(): HomeApplianceViewModel {
        // Fails with IllegalStateException when base is unavailable. Otherwise it delegates to the
        // injected creator. It is called only from viewModelLazy, so after one successful call the
        // creator is not invoked again.
        check(base.isAvailable) { "This Method may not be called when the DataModel is not usable" }
        return homeApplianceViewModelCreator.call()
    }
}
