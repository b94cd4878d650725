/*
 * Builds a share intent for a file through EmailUtils.createFileIntent, optionally attaching a
 * preview image as ClipData served by the app's FileProvider. It also creates a broadcast
 * PendingIntent that delivers to ShareFileBroadcastReceiver.
 */
package com.telvivel.homeconnect.app.utils.helpers

import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.telvivel.homeconnect.app.services.broadcastreceiver.ShareFileBroadcastReceiver
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.EmailUtils
import com.telvivel.homeconnect.app.utils.Marker
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

@Marker
open class ShareIntentFactory {


    private fun clipDataPreview(context: Context, imageFile: File): ClipData? {
        try {
            // The authority is the package name plus ".fileprovider" and must match the
            // FileProvider the app declares; FileNotFoundException and IOException are logged at
            // debug level and give null.
            val imageUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", imageFile)
            return ClipData.newUri(context.contentResolver, null, imageUri)
        } catch (e: FileNotFoundException) {
            getLoggerFor(this).debug(e.localizedMessage ?: "clipDataPreviewImage FileNotFoundException")
        } catch (e: IOException) {
            getLoggerFor(this).debug(e.localizedMessage ?: "clipDataPreviewImage IOException")
        }
        return null
    }

    /**
     * When createFileIntent returns null the preview is ignored and null is returned.
     */
    fun getShareIntent(context: Context, file: File, mimeType: String, previewImageFile: File? = null): Intent? {
        val shareIntent = EmailUtils.createFileIntent(context, file, mimeType)
        shareIntent?.let {
            previewImageFile?.let {
                // A failed preview sets clipData to null, so the intent is still returned without
                // a preview.
                shareIntent.clipData = clipDataPreview(context, it)
            }

        }
        return shareIntent
    }

    /**
     * With FLAG_UPDATE_CURRENT, a pending broadcast already made with the same requestCode keeps
     * its identity but takes the new intent's extras; a different requestCode gives a separate
     * PendingIntent.
     */
    fun createShareBroadcast(context: Context, requestCode: Int): PendingIntent? {
        return PendingIntent.getBroadcast(
            context, requestCode,
            Intent(context, ShareFileBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
