/*
 * Holds, unchanged after creation, what a guided-recipe monitoring card shows: its texts, image
 * address, progress, and the state of its single command button, plus a separate command for
 * clicks on the card itself.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.monitoringview

import ma.bindings.command.Command

/**
 * As a data class it compares by field values, and copy() makes variants. programProgress is a
 * plain Int with no range checked here. Visibility flags sit apart from the texts, so hidden parts
 * still need non-null strings.
 */
data class GuidedRecipeMonitoringViewItemModel(val isControlVisible: Boolean,
                                               val backgroundImageURL: String,
                                               val recipeTitle: String,
                                               val recipeStepDetails: String,
                                               val recipeRemainingTime: String,
                                               val programProgress: Int,
                                               val isProgressVisible: Boolean,
                                               val isCommandButtonVisible: Boolean,
                                               val commandButtonTitle: String,
                                               val isCommandButtonExecutable: Boolean,
                                               val commandButton: Command,
                                               val monitoringViewClickCommand: Command)
