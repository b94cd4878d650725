/*
 * A notification list row holding a group's header text; data class equality compares that text.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class NotificationCenterGroupHeader(val header: String) : NotificationCenterItem {
  override val type
    get() = NotificationCenterGroupType.TYPE_HEADER
}
