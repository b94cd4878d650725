package com.quatato.android.domain.logging

import com.quatato.android.domain.systemcodes.SystemCode
import java.io.PrintWriter
import java.io.StringWriter
import java.util.EnumSet
import java.util.HashSet
import java.util.MissingFormatArgumentException

/**
 * Dispatches log calls to all registered loggers.
 */
object DomainLogging : Logger {

    /**
     * The set of log levels. By default, no levels will be set so no logging will occur at all,
     * and no system code-based logging will be performed, regardless of their level, until such
     * time as at least one is set. And if multiple levels are set, then only system codes of
     * those specific levels will be logged. If only one level is set, then that level, and all
     * system codes of higher levels will be logged.
     */
    private var levels = EnumSet.noneOf(Level::class.java)

    /**
     * The set of log components. By default, any component is logged.
     */
    private var components = EnumSet.of(Components.ANY)

    /**
     * The set of loggers.
     */
    private val loggers = HashSet<Logger>()

    /**
     * Adds the given logger [logger].
     *
     * Loggers are added to a set and so are unique on their object instance.
     *
     * @param logger The logger to add.
     */
    @JvmStatic
    fun addLogger(logger: Logger): Any {
        // The result is the Boolean from Set.add, false when this instance is already registered.
        // It is Unit when an exception was printed instead.
        return try {
            synchronized(loggers) {
                loggers.add(logger)
            }
        } catch(e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the set of log components.
     */
    @JvmStatic
    fun clearComponents() {
        try {
            synchronized(components) {
                components.clear()
            }
        } catch(e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the set of log levels.
     */
    @JvmStatic
    fun clearLevels() {
        try {
            synchronized(levels) {
                levels.clear()
            }
        } catch(e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears all the loggers from the set.
     */
    @JvmStatic
    fun clearLoggers() {
        try {
            synchronized(loggers) {
                loggers.clear()
            }
        } catch(e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A thread-safe method for obtaining the current set of log components.
     * @return Current log components set.
     */
    @JvmStatic
    fun getComponents() : EnumSet<Components> {
        // A copy is returned so callers cannot change the live set. On failure an empty set is
        // returned, which makes every check in isLoggable false.
        try {
            synchronized(components) {
                return components.clone()
            }
        } catch(e:Exception) {
            e.printStackTrace()
            return EnumSet.noneOf(Components::class.java)
        }
    }

    /**
     * A thread-safe method for obtaining the current set of log levels.
     * @return Current log level set.
     */
    @JvmStatic
    fun getLevels() : EnumSet<Level> {
        try {
            synchronized(levels) {
                return levels.clone()
            }
        } catch(e:Exception) {
            e.printStackTrace()
            return EnumSet.noneOf(Level::class.java)
        }
    }

    /**
     * A thread-safe method for replacing the current set of log components with [componentSet].
     */
    @JvmStatic
    fun setComponents(componentSet: EnumSet<Components>) {
        try {
            synchronized(components) {
                // A copy is stored, so later changes to the caller's set have no effect on
                // logging.
                components = componentSet.clone()
            }
        } catch(e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A thread-safe method for replacing the current set of log levels with [levelSet].
     */
    @JvmStatic
    fun setLevels(levelSet: EnumSet<Level>) {
        try {
            synchronized(levels) {
                // A copy is stored, so later changes to the caller's set have no effect on
                // logging.
                levels = levelSet.clone()
            }
        } catch(e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Log [messageProducer] to all loggers.
     *
     * Log [throwable] to all loggers.
     *
     * These are lazy suppliers so if the no logger is enabled for this level and tag the supplier
     * will not be evaluated and the producers will never be called.
     *
     * @param throwable Exception to log
     * @param messageProducer Functional interface to return string to be logged
     */
    override fun verbose(throwable: Throwable?, messageProducer: (() -> String)?) {
        try {
            // Each logger applies its own filtering. An exception escaping a logger ends delivery
            // to the rest for this call; it is printed rather than rethrown, so a log call never
            // fails its caller.
            for (logger in loggers) {
                logger.verbose(throwable, messageProducer)
            }
        } catch (t :Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Log [messageProducer] to all loggers.
     *
     * Log [throwable] to all loggers.
     *
     * These are lazy suppliers so if the no logger is enabled for this level and tag the supplier
     * will not be evaluated and the producers will never be called.
     *
     * @param throwable Exception to log
     * @param messageProducer Functional interface to return string to be logged
     */
    override fun error(throwable: Throwable?, messageProducer: (() -> String)?) {
        try {
            for (logger in loggers) {
                logger.error(throwable, messageProducer)
            }
        } catch (t :Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Log [messageProducer] to all loggers.
     *
     * Log [throwable] to all loggers.
     *
     * These are lazy suppliers so if the no logger is enabled for this level and tag the supplier
     * will not be evaluated and the producers will never be called.
     *
     * @param throwable Exception to log
     * @param messageProducer Functional interface to return string to be logged
     */
    override fun warn(throwable: Throwable?, messageProducer: (() -> String)?) {
        try {
            for (logger in loggers) {
                logger.warn(throwable, messageProducer)
            }
        } catch (t :Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Log [messageProducer] to all loggers.
     *
     * Log [throwable] to all loggers.
     *
     * These are lazy suppliers so if the no logger is enabled for this level and tag the supplier
     * will not be evaluated and the producers will never be called.
     *
     * @param throwable Exception to log
     * @param messageProducer Functional interface to return string to be logged
     */
    override fun debug(throwable: Throwable?, messageProducer: (() -> String)?) {
        try {
            for (logger in loggers) {
                logger.debug(throwable, messageProducer)
            }
        } catch (t :Throwable) {
            t.printStackTrace()
        }

    }

    /**
     * Log [messageProducer] to all loggers.
     *
     * Log [throwable] to all loggers.
     *
     * These are lazy suppliers so if the no logger is enabled for this level and tag the supplier
     * will not be evaluated and the producers will never be called.
     *
     * @param throwable Exception to log
     * @param messageProducer Functional interface to return string to be logged
     */
    override fun assertion(throwable: Throwable?, messageProducer: (() -> String)?) {
        try {
            for (logger in loggers) {
                logger.assertion(throwable, messageProducer)
            }
        } catch (t :Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Logs a [systemCode] with optional [throwable] to all loggers.
     *
     * @param systemCode The system code to be logged.
     * @param throwable An exception to be logged (optional).
     * @param messageParams Parameter values to format parameter substitutions.
     *
     */
    override fun log(systemCode: SystemCode?, throwable: Throwable?, vararg messageParams: Any?) {
        try {
            // The varargs are spread again so each logger gets the same individual params, not one
            // array argument.
            for (logger in loggers) {
                logger.log(systemCode, throwable, *messageParams)
            }
        } catch (t :Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Log [messageProducer] to all loggers.
     *
     * Log [throwable] to all loggers.
     *
     * These are lazy suppliers so if the no logger is enabled for this level and tag the supplier
     * will not be evaluated and the producers will never be called.
     *
     * @param throwable Exception to log
     * @param messageProducer Functional interface to return string to be logged
     */
    override fun info(throwable: Throwable?, messageProducer: (() -> String)?) {
        try {
            for (logger in loggers) {
                logger.info(throwable, messageProducer)
            }
        } catch (t :Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Subclasses supply only writeLog; level and component filtering happen here per logger,
     * against the shared settings held by DomainLogging.
     */
    abstract class AbstractDomainLogger : Logger {

        /// Implementation Method
        abstract protected fun writeLog(level: Level, component: Components, message: String, throwable: Throwable?)

        /// Logging Override
        private fun formatAndLog(
            level: Level,
            component: Components,
            message: String?,
            throwable: Throwable? = null,
            vararg params: Any?) {
            // With neither a message nor a throwable there is nothing to write, so writeLog is not
            // called.
            if (message == null && throwable == null) {
                return
            }
            var msg: String?
            msg = message?:""
            // An empty message logs only the stack trace, or an empty string when there is no
            // throwable. In this case params are not applied.
            if(msg.isEmpty()) {
                msg = when(throwable){
                    null -> ""
                    else -> stackTraceToString(throwable)
                }
            }
            else {
                // Formatting is attempted only when params are given, so a message containing '%'
                // logs as-is without params.
                if(params.isNotEmpty()) {
                    try {
                        msg = String.format(msg, *params)
                    } catch (e: MissingFormatArgumentException) {
                    }
                }
                msg = when(throwable){
                    null -> msg
                    else -> formattedMessageAndStackTrace(msg, throwable)
                }
            }
            // The throwable is passed on as well, even though its trace may already be in msg.
            writeLog(level, component, msg, throwable)
        }

        /// Utility Methods
        private fun formattedMessageAndStackTrace(message: String, throwable: Throwable) : String{
            return message + "\n" + stackTraceToString(throwable)
        }
        private fun stackTraceToString(throwable: Throwable): String {
            var stackTraceString: String
            try {
                // If writing the trace fails, an empty string is used so the message itself still
                // logs.
                StringWriter(256).use { sw ->
                    PrintWriter(sw, false).use { pw ->
                        throwable.printStackTrace(pw)
                        pw.flush()
                        stackTraceString = sw.toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                stackTraceString = ""
            }
            return stackTraceString
        }

        /// Logging Components
        override fun verbose(throwable: Throwable?, messageProducer: (() -> String)?) {
            try {
                val level = Level.VERBOSE
                val component = Components.ANY

                // The producer is invoked only after the check passes, so disabled levels never
                // build their message.
                if (isLoggable(level, component)) {
                    formatAndLog(level, component, messageProducer?.invoke(), throwable)
                }
            } catch (t:Throwable) {
                t.printStackTrace()
            }
        }

        override fun error(throwable: Throwable?, messageProducer: (() -> String)?) {
            try {
                val level = Level.ERROR
                val component = Components.ANY

                if (isLoggable(level, component)) {
                    formatAndLog(level, component, messageProducer?.invoke(), throwable)
                }
            } catch (t:Throwable) {
                t.printStackTrace()
            }
        }

        override fun warn(throwable: Throwable?, messageProducer: (() -> String)?) {
            try {
                val level = Level.WARN
                val component = Components.ANY

                if (isLoggable(level, component)) {
                    formatAndLog(level, component, messageProducer?.invoke(), throwable)
                }
            } catch (t:Throwable) {
                t.printStackTrace()
            }
        }

        override fun debug(throwable: Throwable?, messageProducer: (() -> String)?) {
            try {
                val level = Level.DEBUG
                val component = Components.ANY

                if (isLoggable(level, component)) {
                    formatAndLog(level, component, messageProducer?.invoke(), throwable)
                }
            } catch (t:Throwable) {
                t.printStackTrace()
            }
        }

        override fun assertion(throwable: Throwable?, messageProducer: (() -> String)?) {
            try {
                val level = Level.ASSERT
                val component = Components.ANY

                if (isLoggable(level, component)) {
                    formatAndLog(level, component, messageProducer?.invoke(), throwable)
                }
            } catch (t:Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * A null system code is ignored. The text is always "number: message". For example, number
         * 42 with message "Bad %s" and param "x" gives "42: Bad x".
         */
        override fun log(systemCode: SystemCode?, throwable: Throwable?, vararg messageParams: Any?) {
            try {
                if (systemCode != null) {
                    // The code's own level and components decide filtering here, not ANY.
                    if (isLoggable(systemCode.level, systemCode.components)) {
                        val message = systemCode.number.toString() + ": " + systemCode.message
                        formatAndLog(systemCode.level, systemCode.components, message, throwable, *messageParams)
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        override fun info(throwable: Throwable?, messageProducer: (() -> String)?) {
            try {
                val level = Level.INFO
                val component = Components.ANY

                if (isLoggable(level, component)) {
                    formatAndLog(level, component, messageProducer?.invoke(), throwable)
                }
            } catch (t:Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * Returns true if the given [level] and [component] are enabled.
         * This can be used to guard code that is expensive to compute which should be run only if
         * the relevant log level is enabled.
         * @param level Level enumeration code
         * @param component Component enumeration code
         * @return true if the level and component are enabled.
         */
        open fun isLoggable(level: Level, component: Components): Boolean {
            // The check passes only when both the level test and the component test pass. Any
            // failure while checking is printed and treated as "not loggable", so logging never
            // throws.
            try {
                var levelEnabled = false
                var componentEnabled = false

                // Levels
                val levels = getLevels()
                when (levels.size) {

                    // With no levels set, nothing is logged, whatever the component. This is the
                    // default.
                    0 -> {
                        levelEnabled = false
                    }

                    // A single level acts as a minimum: that level and every level declared after
                    // it in Level pass. For example, {WARN} also admits every later-declared
                    // level.
                    1 -> {
                        // System code logging if system code level is same or higher
                        if (level.ordinal >= levels.first().ordinal)
                            levelEnabled = true
                    }

                    else -> {
                        // System code logging if level in set of levels
                        if (levels.contains(level))
                            levelEnabled = true
                    }
                }

                // Component Codes
                val components = getComponents()
                when (components.size) {

                    0 -> {
                        componentEnabled = false
                    }

                    // A single ANY matches every component. A single specific component matches
                    // only itself. The plain level methods log as ANY, so they are filtered out
                    // when the set is one specific component.
                    1 -> {
                        // All components or components match
                        if (components.first() == Components.ANY || components.first() == component) {
                            componentEnabled = true
                        }
                    }

                    else -> {
                        // Check if component exists in the set of components
                        if (components.contains(component))
                            componentEnabled = true
                    }
                }

                return levelEnabled && componentEnabled
            } catch (t:Throwable) {
                t.printStackTrace()
                return false
            }
        }
    }
}
