/*
 * Holds a notification's context: source is required, while id and type may be null.
 */
package com.telvivel.homeconnect.app.services.rest.data

class NotificationRestDataContext(
    val id: String?,
    val type: String?,
    val source: String
)
