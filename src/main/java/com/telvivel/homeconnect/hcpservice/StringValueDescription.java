/*
 * Adds observable minimum and maximum length bounds to a string value description.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.ObservableValue;

public interface StringValueDescription  extends GenericValueDescription<String> {
    ObservableValue<Integer> maxLength();
    ObservableValue<Integer> minLength();
}
