/*
 * Lists the three states a notification load can be in.
 */
package com.telvivel.homeconnect.app.notifications

enum class NotificationLoadingState {
    LOADING, ERROR, LOADED
}
