/*
 * Holds the state of a hygiene and air-purification monitoring card, including the gradient
 * colours and thumb colour for its air-quality bar.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.monitoringview

import android.graphics.drawable.Drawable
import ma.bindings.command.Command

/**
 * The texts and the background drawable are nullable, so the card must cope without them.
 * linearGradientColors is an IntArray, and the generated equals and hashCode compare arrays by
 * identity. Two models with equal colour contents but different arrays therefore compare unequal.
 */
data class SmartHygieneMonitoringViewItemModel(val smartSystemHygieneIsActive: Boolean,
                                               val isPurificationRunning: Boolean,
                                               val backgroundImage: Drawable?,
                                               val title: String?,
                                               val state: String?,
                                               val airQuality: String?,
                                               val airQualityStatus: String?,
                                               val airQualityProgressBarStatus: Float,
                                               val linearGradientColors: IntArray,
                                               val thumbColor: Int,
                                               val monitoringViewClickCommand: Command)
