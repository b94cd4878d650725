/*
 * Extends a generic value description with observable max, min and step size bounds for numeric
 * values.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.ObservableValue;

public interface NumericValueDescription<T>  extends GenericValueDescription<T> {
    
    public ObservableValue<T> max();
    
    public ObservableValue<T> min();
    
    public ObservableValue<T> stepSize();

    
}
