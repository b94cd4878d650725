/*
 * Actions the phone configuration reducer applies to state; a null in UpdateDimensions clears the
 * stored dimensions.
 */
package com.quatato.android.infrastructure.phoneconfiguration

import com.quatato.android.infrastructure.phoneconfiguration.dimensions.Dimensions

sealed class PhoneConfigurationAction {
    data class UpdateOrientation(val orientation: Orientation) : PhoneConfigurationAction()
    data class UpdateDimensions(val dimensions: Dimensions?) : PhoneConfigurationAction()
}
