/*
 * Backs the profile detail settings screen. At construction it asks the factory once for the
 * content item matching the chosen setting type and appliance, then exposes that item's actions,
 * visibility, title and hint as Observables. When the factory returns null, each property falls
 * back to a fixed value: no actions, hidden, an empty title and the no-content hint. The item is
 * shut down when the view model is cleared.
 */
package com.telvivel.homeconnect.app.ui2019.profile.details

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances.AppliancesSettingsSectionViewModel
import com.telvivel.homeconnect.app.settings.SettingFilterItem
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsViewModelFactory
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.UuidFactory
import rx.Observable
import rx.functions.Func1

class ProfileDetailSettingsViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    settingsContentViewModelFactory: ProfileSettingsViewModelFactory,
    selectedSettingType: ProfileSettingsType,
    haIdentifier: String?,
    private val uuidProvider: UuidFactory = UuidFactory()
) : BaseViewModel(application) {

    /**
     * Resolved only once, so every property getter below reads this same item.
     */
    private val settingsContentViewModel: SettingFilterItem? =
            settingsContentViewModelFactory.getSettingsContentViewModelForType(selectedSettingType, haIdentifier)

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup. The ?. call skips the shutdown when the factory returned no
        // item.
        settingsContentViewModel?.shutdown()
    }

    val applianceActions: Observable<Any>
        get() = settingsContentViewModel?.actionCommand?.asObservable() ?: Observable.empty()

    /**
     * Only the appliance settings section gets a null hint. Any other item, and the null case,
     * gets the no-content hint with a fresh random id each time this getter is read.
     */
    val hintView: Observable<ActivityHintData?>
        get() = if (settingsContentViewModel is AppliancesSettingsSectionViewModel) {
            Observable.just(null)
        } else {
            Observable.just(ActivityHintData(uuidProvider.randomUuid(),
                    R.drawable.no_content_error_graphic, resourceHelper.getString(R.string.settings_details_section_not_available_error_text))
            )
        }

    /**
     * Turns visibility into a hidden flag, so visible true emits false. With no item, the screen
     * reports itself hidden.
     */
    val hiddenState: Observable<Boolean>
        get() = settingsContentViewModel?.isVisible()?.map(BooleanNegator.NEGATE)
                ?: Observable.just(true)

    fun getContentViewModel(): SettingFilterItem? =
            settingsContentViewModel

    val titleObservable: Observable<String>
        get() = settingsContentViewModel?.title
            ?: Observable.just("")

    /**
     * The function holds no state, so the single shared instance NEGATE is reused by every map
     * call.
     */
    private class BooleanNegator : Func1<Boolean, Boolean> {
        override fun call(t: Boolean): Boolean {
            return !t
        }

        companion object {
            val NEGATE = BooleanNegator()
        }
    }
}
