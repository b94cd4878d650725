package com.telvivel.homeconnect.app.event_bus

/**
 * Enable or disable screen wakelock.
 */
data class ScreenWakeLockEvent(val enable: Boolean) : Event {
    /**
     * Overridden so the string shows only the enable flag, without the data class default layout.
     */
    override fun toString() = "ScreenWakeLockEvent(enable=$enable)"
}
