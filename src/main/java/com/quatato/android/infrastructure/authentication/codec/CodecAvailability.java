package com.quatato.android.infrastructure.authentication.codec;

import org.apache.commons.codec.binary.Base64;

/**
 * Checks whether the Commons Codec Base64 encoder is available at runtime.
 */
public class CodecAvailability {

  private CodecAvailability() {
  }

  /**
   * True when Base64.encode(byte[]) cannot be looked up, for example when the class or method is
   * absent at runtime.
   */
  public static boolean isMissing() {
    boolean missing = true;
    try {
      // Any failure, including reflection errors, leaves missing as true.
      if (Base64.class.getMethod("encode", byte[].class) != null) {
        missing = false;
      }
    } catch (Exception | LinkageError e) {
    }
    return missing;
  }
}
