package com.quatato.android.domain.authentication;

import androidx.annotation.Nullable;

/**
 * Result of an authentication attempt.
 */
public abstract class AuthenticationResult {

  /**
   * @return the access token, if any
   */
  @Nullable
  public abstract AuthenticationAccessToken token();

  /**
   * @return the associated code
   */
  @Nullable
  public abstract Integer code();

  /**
   * @return the error if any
   */
  @Nullable
  public abstract Throwable error();
}
