package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.ObservableValue;

/**
 * Interface to a description of a property that is accessible for the API user.
 *
 */
public interface GenericValueDescription<T> {

  /**
   * <p>Returns the default value of the property.</p>
   *
   * @return The default value.
   */
  ObservableValue<T> defaultValue();
}
