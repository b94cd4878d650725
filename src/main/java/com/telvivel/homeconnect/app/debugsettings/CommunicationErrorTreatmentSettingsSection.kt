/*
 * Offers a debug choice among three communication error treatment levels, shown as a header plus a
 * button whose label follows the current level. The current level is held in selectedValue and is
 * restored from StaticPreferenceStore when the section is created. Pressing the button posts a
 * single-select list dialog on the event bus and passes the pick to applyTreatmentLevel. That
 * method updates selectedValue, stores the level's index and pushes the matching TreatmentSetting
 * to CommunicationProxy. Each name's list position is the shared key for both storage and the
 * enum, so the order of errorTreatmentLevels matters.
 */
package com.telvivel.homeconnect.app.debugsettings

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel
import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.settings.SettingItemProvider
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.TreatmentSetting
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

class CommunicationErrorTreatmentSettingsSection(val resourceHelper: ResourceHelper,
                                                 val sectionItemViewModels: List<ValueControlViewModel>,
                                                 val eventBus: EventBus) : SettingItemProvider {

    /**
     * A name's position here is both the stored integer and the TreatmentSetting ordinal. For
     * example, picking "Strict" stores 1 and applies TreatmentSetting.values()[1].
     */
    private val errorTreatmentLevels = listOf("Auto", "Strict", "Lazy")

    /**
     * Holds "Auto" only until init overwrites it with the stored level.
     */
    private val selectedValue = Value2.create(errorTreatmentLevels[0])

    init {
        // Restore the level that was stored last time
        val indexOfStore = StaticPreferenceStore.getIntOrDefault(StoreKey.COMMUNICATION_ERROR_TREATMENT.getStoredKey(), 0)
        selectedValue.set(errorTreatmentLevels[indexOfStore])
    }

    private fun createErrorTreatmentLevelItem(): SettingButtonItemViewModel {
        val command = FunctionCommand(Func1<Any?, Observable<*>> {

            // A new dialog is built on each press; it reads the current selection from
            // selectedValue and reports the choice through applyTreatmentLevel.
            val dialog = SingleSelectListControlDialog<String>(
                    resourceHelper,
                    eventBus,
                    Observable.just(
                            resourceHelper.getString(R.string.settings_debug_logging_loglvl_label)
                    ),
                    Observable.just(null),
                    Value2.create(errorTreatmentLevels),
                    Func1<String, String> { s -> s },
                    observeSelectedValue(),
                    Action1<String> { applyTreatmentLevel(it) })

            // Showing the dialog is left to subscribers of ControlDialogEvent on this bus.
            eventBus.post(ControlDialogEvent(dialog))

            Observable.empty<Unit>()
        })

        return SimpleSettingButtonItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_communication_error_treatment_level)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                observeSelectedValue(),
                command,
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_error_treatment_level
        )
    }

    private fun createErrorTreatmentHeaderItem(): SettingItemViewModel {
        return DefaultSettingItemViewModel(
                sectionItemViewModels,
                Observable.just(resourceHelper.getString(R.string.settings_debug_communication_error_treatment)),
                Observable.just(null),
                Observable.just(true))
    }

    private fun observeSelectedValue() = selectedValue.observe()

    /**
     * value must be one of errorTreatmentLevels, because its position selects both the stored
     * integer and the enum constant.
     */
    private fun applyTreatmentLevel(value: String) {
        selectedValue.set(value)

        val indexOf = errorTreatmentLevels.indexOf(value)
        val treatmentSetting = TreatmentSetting.values()[indexOf]

        // Storing the index lets init restore this level the next time the section is created.
        StaticPreferenceStore.putInt(StoreKey.COMMUNICATION_ERROR_TREATMENT.getStoredKey(), indexOf)
        CommunicationProxy.getInstance().setTreatmentSetting(treatmentSetting)
    }

    /**
     * The header precedes the level button; the list is emitted once, with fresh view models on
     * every call.
     */
    override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(
                ListUtils.listOf(
                        createErrorTreatmentHeaderItem(),
                        createErrorTreatmentLevelItem()
                )
        )
    }

    override fun shutdown() {
    }
}
