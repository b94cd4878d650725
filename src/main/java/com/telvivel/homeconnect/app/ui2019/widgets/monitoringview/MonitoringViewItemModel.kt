/*
 * Bundles the state of a general appliance monitoring card: its progress display mode and values,
 * three time counts, an optional headline text, hints, and one command button.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.monitoringview

import com.telvivel.homeconnect.app.services.hints.Hint
import com.telvivel.homeconnect.app.widgets.ProgressView
import ma.bindings.command.Command

/**
 * Only superiorProgressText may be null; every other field must be supplied, and hints may be
 * empty. The time fields are bare Int values with no unit or range checked here. isPercentMode,
 * isExactTime and isIndeterminate are separate flags, so this class does not prevent contradictory
 * combinations.
 */
data class MonitoringViewItemModel(val isControlVisible: Boolean,
                                   val isProgressVisible: Boolean,
                                   val isPercentMode: Boolean,
                                   val isExactTime: Boolean,
                                   val isIndeterminate: Boolean,
                                   val progressState: ProgressView.State,
                                   val progress: Int,
                                   val elapsedTime: Int,
                                   val remainingTime: Int,
                                   val timeTillStart: Int,
                                   val superiorProgressText: String?,
                                   val isProgramHintVisible: Boolean,
                                   val hints: List<Hint>,
                                   val isCommandButtonVisible: Boolean,
                                   val commandButtonTitle: String,
                                   val isCommandButtonExecutable: Boolean,
                                   val commandButton: Command)
