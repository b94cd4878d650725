/*
 * Maps the domain logging levels onto an OkHttp HttpLoggingInterceptor level, so HTTP logging
 * detail follows the app's logging setup.
 */
package com.quatato.android.infrastructure.network

import com.quatato.android.domain.logging.DomainLogging
import com.quatato.android.domain.logging.Level
import okhttp3.logging.HttpLoggingInterceptor
import java.util.EnumSet

private fun Level.toHttpLogLevel(): HttpLoggingInterceptor.Level = when (this) {
    Level.ASSERT -> HttpLoggingInterceptor.Level.BASIC
    Level.DEBUG -> HttpLoggingInterceptor.Level.BODY
    Level.ERROR -> HttpLoggingInterceptor.Level.BODY
    Level.INFO -> HttpLoggingInterceptor.Level.BASIC
    Level.VERBOSE -> HttpLoggingInterceptor.Level.BODY
    Level.WARN -> HttpLoggingInterceptor.Level.BASIC
}

val DomainLogging.levelsAsNetworkLoggingLevel: HttpLoggingInterceptor.Level
    get() = when (val levels = this.getLevels()) {
        // No enabled levels turns HTTP logging off completely.
        EnumSet.noneOf(Level::class.java) -> HttpLoggingInterceptor.Level.NONE

        else -> when (levels.size) {
            // A single level maps directly; for example, only DEBUG gives BODY.
            1 -> levels.first().toHttpLogLevel()

            // Several levels: full bodies as soon as any level at or below ERROR is enabled
            else -> if (levels.any { level -> level.ordinal <= Level.ERROR.ordinal }) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.BASIC
            }
        }
    }
