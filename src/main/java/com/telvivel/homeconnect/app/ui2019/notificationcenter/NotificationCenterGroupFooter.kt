/*
 * A notification list row ending a group, carrying a click action and a mutable loading flag.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

class NotificationCenterGroupFooter(
  val action: () -> Unit,
  var loading: Boolean = false
) : NotificationCenterItem {
  override val type
    get() = NotificationCenterGroupType.TYPE_FOOTER
}
