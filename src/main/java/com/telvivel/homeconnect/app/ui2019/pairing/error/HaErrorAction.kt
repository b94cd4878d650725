/*
 * Close, restart or retry actions, plus NONE.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.error

enum class HaErrorAction {
    CLOSE,
    RESTART,
    RETRY,
    NONE
}
