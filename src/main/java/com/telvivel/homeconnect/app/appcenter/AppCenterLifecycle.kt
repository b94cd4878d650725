/*
 * Lets callers start crash reporting or drop pending crash reports without depending on the
 * implementation.
 */
package com.telvivel.homeconnect.app.appcenter

interface AppCenterLifecycle {
    fun clearCrashes()
    fun start()
}
