/*
 * Holds the levels, components and writers used by the library's logging. Instances are assembled
 * through the mutable Builder and created by build(). newBuilderFrom starts a Builder from an
 * existing configuration, and copy() creates an instance with copied sets. equals and hashCode use
 * all three sets, so configurations with the same contents compare equal whatever the insertion
 * order.
 */
package com.quatato.android.api.logging

import java.util.EnumSet
import java.util.Objects

/**
 * Represents our logging configuration that can be passed to the library. This provides a way to
 * define the output for the library's internal logging system. The builder defaults to no
 * levels and [Component.ANY].
 *
 * NOTE: The builder always includes [AndroidLogWriter] *in addition* to any LogWriters you define
 * as part of this configuration.
 */
class LoggingConfiguration private constructor(
    val levels: Set<LogLevel> = EnumSet.noneOf(LogLevel::class.java),
    val components: Set<Component> = EnumSet.noneOf(Component::class.java),
    val logWriters: Set<LogWriter> = mutableSetOf(AndroidLogWriter)
) {

   /**
    * EnumSet.copyOf throws on an empty collection that is not an EnumSet. That exception, or any
    * other, is printed, and null is returned instead of a copy.
    */
   @JvmName("copy")
   fun copy(): LoggingConfiguration? {
        return try {
            LoggingConfiguration(
                levels = EnumSet.copyOf(this.levels),
                components = EnumSet.copyOf(this.components),
                logWriters = logWriters.toSet()
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * Set equality compares elements, so writers count as equal only through their own equals.
     */
    override fun equals(other: Any?): Boolean =
        other is LoggingConfiguration && other.levels == this.levels && other.components == this.components && other.logWriters == this.logWriters

    override fun hashCode(): Int = Objects.hash(levels, components, logWriters)

    /**
     * Prints each level, component and writer on its own line between brackets. Writers show only
     * their class simple name, so two writers of the same class print alike.
     */
    override fun toString(): String {
        val builder = StringBuilder("OneLoggingConfiguration(").appendLine()
            .append("levels=[")
        levels.forEach { level ->
            builder.append(level.name).appendLine()
        }
        builder.append("]").appendLine().append("components=[")
        components.forEach { component ->
            builder.append(component.name).appendLine()
        }
        builder.append("]").appendLine().append("logWriters=[")
        logWriters.forEach { component ->
            builder.append(component.javaClass.simpleName).appendLine()
        }
        builder.append("]").appendLine().append(")")
        return builder.toString()
    }

    /**
     * Starts with Component.ANY, no levels and AndroidLogWriter. The add methods only add, so
     * these defaults remain unless a field is reassigned directly.
     */
    class Builder {
        var components: MutableSet<Component> = EnumSet.of(Component.ANY)
        var levels: MutableSet<LogLevel> = EnumSet.noneOf(LogLevel::class.java)
        var logWriters: MutableSet<LogWriter> = mutableSetOf(AndroidLogWriter)

        fun addComponent(component: Component): Builder {
            this.components.add(component)
            return this
        }

        fun addLevel(level: LogLevel): Builder {
            this.levels.add(level)
            return this
        }

        fun addComponentCollection(components: Set<Component>): Builder {
            this.components.addAll(components)
            return this
        }

        fun addComponentsVarargs(vararg component: Component): Builder {
            this.components.addAll(component)
            return this
        }

        fun addLevelCollection(levels: Set<LogLevel>): Builder {
            this.levels.addAll(levels)
            return this
        }

        fun addLevelsVarargs(vararg level: LogLevel): Builder {
            this.levels.addAll(level)
            return this
        }

        fun addLogWriter(logWriter: LogWriter): Builder {
            this.logWriters.add(logWriter)
            return this
        }

        fun addLogWriterCollection(logWriters: Set<LogWriter>): Builder {
            this.logWriters.addAll(logWriters)
            return this
        }

        /**
         * Has the same effect as addLogWriterCollection.
         */
        fun addLogWriters(logWriters: Set<LogWriter>): Builder {
            this.logWriters.addAll(logWriters)
            return this
        }

        /**
         * The built configuration holds these same set objects, not copies of them.
         */
        fun build(): LoggingConfiguration {
            return LoggingConfiguration(
                levels = this.levels,
                components = this.components,
                logWriters = this.logWriters
            )
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }

        /**
         * A null source gives a plain new Builder. Otherwise the source's sets are added to the
         * Builder defaults, so the result contains Component.ANY and AndroidLogWriter even if the
         * source lacked them.
         */
        @JvmStatic
        fun newBuilderFrom(oneLoggingConfiguration: LoggingConfiguration?): Builder {
            return oneLoggingConfiguration?.let { config ->
                Builder()
                    .addComponentCollection(config.components)
                    .addLevelCollection(config.levels)
                    .addLogWriterCollection(config.logWriters)
            } ?: Builder()
        }
    }
}
