/*
 * Read-only phone configuration snapshot: it starts in PORTRAIT with no dimensions, and the SDK
 * version defaults to the running device's Build.VERSION.SDK_INT.
 */
package com.quatato.android.infrastructure.phoneconfiguration

import android.os.Build
import com.quatato.android.infrastructure.phoneconfiguration.dimensions.Dimensions

data class PhoneConfigurationState(val orientation : Orientation = Orientation.PORTRAIT,
                                   val dimensions : Dimensions? = null,
                                   val androidSdkVersion : Int = Build.VERSION.SDK_INT)
