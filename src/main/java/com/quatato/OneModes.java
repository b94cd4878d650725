package com.quatato;

/**
 * Specifies the mode in which the SDK runs.
 */
public enum OneModes {
  /**
   * Only these two modes exist; code that switches on them covers both.
   */
  USER_MODE,
  ADMIN_MODE;
}
