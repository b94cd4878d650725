/*
 * Holds the view type codes that `SettingItemAdapter` returns and branches on.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

internal object ViewTypes {
    const val VIEW_TYPE_NAVIGATION = 0
    const val VIEW_TYPE_LOG_OUT = 1
}
