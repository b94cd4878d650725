package com.telvivel.homeconnect.app.ui2019.base

/**
 * An interface for fragments that need actions when the user presses on the low level back button.
 */
interface BackPressHandler {
    /**
     * Called for every back press while the fragment is alive. The back press is not passed on to
     * the activity.
     */
    fun onBackPressed()
}
