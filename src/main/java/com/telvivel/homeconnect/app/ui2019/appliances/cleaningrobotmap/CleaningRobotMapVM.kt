/*
 * Builds the reactive state for a cleaning robot's map screen from the appliance's view model
 * stream. Most streams come from cleaningRobotViewModels, which emits the appliance's view model
 * when it is a CleaningRobotViewModel and null otherwise. Several streams are stored in
 * observableCache under string keys, so repeated calls share one instance. The map view model
 * appears only after the view pushes a WebView and listener into webViewSubject. Section tabs
 * combine the available maps, a selectability flag and the CurrentMap option, which
 * changeCurrentMap writes back.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobotmap

import android.app.Application
import android.webkit.WebView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancebase.ApplianceBaseViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.sectiontabs.SectionTabsItemVMData
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener
import com.telvivel.homeconnect.app.widgets.buttons.IconButtonSource
import ma.bindings.command.Command
import rx.Observable
import rx.Observable.combineLatest
import rx.Observable.empty
import rx.Observable.just
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject

class CleaningRobotMapVM(
    application: Application,
    homeApplianceModel: HomeApplianceModel?,
    private val resourceHelper: ResourceHelper,
    private val mainScheduler: Scheduler = AndroidSchedulers.mainThread()
) : ApplianceBaseViewModel(application, homeApplianceModel) {
    override fun getSectionId(): String? = "Section.Id.Map"

    /**
     * Cached so every derived stream shares one mapping; a missing model or view model stream
     * gives a single null instead.
     */
    private val cleaningRobotViewModels: Observable<CleaningRobotViewModel?> =
        observableCache.getOrCreate<CleaningRobotViewModel?>("CleaningRobotMapVM.cleaningRobotViewModelObservable") {
            homeApplianceModel?.homeApplianceViewModelObservable?.map {
                it as? CleaningRobotViewModel
            } ?: just(null)
        }

    /**
     * Holds the latest WebView and page listener from the view; getMapViewModel emits nothing
     * until this has a value, and a null pair yields a null map view model.
     */
    val webViewSubject: BehaviorSubject<Pair<WebView, WebPageListener>?> = BehaviorSubject.create()

    // Maps are selectable only when available, while not monitoring and while the map is not in edit mode
    private fun createMapAvailabilityObservable() = cleaningRobotViewModels.concatMap { model ->
        RxUtils.andAllOf(
            model?.mapsAvailable() ?: just(false),
            model?.isMonitoring?.observe()?.not() ?: just(true),
            getMapViewModel().concatMap { it?.isEditMode?.observe()?.not() ?: just(true) }
        )
    }

    fun clearMapViewModel() {
        // Removes the cached map view model stream by key, so the next getMapViewModel call builds
        // a new one.
        observableCache.unsubscribe("CleaningRobotMapVM.mapViewModel")
    }

    fun getMapActions(): Observable<List<androidx.core.util.Pair<String, Command>>> =
        cleaningRobotViewModels.concatMap { model ->
            model?.actions ?: just(listOf())
        }

    fun getSectionTabs(): Observable<List<SectionTabsItemVMData>> =
        observableCache.getOrCreate("CleaningRobotMapVM.getSectionTabs") {
            cleaningRobotViewModels.concatMap { model ->
                val mapsObservable = model?.availableMaps()?.observe() ?: just(mutableMapOf())

                // Rebuilds the tab list whenever the maps, the availability flag or the selected
                // map changes; all stored-map tabs share the same enabled flag.
                Observable.combineLatest(
                    mapsObservable,
                    createMapAvailabilityObservable(),
                    getSelectedSectionTab()
                ) { map, isEnabled, selectedMap ->
                    val mapItems = map.entries.map { entry ->
                        SectionTabsItemVMData(
                            entry.key,
                            entry.value,
                            isEnabled,
                            null
                        )
                    }.toMutableList()

                    // A temporary-map tab is appended, disabled, only while it is the selected
                    // map; for example, two stored maps with TempMap selected give three tabs, and
                    // the last cannot be selected.
                    if (selectedMap.equals("ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap")) {
                        mapItems.add(
                            SectionTabsItemVMData(
                                "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap",
                                resourceHelper.getString(R.string.appliance_cleaningrobot_mapview_tempmap_name),
                                false,
                                null
                            )
                        )
                    }

                    return@combineLatest mapItems.toList()
                }
            }
        }


    /**
     * Reads current values synchronously instead of subscribing, and switches only when the
     * appliance is available, TempMap is current and the robot is not monitoring.
     */
    fun selectFirstMapIfTemp() {
        if (homeApplianceModel?.base?.isAvailable == true) {
            val curMap = (homeApplianceModel?.homeApplianceViewModel as? CleaningRobotViewModel)?.currentMapId?.value()?.get()
            if (curMap == "ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap") {
                (homeApplianceModel?.homeApplianceViewModel as? CleaningRobotViewModel)?.let {
                    if (it.isMonitoring.get()) return
                    val maps = it.availableMaps().get().keys
                    // With no available maps, the temporary map stays selected.
                    if (!maps.isEmpty())
                        changeCurrentMap(maps.first())
                }
            }
        }
    }

    fun changeCurrentMap(mapKey: String) {
        // getSelectedSectionTab observes this same option key, so the selected tab follows the
        // value the appliance reports.
        homeApplianceModel?.base?.changeProperty("ConsumerProducts.CleaningRobot.Option.CurrentMap", mapKey)
    }

    fun getSelectedSectionTab(): Observable<String?> =
        observableCache.getOrCreate("CleaningRobotMapVM.selectedSectionTab") {
            // With no appliance base, this emits a single null.
            homeApplianceModel?.base?.observeValue<String?>("ConsumerProducts.CleaningRobot.Option.CurrentMap") ?: just(null)
        }

    /**
     * For example, one stored map plus a selected temporary map counts as two tabs, which gives
     * true.
     */
    fun hasMultipleSectionTabs(): Observable<Boolean> = getSectionTabs().map { sectionTab ->
        sectionTab.size > 1
    }

    fun getMapViewModel(): Observable<CleaningRobotMapViewModel?> =
        observableCache.getOrCreate("CleaningRobotMapVM.mapViewModel") {
            // Robot model emissions are observed on mainScheduler, the Android main thread by
            // default, before they are combined with the WebView pair.
            combineLatest(
                cleaningRobotViewModels.observeOn(mainScheduler),
                webViewSubject
            ) { model, pair ->
                if (pair == null || model == null) {
                    return@combineLatest null
                }
                // Built with editing off and zoom on, and passed this stream's own cache key.
                model.getMapViewModel(
                    pair.first,
                    pair.second,
                    false, // edit mode
                    true, // zoom enabled
                    "CleaningRobotMapVM.mapViewModel"
                )
            }
        }


    /**
     * Emits nothing when the view model is not a cleaning robot.
     */
    fun getCloseMapEvent() = cleaningRobotViewModels.concatMap { model: CleaningRobotViewModel? ->
        model?.closeMapEvent()?.asObservable() ?: empty<Any>()
    }

    /**
     * Emits null for the button when the view model is not a cleaning robot.
     */
    fun getProgramsButtonViewModel(): Observable<IconButtonSource?> = cleaningRobotViewModels.map { model ->
        model?.programsButtonViewModel
    }
}
