/*
 * Maps each LogLevel to an Android priority and prints the message to logcat under one fixed tag.
 * ASSERT goes through Log.wtf. Messages of MAX_LOG_LENGTH characters or more are first split at
 * newlines, and any line still too long is cut into chunks of that size.
 */
package com.quatato.android.api.logging

/**
 * Sends the output of the logging system to the Android console/logcat.
 */
object AndroidLogWriter : LogWriter() {

    private const val TAG = "Quillmark"
    private const val MAX_LOG_LENGTH = 4 * 1000

    /**
     * @see [LogWriter.write]
     */
    override fun write(logLevel: LogLevel, component: Component, message: String, throwable: Throwable?) {

        try {
            val androidPriority = when (logLevel) {
                LogLevel.VERBOSE -> android.util.Log.VERBOSE
                LogLevel.DEBUG -> android.util.Log.DEBUG
                LogLevel.ERROR -> android.util.Log.ERROR
                LogLevel.WARN -> android.util.Log.WARN
                LogLevel.INFO -> android.util.Log.INFO
                LogLevel.ASSERT -> android.util.Log.ASSERT
            }

            if (message.length < MAX_LOG_LENGTH) {
                // ASSERT messages go through Log.wtf
                if (androidPriority == android.util.Log.ASSERT) {
                    android.util.Log.wtf(TAG, message)
                } else {
                    android.util.Log.println(androidPriority, TAG, message)
                }
            } else {
                // Split by line, then ensure each line can fit into Log's maximum length.
                var i = 0
                val length = message.length
                while (i < length) {
                    // Each outer pass handles one line, and the inner loop prints slices up to the
                    // newline. For example, a 9000-character line prints as 4000, 4000 and 1000
                    // characters, and then i++ skips the newline. An empty line still prints once
                    // as an empty part.
                    var newline = message.indexOf('\n', i)
                    newline = if (newline != -1) newline else length
                    do {
                        val end = minOf(newline, i + MAX_LOG_LENGTH)
                        val part = message.substring(i, end)
                        if (androidPriority == android.util.Log.ASSERT) {
                            android.util.Log.wtf(TAG, part)
                        } else {
                            android.util.Log.println(androidPriority, TAG, part)
                        }
                        i = end
                    } while (i < newline)
                    i++
                }
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

}
