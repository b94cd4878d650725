/*
 * Holds one notification action, where every field except key may be null.
 */
package com.telvivel.homeconnect.app.services.rest.data

import android.net.Uri

class NotificationRestDataAction(
    val title: String?,
    val statusUpdate: Uri?,
    val execution: Uri?,
    val key: String,
    val order: Int?
)
