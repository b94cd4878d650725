/*
 * Action and extra key used when rebroadcasting the app picked for sharing.
 */
package com.telvivel.homeconnect.app.services.broadcastreceiver

object ShareActions {
    const val SELECTED_APP_ACTION = "ACTION_SELECTED_APP_TO_SHARE"
    const val SELECTED_APP_PACKAGE_EXTRA = "ACTION_SELECTED_APP_TO_SHARE_PACKAGE_NAME"
}
