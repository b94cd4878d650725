package com.telvivel.homeconnect.hcpservice

/**
 * Class stores the available result codes of the Bluetooth security process.
 */
enum class BTSecurityCompletedResult(val result: Int) {
    /**
     * The result number is fixed per entry and does not depend on declaration order.
     */
    UNDEFINED(0),
    FAILED(1),
    SUCCESS_NETWORK_CONNECTED(2),
    SUCCESS_NETWORK_NOT_CONNECTED(3);
}
