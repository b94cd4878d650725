/*
 * Editable string setting item. A local backing property holds the text being edited; it starts
 * from the generic property's value and is overwritten on every valueObservable emission.
 * Validation built from textValidation watches that backing property and gates the action command.
 * Running the action writes the backing text into the setting through setValue and then fires
 * validationEvent with this instance. resetText throws away edits by reloading the backing
 * property from the base class property.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import com.telvivel.homeconnect.hcpservice.GenericProperty
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.event.EventSource
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import ma.bindings.property.ObservableValue
import ma.bindings.validation.PropertyBinding
import ma.bindings.validation.BindingValidators
import rx.Observable
import rx.functions.Func0

/**
 * Setting item view model implementation for generic string settings with or without commands.
 */
open class SettingStringPropertyItemViewModelImpl @JvmOverloads constructor(sectionItemViewModels: List<ValueControlViewModel>?,
                                                  homeApplianceViewModel: HomeApplianceViewModel,
                                                  genericProperty: GenericProperty<String>,
                                                  resourceHelper: ResourceHelper,
                                                  textValidation: (ObservableValue<String>) -> PropertyBinding<String> = { valueContainer: ObservableValue<String> ->
                                                      PropertyBinding.create(valueContainer, BindingValidators.required())
                                                  },
                                                  private val editTextStyle : NewEditTextStyle = NewEditTextStyle.DEFAULT
                                                  ) : GenericPropertySettingViewModel<String>(sectionItemViewModels, homeApplianceViewModel, genericProperty, resourceHelper), EditableTextItemViewModel {
     private var inputType: Int = 0

    // Seeded right away with the current value, so the text is present before valueObservable
    // emits.
    private val backingProperty: BaseProperty<String> = Value2.create(genericProperty.value().get())

    // Must come after backingProperty, because initializers run in declaration order and an
    // earlier call would receive null.
    private val editTextValidation: PropertyBinding<String> =
            textValidation.invoke(backingProperty)
    // One validity stream drives the action's enabled state, getValid and getError.
    private val isTextValid = editTextValidation.observe()

    private val validationEvent = EventSource.create<Any>()

    init {
        // Each emitted value replaces the text in backingProperty, even if the user is part way
        // through an edit. The subscription is tracked in disposables.
        disposables.track(valueObservable, backingProperty::set)
    }

    // Every call builds a new FunctionCommand, and isTextValid controls whether it can execute.
    override fun getAction(): Command = FunctionCommand(Func0<Observable<*>> {
            // update setting ui model value from backing property, eventually check is text valid and then
            // update dependencies through @validationEvent
            setValue(backingProperty.get())

            // Fired after setValue, so listeners see the setting already updated.
            validationEvent.fire(this)

            // The command finishes at once and emits nothing.
            Observable.empty<Void>()
        }, isTextValid)

    // The button title is read once per call and comes from the translator as a single emission.
    override fun getButtonTitle(): Observable<String> = Observable.just<String>(translator.getString(R.string.settings_maps_send_button_text))

    override fun getText(): BaseProperty<String> = backingProperty

    override fun getButtonType(): SettingButtonItemViewModel.ButtonType = SettingButtonItemViewModel.ButtonType.TRANSPARENT

    override fun getStyle(): NewEditTextStyle = editTextStyle

    override fun getValid(): Observable<Boolean> = isTextValid

    // Invalid text maps to a single space, which is an error with a blank message; valid text maps
    // to null.
    override fun getError(): Observable<CharSequence> = isTextValid.map { valid -> if (valid) null else " " }

    override fun getErrorCount(): Int = inputType

    override fun getActionEvents(): EventSource<*> = validationEvent

    override fun resetText() {
        // Drops unsent edits by restoring the property's current value, without firing
        // validationEvent.
        backingProperty.set(property.value().get())
    }
}
