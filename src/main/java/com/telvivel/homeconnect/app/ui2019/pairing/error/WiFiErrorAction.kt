/*
 * Follow-up choices after a Wi-Fi error, including re-entering the password.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.error

enum class WiFiErrorAction {
    RESTART,
    RETRY,
    REENTER_PASSWORD,
    SELECT_NETWORK_AGAIN
}
