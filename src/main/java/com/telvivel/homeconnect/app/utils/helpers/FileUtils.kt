/*
 * Open instance wrapper around java.io.File construction, existence checks and Uri.fromFile, so
 * file access goes through an object rather than direct static calls.
 */
package com.telvivel.homeconnect.app.utils.helpers

import android.net.Uri
import com.telvivel.homeconnect.app.utils.Marker
import java.io.File

@Marker
open class FileUtils {
    fun fileExists(pathToFile: String) = File(pathToFile).exists()
    fun toFile(filePath: String): File = File(filePath)
    fun resolveFile(parentPath: String, childPath: String): File = File(parentPath, childPath)
    fun toUri(file: File): Uri = Uri.fromFile(file)
}
