/*
 * Holds a username and password taken from ClientCredentials and renders them through toString as
 * an HTTP Basic authorization value: the pair joined by a colon, encoded as UTF-8, then Base64,
 * after the word Basic. Equality and hashing use both fields.
 */
package com.quatato.android.infrastructure.authentication.http;

import androidx.annotation.NonNull;

import com.migcomponents.migbase64.Base64;
import com.quatato.ServiceLocator;
import com.quatato.android.domain.authentication.ClientCredentials;
import com.quatato.android.domain.systemcodes.AuthenticationCode;
import com.quatato.app.auth.AuthConstants;

import java.io.UnsupportedEncodingException;

/**
 * Default implementation of an HTTP basic auth header
 */
public final class BasicAuthHeader {

  private final String username;
  private final String password;

  /**
   * equals and hashCode call methods on both fields without their own checks, so they rely on
   * these checks having passed.
   */
  public BasicAuthHeader(@NonNull ClientCredentials clientCredentials) {
    AuthConstants.NullChecks.requireNonNull(clientCredentials);
    username = AuthConstants.NullChecks.requireNonNull(clientCredentials.getUsername());
    password = AuthConstants.NullChecks.requireNonNull(clientCredentials.getPassword());
  }

  private byte[] toBytes() {
    try {
      return String.format("%s:%s", username, password).getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      ServiceLocator.getLogger()
          .log(AuthenticationCode.ERROR_UTF8_NOT_SUPPORTED, e);
      // When this branch is taken, toString yields Basic followed by the encoding of no bytes.
      return new byte[0];
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof BasicAuthHeader)) {
      return false;
    }

    BasicAuthHeader target = (BasicAuthHeader) obj;
    return password.equals(target.password) && username.equals(target.username);
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // For example, a password hash of 10 and a username hash of 3 give 31 * 10 + 3 = 313.
    int result = password.hashCode();
    result = (prime * result) + username.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "Basic " + Base64.encodeToString(toBytes(), false);
  }
}
