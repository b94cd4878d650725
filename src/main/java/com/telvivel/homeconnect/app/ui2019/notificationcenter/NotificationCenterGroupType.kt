/*
 * Three list row kinds, each with a fixed integer code: 0, 1 and 2.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

enum class NotificationCenterGroupType(val type: Int) {
    TYPE_HEADER(0),
    TYPE_ITEM(1),
    TYPE_FOOTER(2)
}
