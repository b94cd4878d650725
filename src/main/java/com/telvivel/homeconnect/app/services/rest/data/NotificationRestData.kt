/*
 * Holds one notification's fields: its context is required, while its list of actions may be null.
 */
package com.telvivel.homeconnect.app.services.rest.data

class NotificationRestData(
    val identifier: String,
    val key: String,
    val context: NotificationRestDataContext,
    val title: String,
    val description: String,
    val status: String,
    val created: Long,
    val level: String,
    val scope: String,
    val actions: List<NotificationRestDataAction>?
)
