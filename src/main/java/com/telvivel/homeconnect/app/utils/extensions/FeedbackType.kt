/*
 * Enumerates four feedback kinds: added or removed success, info and error.
 */
package com.telvivel.homeconnect.app.utils.extensions

enum class FeedbackType {
    SUCCESS_ADDED,
    SUCCESS_REMOVED,
    INFO,
    ERROR
}
