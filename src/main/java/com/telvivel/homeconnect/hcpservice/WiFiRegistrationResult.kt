package com.telvivel.homeconnect.hcpservice

/**
 * Class stores the available results codes of the Home Connect Platform protocol.
 */
enum class WiFiRegistrationResult(val result: Int) {
    /**
     * The result numbers run from 0 to 11 in declaration order, so SUCCESS is the highest value.
     */
    UNDEFINED(0),
    SCAN_FAILED(1),
    MISSING_INFORMATION(2),
    INVALID_SSID(3),
    PASSPHRASE_CONSTRAINTS_NOT_MET (4),
    AUTH_FAILED_WRONG_PASSWORD(5),
    DHCP_ERROR(6),
    CONNECT_FAILURE(7),
    LOGIN_FAILED(8),
    TIMEOUT(9),
    ABORTED(10),
    SUCCESS(11),
}
