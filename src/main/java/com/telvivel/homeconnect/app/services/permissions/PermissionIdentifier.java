/*
 * Request codes for permission prompts; the manager groups waiting callers by value, so values
 * must stay unique.
 */
package com.telvivel.homeconnect.app.services.permissions;

public enum PermissionIdentifier {
  READ_EXTERNAL_STORAGE(0),
  WRITE_EXTERNAL_STORAGE(1),
  READ_WRITE_EXTERNAL_STORAGE(2),
  ACCESS_FINE_LOCATION(3),
  CAMERA(4);

  final int value;

  PermissionIdentifier(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
