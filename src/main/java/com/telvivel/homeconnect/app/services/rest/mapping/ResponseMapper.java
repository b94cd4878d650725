package com.telvivel.homeconnect.app.services.rest.mapping;

/**
 * Turns one decoded JSON value into T; S carries extra context, Void when none is needed.
 */
public interface ResponseMapper<T, S> {
  /** Implementations write parse or map; each of the two hands on to the other. */
  default T parse(Object object, S params) { return map(object, params); }

  default T map(Object object, S params) { return parse(object, params); }
}
