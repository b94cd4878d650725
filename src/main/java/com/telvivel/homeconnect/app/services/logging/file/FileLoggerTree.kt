/*
 * A Timber tree that appends each message passing the priority and tag filters to a rotating set
 * of files through java.util.logging. The constructor creates a private logger and attaches a
 * FileHandler on the joined path, with a per-file byte limit and generation count, that writes the
 * preformatted text unchanged. listLogFiles and deleteLogFiles rebuild the generation file names
 * from the same path.
 */
package com.telvivel.homeconnect.app.services.logging.file

import android.util.Log
import com.telvivel.homeconnect.app.services.logging.LogFormatter
import java.io.File
import java.io.IOException
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

private const val LOGGER_NAME = "FileLoggerTree"

private const val PATH_SEPARATOR = '/'

const val GENERATION_PATTERN = "%g"

/**
 * sizeLimit is in bytes (2097152 is 2 × 1024 × 1024) and fileLimit is how many generations rotate,
 * with generation 0 the one being written.
 */
class FileLoggerTree @Throws(IOException::class) constructor(
    priority: Int,
    logPath: String = "",
    fileName: String = "",
    private val sizeLimit: Int = 2097152,
    private val fileLimit: Int = 3,
) : PriorityFilterTree(priority) {
    private val filePath: String = "$logPath$PATH_SEPARATOR$fileName"
    private val formatter: LogFormatter = LogFormatter()
    private val logger: Logger = NamedJulLogger.Factory.create(LOGGER_NAME)
    private val fileHandler: FileHandler

    /** Writes only the already formatted message. */
    private class MessageOnlyFormatter : Formatter() {
        override fun format(record: LogRecord): String {
            return record.message
        }
    }

    /**
     * Built directly instead of through LogManager, so each tree gets its own logger instance
     * rather than a shared named one.
     */
    private class NamedJulLogger private constructor(name: String?) : Logger(name, null) {
        companion object Factory {
            fun create(name: String?): Logger {
                return NamedJulLogger(name)
            }
        }
    }

    /**
     * Level ALL keeps JUL from dropping records that the Timber filters already accepted; append
     * mode continues an existing current file rather than truncating it.
     */
    init {
        logger.setLevel(Level.ALL)
        if (logger.handlers.isEmpty()) {
            fileHandler = FileHandler(filePath, sizeLimit, fileLimit, true)
            fileHandler.formatter = MessageOnlyFormatter()
            logger.addHandler(fileHandler)
        } else {
            // Reuse the handler already attached to the logger.
            fileHandler = logger.handlers[0] as FileHandler
        }
    }

    /**
     * Without %g, ".N" is appended, e.g. logs/app.log becomes logs/app.log.1; with it, %g is
     * replaced, e.g. app%g.log becomes app1.log.
     */
    private fun fileNameFor(logNumber: Int): String {
        return if (!filePath.contains(GENERATION_PATTERN)) {
            "$filePath.$logNumber"
        } else {
            filePath.replace(GENERATION_PATTERN, "" + logNumber)
        }
    }

    /**
     * Closes the handler first so its open stream on the current file is released before the
     * deletions.
     */
    fun deleteLogFiles() {
        fileHandler.close()
        for (i in 0 until fileLimit) {
            val file = File(fileNameFor(i))
            if (file.exists() && file.isFile) {
                file.delete()
            }
        }
    }

    fun listLogFiles(): List<File> {
        val files: MutableList<File> = ArrayList(fileLimit)
        for (i in 0 until fileLimit) {
            val file = File(fileNameFor(i))
            if (file.exists()) {
                files.add(file)
            }
        }
        return files
    }

    /** Mapping of Android Priority to JUL Level */
    private fun toJulLevel(priority: Int): Level {
        return when (priority) {
            Log.DEBUG -> Level.FINE
            Log.ERROR -> Level.SEVERE
            Log.INFO -> Level.INFO
            Log.WARN -> Level.WARNING
            Log.VERBOSE -> Level.FINER
            Log.ASSERT -> Level.SEVERE
            else -> Level.FINEST
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        logger.log(toJulLevel(priority), formatter.format(priority, tag, message))
        if (t != null) {
            logger.log(toJulLevel(priority), "", t)
        }
    }
}
