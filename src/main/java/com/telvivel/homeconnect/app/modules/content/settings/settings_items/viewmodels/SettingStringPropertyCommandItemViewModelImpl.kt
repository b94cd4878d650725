/*
 * Extends the editable string setting item with a second button. That button's title stream,
 * command and type come from the constructor and are returned unchanged. The text field,
 * validation, primary action and reset logic stay in SettingStringPropertyItemViewModelImpl. No
 * editTextStyle is passed to the superclass, so these items always use NewEditTextStyle.DEFAULT.
 * The default textValidation wraps the text in a binding with BindingValidators.required(), the
 * same default the superclass uses.
 */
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

    // Each call returns the same stream, so a different second button needs a new instance.
    override fun getSecondButtonTitle(): Observable<String> = secondButtonTitle

    override fun getCommand(): Command = secondButtonCommand

    override fun getSecondButtonType(): SettingButtonItemViewModel.ButtonType = secondButtonType

    // Subscribers get a single null and then completion.
    override fun getSecondaryText(): Observable<String?> = Observable.just(null)

    // Emits a theme attribute id, not a color value, so the consumer must resolve it against the
    // current theme.
    override fun getTextColor(): Observable<Int> = Observable.just(R.attr.onBackgroundColor1)

    // Emits a style resource id for the text appearance.
    override fun getTextStyle(): Observable<Int> = Observable.just(R.style.font_status)

}
