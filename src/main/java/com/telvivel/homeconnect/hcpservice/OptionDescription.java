/*
 * Describes one program option: its access and availability as observables, the property it refers
 * to, its value description and a live-update flag.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.ObservableValue;

public interface OptionDescription<T> {
    
    ObservableValue<Access> access();
    
    ObservableValue<Boolean> available();
    
    boolean getLiveUpdate();
    
    GenericProperty<T> getReferencedProperty();
    
    GenericValueDescription<T> getValueDescription();
}
