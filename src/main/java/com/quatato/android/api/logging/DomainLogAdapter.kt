/*
 * Passes domain-layer log calls on to a LogWriter, converting the domain level and component
 * through DomainLevelMapper.
 */
package com.quatato.android.api.logging

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.DomainLogging
import com.quatato.android.domain.logging.Level

internal class DomainLogAdapter(
    private val logWriter: LogWriter
) : DomainLogging.AbstractDomainLogger() {

    override fun writeLog(level: Level, component: Components, message: String, throwable: Throwable?) {
        val logLevel = DomainLevelMapper.toLogLevel(level)
        val logComponent = DomainLevelMapper.toComponent(component)
        // An entry whose level or component maps to null is dropped without any output.
        if (logLevel != null && logComponent != null) {
            logWriter.write(logLevel, logComponent, message, throwable)
        }
    }
}
