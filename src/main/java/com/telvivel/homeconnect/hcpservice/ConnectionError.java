/*
 * Lists connection failure kinds, each with an int code from 0 to 22 that follows declaration
 * order.
 */
package com.telvivel.homeconnect.hcpservice;

/**
 * Connection errors.
 *
 */
public enum ConnectionError {
  // 0
  UNDEFINED(0),
  NONE(1),
  TIMEOUT(2),
  WEBSOCKET_FAILURE(3),
  HANDSHAKE_CODE(4),
  // 5
  TOO_MANY_CONFLICTS(5),
  MESSAGE_COMPOSITION(6),
  SESSION_ERROR(7),
  HA_INCOMPATIBLE(8),
  ENCRYPTION(9),
  // 10 Com Errors
  COM_MESSAGE(10),
  COM_HEADER(11),
  SERVICE_VERSION_MISMATCH(12),
  AUTHENTICATION(13),
  NO_RO_SERVICE(14),
  // 15 Assisted Pairing
  ASSISTED_PAIRING_FAILED(15),
  ASSISTED_PAIRING_FAILED_INCONSISTENT(16),
  ASSISTED_PAIRING_UNOBSERVABLE(17),
  ASSISTED_PAIRING_FULLY_UNOBSERVABLE(18),
  // 19 SAP Errors
  SAP_TIMEOUT_NO_RESPONSE(19),
  SAP_ERROR_RESPONSE(20),
  SAP_TIMEOUT_ERROR(21),

  OTHER(22);

  private final int value;

  private ConnectionError(int value) {
    this.value = value;
  }

  /**
   * Returns the code given in the constructor rather than the ordinal, so the two only agree while
   * the declaration order is kept.
   */
  public int getValue() {
    return value;
  }
}
