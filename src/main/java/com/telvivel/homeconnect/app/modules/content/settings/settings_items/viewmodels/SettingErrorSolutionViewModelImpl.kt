/*
 * Builds the error-solution details for a setting row from its title and icon streams. Constructor
 * values go to BaseSettingDetailItemViewModel, and the title and icon are also kept here.
 * errorSolutionObservable combines them into an ErrorSolutionViewModel whose solution is always
 * shown.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import android.graphics.drawable.Drawable

import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel

import rx.Observable

class SettingErrorSolutionViewModelImpl constructor(resourceHelper: ResourceHelper,
                                                    title: Observable<String>? = Observable.just(null),
                                                    icon: Observable<Drawable>? = Observable.just(null),
                                                    sectionItems: List<ValueControlViewModel?>? = null,
                                                    description: Observable<CharSequence>? = Observable.just(null),
                                                    isEnabled: Observable<Boolean>? = Observable.just(null),
                                                    isAvailable: Observable<Boolean>? = Observable.just(null),
                                                    viewIdentifier: Int) : BaseSettingDetailItemViewModel(sectionItems, title, icon, description, isEnabled, isAvailable, viewIdentifier), SettingErrorSolutionViewModel {
    private val resourceHelper: ResourceHelper
    /**
     * Kept so the getter below can build a new combineLatest stream on each read. That stream
     * emits only once title and icon have each emitted at least once, then again on every later
     * change of either.
     */
    private val titleObservable: Observable<String>?
    private val iconObservable: Observable<Drawable>?
    override val errorSolutionObservable: Observable<ItemDetailsViewModel?>
        get() = Observable.combineLatest(titleObservable, iconObservable) { title, icon ->
            ErrorSolutionViewModel(resourceHelper, title, explanationImage = icon, alwaysShowSolution = true)
        }

    /**
     * Copies the constructor values into the fields; nothing else assigns them.
     */
    init {
        this.resourceHelper = resourceHelper
        titleObservable = title
        iconObservable = icon
    }
}
