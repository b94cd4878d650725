package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.hcpservice.GenericProperty
import ma.bindings.command.Command
import ma.bindings.property.ObservableValue
import ma.bindings.validation.PropertyBinding
import ma.bindings.validation.BindingValidators
import rx.Observable

/**
 * Setting item view model implementation for generic string settings with or without commands.
 */
class SettingStringPropertyCommandItemViewModelImpl @JvmOverloads constructor(sectionItemViewModels: List<ValueControlViewModel>?,
                                                    homeApplianceViewModel: HomeApplianceViewModel,
                                                    genericProperty: GenericProperty<String>,
                                                    resourceHelper: ResourceHelper,
                                                    private val secondButtonTitle: Observable<String>,
                                                    private val secondButtonCommand: Command,
                                                    private val secondButtonType: SettingButtonItemViewModel.ButtonType,
                                                    textValidation: (ObservableValue<String>) -> PropertyBinding<String> = { valueContainer: ObservableValue<String> ->
                                                        PropertyBinding.create(valueContainer, BindingValidators.required())
                                                    }) : SettingStringPropertyItemViewModelImpl(sectionItemViewModels, homeApplianceViewModel, genericProperty, resourceHelper, textValidation), SettingEditTextDoubleButtonViewModel {

    override val secondaryButtonTitle: Observable<String>
        get() = secondButtonTitle

    override val secondaryButtonCommand: Command
        get() = secondButtonCommand

    override val secondaryButtonType: SettingButtonItemViewModel.ButtonType
        get() = secondButtonType

    // Returns null, so this item never shows secondary text.
    override val secondaryText: Observable<String?>
        get() = Observable.just(null)

    // Emits a theme attribute id, not a color value. The view must resolve it against the theme.
    override val textColor: Observable<Int>
        get() = Observable.just(R.attr.onBackgroundColor1)

    override val textStyle: Observable<Int>
        get() = Observable.just(R.style.font_status)

}
