package com.telvivel.homeconnect.app.services.rest.mapping;

/**
 * Turns one decoded JSON value into T; S carries extra context, Void when none is needed.
 */
public interface ResponseMapper<T, S> {
  T parse(Object object, S params);
}
