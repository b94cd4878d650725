/*
 * JSON field names read from page requests, plus the JavaScript call templates filled by
 * String.format. In each template, the first %s is the callback name.
 */
package com.telvivel.homeconnect.app.webextension

object WebExtensionKeys {
    const val KEY_TITLE = "title"
    const val KEY_ACTION = "action"
    const val KEY_STATE = "state"
    const val KEY_DATA = "data"
    const val KEY_ENABLED = "enabled"
    const val KEY_RESULT_CALLBACK = "resultCallback"
    const val FORMAT_CALLBACK = "(%s)('%s')"
    const val FORMAT_CALLBACK_WITH_RESULT = "(%s)('%s','%s')"
}
