/*
 * Turns an optional EasyStartViewModel into RxJava 1 streams for the easy-start screen: list rows,
 * category value lists, the value of the selected category and a step title key. When that view
 * model is null, each stream falls back to a single empty list or null item. Tapping a row calls
 * toggleSelectedKey, and the rows rebuild when the selected-key stream emits again. In init,
 * appliance notifications from the provider are handed to notificationViewModel through
 * bindings.trackOn, using the given scheduler for both scheduler arguments.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.easy

import android.app.Application
import com.telvivel.homeconnect.app.appliancebase.ApplianceBaseViewModel
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProvider
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EasyStartViewModel
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlEasyListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerViewVMImpl
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func4
import rx.schedulers.Schedulers

class ApplianceEasyViewModel(
    application: Application,
    homeApplianceModel: HomeApplianceModel?,
    val easyStartViewModel: EasyStartViewModel?,
    val actionManager: NotificationActionRouter,
    val resourceHelper: ResourceHelper,
    notificationProvider: ApplianceNotificationProvider,
    scheduler: Scheduler = Schedulers.computation()
) : ApplianceBaseViewModel(application, homeApplianceModel) {

    /**
     * The prefix is built from the appliance type. If type() gives X, the prefix is
     * "Appliances.X.EasyStart". Without an appliance model it falls back to an empty key.
     */
    private val easyStartKey = homeApplianceModel?.let {
        "Appliances.${it.applianceInformation.type()}.EasyStart"
    }.orEmpty()

    val notificationViewModel = NotificationRecyclerViewVMImpl(resourceHelper, actionManager)

    /**
     * combineLatest emits a new row list each time any of the four streams emits, but only after
     * all four have emitted once. A row is enabled unless its key is in the disabled set, and
     * checked when its key is in the selected set.
     */
    val listItems = easyStartViewModel?.let {
        Observable.combineLatest(
            it.observeCategoryLabels(),
            it.observeSelectedKeys(),
            it.observeDisabledKeys(),
            it.observeMultipleSelection(),
            Func4 { selectionItems, selected, disabled, multipleSelectionEnabled ->
                selectionItems.map { (key, value) ->
                    ListControlEasyListItemModel(
                        key,
                        value,
                        !disabled.contains(key),
                        selected.contains(key),
                        multipleSelectionEnabled
                    ) {
                        // Safe to call here because the smart-cast easyStartViewModel is non-null
                        // inside the let.
                        easyStartViewModel.toggleSelectedKey(key)
                    }
                }
            }
        )
    } ?: Observable.just(emptyList())

    /**
     * Emits only the map's values, in the map's iteration order. ValueListMapper asserts that the
     * map is non-null.
     */
    val selectionValues = easyStartViewModel?.observeCategories()?.distinctUntilChanged()?.map(ValueListMapper) ?: Observable.just(emptyList())
    /**
     * Emits the value the categories map holds for the selected category, or null when that
     * category is not a key in the map.
     */
    val currentValue = easyStartViewModel?.let {
        Observable.combineLatest(
            easyStartViewModel.observeSelectedCategory().distinctUntilChanged(),
            easyStartViewModel.observeCategories().distinctUntilChanged(),
            ValueLookup
        )
    } ?: Observable.just<String>(null)

    private var currentStepLabel: String? = null
    /**
     * For example, label Step2 gives the prefix plus ".Step2". With no label, the key is the
     * prefix alone.
     */
    val stepKey get() = currentStepLabel?.let { easyStartKey + "." + it } ?: easyStartKey
    /**
     * Each index sets currentStepLabel before stepKey is read, so the emitted key matches that
     * index. Index 0 becomes Step1, and a negative index clears the label.
     */
    val stepTitle = easyStartViewModel?.observeStepIndex()?.map {
        currentStepLabel = if (it < 0) null else "Step${it + 1}"
        stepKey
    } ?: Observable.just<String>(null)

    override fun getSectionId(): String? = "Section.Id.EasyStart"

    init {
        // Because of distinctUntilChanged, an emission equal to the previous one is not passed to
        // setNotifications again.
        bindings.trackOn(
            notificationProvider.notifications.distinctUntilChanged(),
            Action1 { notifications ->
                notificationViewModel.setNotifications(notifications)
            },
            scheduler, scheduler
        )
    }
    private object ValueListMapper : Func1<Map<String, String>, List<String>> {
        override fun call(t: Map<String, String>?): List<String> = t!!.values.toList()
    }

    private object ValueLookup : Func2<String, Map<String, String>, String?> {
        override fun call(category: String?, categories: Map<String, String>?): String? = categories!![category]
    }
}
