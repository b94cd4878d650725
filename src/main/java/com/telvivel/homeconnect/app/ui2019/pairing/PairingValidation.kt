/*
 * Hands out input validators from BindingValidators and InputValidators, and attaches them to
 * observable properties through createValidation. It also exposes two permission queries. Every
 * getter calls its source again on each read instead of caching the result.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.content.Context
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.InputValidators
import ma.bindings.property.ObservableValue
import ma.bindings.validation.PropertyBinding
import ma.bindings.validation.ObservableValue as Validator
import ma.bindings.validation.BindingValidators

@Marker
open class PairingValidation {
    val requiredValidator: Validator<CharSequence>
        get() = BindingValidators.required()

    fun getMinLengthValidator(length: Int): Validator<CharSequence> {
        return BindingValidators.minLength(length)
    }

    fun getMaxLengthValidator(length: Int): Validator<CharSequence> {
        return BindingValidators.maxLength(length)
    }

    val notWhiteSpaceValidator: Validator<String>
        get() = InputValidators.isNotWhiteSpaceString()


    val enumberValidator: Validator<String>
        get() = InputValidators.isENumber()


    /**
     * The in-projection lets validators for a supertype check the property. For example, a
     * Validator<CharSequence> can validate an ObservableValue<String>.
     */
    fun <T> createValidation(property: ObservableValue<T>, vararg validators: Validator<in T>): PropertyBinding<T> {
        return PropertyBinding.create(property, *validators)
    }

    /**
     * Returns DevicePermissions.getBluetoothEnabled unchanged, including a null result.
     */
    val ssidPermissionGranted: Boolean?
        get() = DevicePermissions.getBluetoothEnabled()

    /**
     * checkApi defaults to false and is passed straight to hasRequiredPermissions.
     */
    fun pairingUtilsIsReadSSIDPermissionGranted(context: Context, checkApi: Boolean = false): Boolean {
        return hasRequiredPermissions(context, checkApi)
    }
}
