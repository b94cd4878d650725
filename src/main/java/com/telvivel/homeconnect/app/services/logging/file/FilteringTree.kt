/*
 * A Timber DebugTree that accepts {} placeholders in messages and renders map and array arguments
 * readably. It filters out messages tagged with the tree's own runtime class name and those
 * rejected by an optional tag predicate.
 */
package com.telvivel.homeconnect.app.services.logging.file

import timber.log.Timber

/** Placeholder accepted in log messages; replaced by %s before formatting. */
private const val PLACEHOLDER = "{}"

open class FilteringTree : Timber.DebugTree() {

    var tagFilter: ((tag: String?) -> Boolean)? = null

    private fun stringifyArgs(args: Array<out Any?>): Array<String> {
        val stringifiedArgs = Array(args.size) { "NaN" }
        for (i in args.indices) {
            stringifiedArgs[i] =
                when (args[i]) {
                    is Map<*, *> -> mapToString(args[i] as Map<*, *>)
                    is Array<*> -> (args[i] as Array<*>).joinToString(", ", "[", "]")
                    else -> args[i]!!.toString()
                }
        }
        return stringifiedArgs
    }

    /**
     * javaClass is the runtime subclass, so each tree drops messages whose tag equals its own
     * simple class name.
     */
    private fun isForeignTag(tag: String?): Boolean {
        return tag != javaClass.simpleName
    }

    private fun mapToString(map: Map<*, *>): String {
        val partString = StringBuilder()
        partString.append("{")

        for (key in map.keys) {
            partString.append("[" + key + " = " + map[key] + "]")
        }
        partString.append("}")
        return partString.toString()
    }

    /**
     * With arguments and a {}, every {} becomes %s and every argument becomes a string, e.g. "got
     * {} and {}" with the map a=1 and the array 1,2 gives "got {[a = 1]} and [1, 2]"; otherwise
     * DebugTree's own formatting runs.
     */
    override fun formatMessage(message: String, args: Array<out Any?>): String {
        return if (args.isNotEmpty() && message.contains(PLACEHOLDER)) {
            try {
                super.formatMessage(
                    message.replace(PLACEHOLDER, "%s"),
                    stringifyArgs(args),
                )
            } catch (e: Exception) {
                // The message is not formatted again, so a bad % specifier in it cannot fail here.
                "[FORMAT ERROR] $message"
            }
        } else {
            super.formatMessage(message, args)
        }
    }

    /**
     * A null tagFilter lets every tag through.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return isForeignTag(tag) && (tagFilter?.invoke(tag) ?: true) && super.isLoggable(tag, priority)
    }
}
