package com.telvivel.homeconnect.app.ui2019.widgets.media

/**
 * `MediaConstants` holds constants of the media widgets.
 */
object MediaConstants {

    /**
     * `UPDATE_INTERVAL_MS` is a constant representing the interval for updating the progress in the media player.
     * It is set to 1000 milliseconds.
     */
    private const val UPDATE_INTERVAL_MS = 1000L
}
