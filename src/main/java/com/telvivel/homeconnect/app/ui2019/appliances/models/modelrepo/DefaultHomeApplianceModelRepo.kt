package com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo

import com.telvivel.homeconnect.app.dashboard.appliances.sorting.ApplianceSorter
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.module.ApplianceModule
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import rx.Observable
import rx.functions.Func1

/**
 * Provides access to the appliance models exposed by the registered modules as well as mechanism to read
 * a model by its identifier.
 */
open class DefaultHomeApplianceModelRepo(
    private val moduleManager: ApplianceModuleRegistry,
    private val applianceSortingManager: ApplianceSorter? = null
) : HomeApplianceModelRepo {

    /**
     * Caches the sorted stream under a fixed key, so every observeModels call shares one
     * observable instead of building a new chain.
     */
    private val cache = ObservableCache()

    /**
     * Preparing sequence of models exposed by registered modules.
     * If manager is null, the models are sorted with the default comparator.
     */
    private fun createSortedHomeApplianceModelsObservable(): Observable<List<HomeApplianceModel>> =
        cache.getOrCreate("DefaultHomeApplianceModelRepo.createHomeApplianceModelsObservable") {
            // Without a sorter, models are ordered by applianceInformation.model. With one, the
            // unsorted stream is handed to it and its result is used as is.
            if (applianceSortingManager == null) createModulesModelsObservable().map(SortedModelsMapper)
            else applianceSortingManager.sortAppliances(createModulesModelsObservable())
        }

    /**
     * Returns observable list of models extracted from moduleManager.
     * Filtering of modules is based on [HomeApplianceController] type.
     */
    private fun createModulesModelsObservable(): Observable<List<HomeApplianceModel>> =
        moduleManager.moduleList
            .asObservable()
            .map(ApplianceModelsMapper)
            .distinctUntilChanged()

    override fun observeModels() = createSortedHomeApplianceModelsObservable()

    /**
     * Looks the module up directly instead of going through the cached stream, so the result
     * reflects the registry at call time.
     */
    override fun findModel(homeApplianceIdentifier: String): HomeApplianceModel? =
        moduleManager.getModuleByHaIdentifier(homeApplianceIdentifier)?.getHomeApplianceModel()

    override fun observeHasAppliances(): Observable<Boolean> =
        moduleManager.moduleList
            .asObservable()
            .map(HasAppliancesFilter)

    /**
     * Counts only modules that are HomeApplianceController. Other registered modules do not make
     * this true.
     */
    override fun hasAppliances(): Boolean =
        !moduleManager.moduleList.filterIsInstance<HomeApplianceController<*>>().isEmpty()

    private object SortedModelsMapper : Func1<List<HomeApplianceModel>, List<HomeApplianceModel>> {
        override fun call(applianceList: List<HomeApplianceModel>): List<HomeApplianceModel> {
            return applianceList.sortedWith(ApplianceModelComparator)
        }

        // compareValues places a null model before any non-null one, and sortedWith is stable,
        // so models with equal keys keep their registry order.
        private object ApplianceModelComparator : Comparator<HomeApplianceModel> {
            override fun compare(o1: HomeApplianceModel, o2: HomeApplianceModel): Int =
                compareValues(o1.applianceInformation.model, o2.applianceInformation.model)
        }
    }

    private object HasAppliancesFilter : Func1<List<ApplianceModule<*>>, Boolean> {
        override fun call(moduleList: List<ApplianceModule<*>>): Boolean =
            moduleList.filterIsInstance<HomeApplianceController<*>>().isNotEmpty()
    }

    /**
     * Modules that are not HomeApplianceController are dropped before each remaining one is asked
     * for its model.
     */
    private object ApplianceModelsMapper : Func1<List<ApplianceModule<*>>, List<HomeApplianceModel>> {
        override fun call(moduleList: List<ApplianceModule<*>>): List<HomeApplianceModel> =
            moduleList.filterIsInstance<HomeApplianceController<*>>().map { it.getHomeApplianceModel() }
    }
}
