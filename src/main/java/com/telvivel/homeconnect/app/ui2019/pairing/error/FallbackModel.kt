/*
 * Immutable resource ids for one pairing error screen, tagged with its Reason. fallbackFor returns
 * one of these per Reason.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.error

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

data class FallbackModel(
    val reason: Reason, @LayoutRes val layout: Int, @DrawableRes val image: Int, @StringRes val title: Int,
    @StringRes val description: Int, @StringRes val positiveButtonText: Int
)
