package com.quatato.android.api.logging

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Maps the internal logging levels and components to the public [LogLevel] and [Component]; both
 * sides use the same constant names.
 */
internal object DomainLevelMapper {

    /**
     * Matching is by constant name only, so a name missing or renamed on one side maps to null and
     * is dropped.
     */
    fun toLogLevel(level: Level): LogLevel? = LogLevel.values().firstOrNull { it.name == level.name }

    fun toComponent(component: Components): Component? = Component.values().firstOrNull { it.name == component.name }

    fun toLevel(logLevel: LogLevel): Level? = Level.values().firstOrNull { it.name == logLevel.name }

    fun toComponents(component: Component): Components? = Components.values().firstOrNull { it.name == component.name }
}
