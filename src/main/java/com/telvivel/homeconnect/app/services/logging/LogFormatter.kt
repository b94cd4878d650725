/*
 * Builds the one text line that the file logging tree writes for each message: a month-day
 * timestamp with milliseconds, a priority prefix joined directly to the tag, the calling thread's
 * name in parentheses, " : ", the message, and a trailing newline.
 */
package com.telvivel.homeconnect.app.services.logging

import android.annotation.SuppressLint
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

private const val SEPARATOR = " "

class LogFormatter {

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss:SSS")
    /**
     * A priority outside the six Android levels gets no prefix, so the line goes straight from the
     * timestamp and space to the tag.
     */
    private val priorityPrefixes = HashMap<Int, String>()

    init {
        priorityPrefixes[Log.VERBOSE] = "V/"
        priorityPrefixes[Log.DEBUG] = "D/"
        priorityPrefixes[Log.INFO] = "I/"
        priorityPrefixes[Log.WARN] = "W/"
        priorityPrefixes[Log.ERROR] = "E/"
        priorityPrefixes[Log.ASSERT] = "WTF/"
    }

    fun format(priority: Int, tag: String?, message: String): String {
        val priorityPrefix = priorityPrefixes[priority] ?: ""
        return dateFormat.format(Date()) +
            SEPARATOR +
            priorityPrefix +
            (tag ?: "") +
            "(" +
            Thread.currentThread().name +
            ") :" +
            SEPARATOR +
            message +
            "\n"
    }
}
