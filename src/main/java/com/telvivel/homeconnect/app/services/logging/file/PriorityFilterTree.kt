/*
 * Adds a changeable minimum priority on top of FilteringTree. On devices from two manufacturers,
 * it raises verbose and debug messages that pass that minimum to info before DebugTree writes
 * them. It also appends the thread name to the tag.
 */
package com.telvivel.homeconnect.app.services.logging.file

import android.os.Build
import android.util.Log

open class PriorityFilterTree(minPriority: Int = Log.ERROR) : FilteringTree() {
    private var minPriority: Int = minPriority
    private val isPriorityBoostDevice: Boolean =
        Build.MANUFACTURER == "HUAWEI" || Build.MANUFACTURER == "samsung"

    private fun boostPriority(priority: Int): Int {
        return when {
            !isPriorityBoostDevice || priority < minPriority || priority >= Log.INFO ->
                priority
            else -> Log.INFO
        }
    }

    fun setMinPriority(minPriority: Int) {
        this.minPriority = minPriority
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return minPriority <= priority && super.isLoggable(tag, priority)
    }

    /**
     * FileLoggerTree and UdpLogTree override log without calling super, so neither gets the raise
     * nor the thread suffix.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(boostPriority(priority), "$tag [${Thread.currentThread().name}]", message, t)
    }
}
