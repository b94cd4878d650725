/*
 * Turns a Firebase push message into an Android Bundle of its data entries plus sent time, or into
 * a multi-line log text listing the formatted sent time and each data pair.
 */
package com.telvivel.homeconnect.app.utils.extensions

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun RemoteMessage.toBundle(): Bundle {
    val bundle = Bundle()
    // Entries with a null key are skipped; each value is stored as a string.
    data.forEach { (key, value) -> key?.let { bundle.putString(it, value) } }
    // A zero sentTime is treated as absent and left out of the bundle.
    if (sentTime != 0L) {
        bundle.putLong("sentTime", sentTime)
    }
    return bundle
}

fun RemoteMessage.toLogMessage(): String {
    var messageLog = "\n"
    messageLog += "=========FCM RemoteMessage=========\n"
    messageLog += "sentTime: ${
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(
        Date(sentTime)
    )
    }\n"
    messageLog += "payload data part:\n"
    data.map { (key, value) -> messageLog += "$key=$value\n" }
    messageLog += "=====FCM end of RemoteMessage=====\n"
    return messageLog
}
