/*
 * Backs the first ADRS settings screen with two editable values, a reorder threshold and a
 * remaining-tablet count, held in observable fields that both the UI rows and the save path read.
 * For dishwashers, the constructor keeps both fields in step with the appliance's dash settings
 * and tab counter streams. settingItems exposes a threshold row that opens a 1 to 100 picker
 * through the event bus, and a numeric text row bound to the tab count. checkAndTriggerAdrsOrder
 * sends the tab count and then the threshold, and decides whether to trigger an order only after
 * both have succeeded.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.control_dialogs.listdialog.GenericPickerDialog
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DoneCallback
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class AdrsFirstSettingsViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    private val eventBus: EventBus,
    val applianceTracking: ApplianceInfoProvider?,
    haModule: HomeApplianceController<HomeApplianceViewModel>?,
    private val haIdentifier: String,
    scheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application) {

    /**
     * Null means no threshold is known. The picker, the appliance stream and the threshold row all
     * share this value.
     */
    private val thresholdValue: Value2<Int?> = Value2.create(null)
    /**
     * Held as text because the text input row edits it directly, so it may hold any string until
     * checkAndTriggerAdrsOrder parses it.
     */
    private val tabsValue: Value2<String?> = Value2.create(null)

    /**
     * Null when there is no module or no appliance data.
     */
    val haName = haModule?.getHomeApplianceData()?.getApplianceGroupKey()

    /**
     * Without a module, or for any group other than dishwasher, both values stay null until the
     * user enters them.
     */
    init {
        if (haModule != null) {
            haModule.getHomeApplianceData()?.let { applianceData ->
                if (HomeApplianceGroup.DISHWASHER == applianceData.getHomeApplianceGroup()) {
                    // switchMap switches to the quantity stream of the current settings object; the
                    // mapper emits null when no settings exist.
                    bindings.trackOn(applianceData.getAmazonDashObservable().switchMap(ThresholdSourceMapper), Action1 {
                        // A null from the mapper clears the threshold, so a removed settings
                        // object blanks the row.
                        thresholdValue.set(it)
                    }, scheduler, scheduler)
                    bindings.trackOn(applianceData.getTabCounterObservable().switchMap(TabsAmountMapper), Action1 {
                        // Null counts are skipped, so a missing tab counter leaves the last shown
                        // or typed value in place.
                        it?.let {
                            tabsValue.set(it.toString())
                        }
                    }, scheduler, scheduler)
                }
            }
        }
    }

    /**
     * Each getSettingItems call builds fresh row models. The threshold row reads thresholdText and
     * thresholdPicker, whose getters create a new stream and a new command on each access.
     */
    val settingItems: SettingsItemsViewModel = object : SettingsItemsViewModel {
        fun getTitleResId(): Int = 0

        override fun getBackgroundColor(): Int = resourceHelper.getColorInt(R.attr.backgroundColor)

        override fun getSettingItems(): Observable<List<SettingItemViewModel>> = Observable.just(listOf<SettingItemViewModel>(
            SimpleSettingButtonItemViewModel(
                emptyList(),
                Observable.just(resourceHelper.getString(R.string.settings_adrs_threshold_cell_title)),
                Observable.just(null),
                Observable.just(resourceHelper.getString(R.string.settings_adrs_threshold_cell_description)),
                Observable.just(true),
                Observable.just(true),
                thresholdText,
                thresholdPicker,
                SettingButtonItemViewModel.ButtonType.ENUM,
                0
            ),
            TextInputItem(
                emptyList(),
                Observable.just(resourceHelper.getString(R.string.tab_counter_modal_view_remaining_tablets_title)),
                Observable.just(DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.feature_tabcounter_appliances_icon), resourceHelper.getColorInt(R.attr.onBackgroundColor1))),
                Observable.just(resourceHelper.getString(R.string.settings_appliance_tabcounter_cell_description)),
                Observable.just(true),
                Observable.just(true),
                tabsValue,
                NewEditTextStyle.NUMBER,
                Observable.just(true),
                0
            )
        ))

        override fun shutdown() {}
    }

    // Saves the tab count, then the threshold, and orders when fewer tabs than the threshold remain.
    fun checkAndTriggerAdrsOrder() {
        // Nothing is sent unless both the tab count, a whole number, and the threshold are known.
        val tabs = tabsValue.get()
        if (tabs != null && tabs.toIntOrNull() != null) {
            val adrsThreshold = thresholdValue.get()
            if (adrsThreshold != null) {
                // The callback chains the next steps onto a successful tab count save, and nothing
                // further is sent from here otherwise.
                restClient.setTabCount(haIdentifier, tabs.toInt()).done(AdrsOrderDoneCallback<Any>(adrsThreshold, tabs, this))
            }
        }
    }

    private val thresholdText get() = observeThresholdText()
    private val thresholdPicker get() = createThresholdPicker()

    private fun observeThresholdText(): Observable<String> {
        // Maps a null threshold to an empty string, so the row shows no value rather than "null".
        return thresholdValue.observe().map(IntegerToStringMapper)
    }

    private fun createThresholdPicker(): Command {
        // Posts a picker dialog event and returns an empty stream, so the command completes at
        // once without waiting for the user's choice.
        return FunctionCommand(Func1<Any?, Observable<*>> {
            eventBus.post( ControlDialogEvent(GenericPickerDialog<Int>(
                resourceHelper,
                eventBus,
                Observable.just(resourceHelper.getString(R.string.settings_adrs_threshold_cell_title)),
                Observable.just(resourceHelper.getString(R.string.settings_adrs_threshold_cell_description)),
                Value2.create((1..100).toList()),
                Func1 { threshold: Int -> if (threshold == 1) {
                    // A threshold of 1 uses the singular label. Any other value, such as 12, is
                    // formatted into the plural text.
                    resourceHelper.getString(R.string.tab_counter_modal_view_box_size_control_dialog_picker_singular)
                } else {
                    String.format(resourceHelper.getString(R.string.tab_counter_modal_view_box_size_control_dialog_picker)!!, threshold)
                }},
                thresholdValue.observe(),
                Action1 {
                    // The chosen value goes into thresholdValue, which updates the row text
                    // through observeThresholdText. It is not sent to the server until
                    // checkAndTriggerAdrsOrder runs.
                    thresholdValue.set(it)
                }
            )))
            Observable.empty<Any>()
        })
    }

    /**
     * Turns each dash settings emission into that object's quantity stream. With switchMap in the
     * constructor, a new settings object replaces the previous quantity stream.
     */
    private object ThresholdSourceMapper: Func1<AmazonDashSettings, Observable<out Int>> {
        override fun call(settings: AmazonDashSettings?): Observable<out Int> {
            return settings?.observeQuantity() ?: Observable.just(null)
        }
    }

    /**
     * Follows the same pattern for the tab counter: it emits the counter's available-tabs stream,
     * or a single null when the counter data is null.
     */
    private object TabsAmountMapper: Func1<DishwasherTabCounterData, Observable<out Int?>> {
        override fun call(tabCounterData: DishwasherTabCounterData?): Observable<out Int?> {
            return  tabCounterData?.availableTabsObservable ?:  Observable.just(null)
        }
    }

    private object IntegerToStringMapper: Func1<Int?, String> {
        override fun call(integer: Int?): String {
            return integer?.toString() ?: ""
        }
    }

    /**
     * Runs after the tab count is saved and holds the threshold and tab text captured at call
     * time, so later edits do not change this order decision.
     */
    private class AdrsOrderDoneCallback<D>(private val threshold: Int, private val tabs: String, private val viewModel: AdrsFirstSettingsViewModel ) : DoneCallback<Any?> {
        override fun onDone(result: Any?) {
            // The comparison runs only once the threshold save succeeds. Tabs "5" with threshold
            // 10 triggers an order, while "10" with 10 does not, because the test is strictly less
            // than.
            viewModel.restClient.setAdrsThreshold(viewModel.haIdentifier, threshold).done { subResult ->
                if (tabs.toInt() < threshold) {
                    viewModel.getLoggerFor().info("Triggering ADRS order, because tabs value is $tabs and threshold value is $threshold")
                    viewModel.restClient.triggerAdrsOrder(viewModel.haIdentifier)
                } else {
                    viewModel.getLoggerFor().info("Do NOT trigger ADRS order, because tabs amount is $tabs and threshold amount is $threshold")
                }
            }
        }
    }
}
