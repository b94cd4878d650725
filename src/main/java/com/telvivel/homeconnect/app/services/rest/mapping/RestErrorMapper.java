/*
 * Reads an error code, data string and description straight from the top-level map, with no data
 * unwrapping.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.rest.data.RestError;

import java.util.Map;

/**
 * Maps JSON object to {@link RestError}
 */

public class RestErrorMapper implements ResponseMapper<RestError, Void> {

  @SuppressWarnings("unchecked")
  @Override
  public RestError parse(final Object inJsonObject, final Void nothing) {
    Map<String, Object> restErrorMap = (Map<String, Object>) inJsonObject;
    RestError restError = new RestError();
    // A missing errorCode stays null instead of taking a default; a present value must be an
    // Integer.
    restError.setErrorCode((restErrorMap.get("errorCode") != null
      ? (Integer) restErrorMap.get("errorCode")
      : null));

    restError.setData((String) restErrorMap.get("data"));
    restError.setDescription((String) restErrorMap.get("description"));

    return restError;
  }
}
