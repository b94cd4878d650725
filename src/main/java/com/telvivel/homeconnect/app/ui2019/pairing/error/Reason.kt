/*
 * Pairing failure causes, and fallbackFor must map every one of them.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.error

enum class Reason {
    REASON_LOCATION_NOT_GRANTED,
    REASON_LOCATION_OFF,
    REASON_BT_NOT_GRANTED,
    REASON_BT_OFF,
    REASON_BT_LOST,
    REASON_WRONG_FIRMWARE
}
