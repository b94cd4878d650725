/*
 * Maps the Android orientation flag onto Orientation; every value except LANDSCAPE becomes
 * PORTRAIT.
 */
package com.quatato.android.infrastructure.phoneconfiguration

import android.content.res.Configuration

fun Configuration.getOrientation(): Orientation =
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) Orientation.LANDSCAPE
    else Orientation.PORTRAIT
