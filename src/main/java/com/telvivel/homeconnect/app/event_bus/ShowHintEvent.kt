package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData

/**
 * Shows a hint view.
 */
data class ShowHintEvent(val hintData: ActivityHintData?) : Event
