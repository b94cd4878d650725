/*
 * Describes an appliance program: its key, its options looked up by key, an optional parent list,
 * and observable availability and allowed execution mode.
 */
package com.telvivel.homeconnect.hcpservice;

import androidx.annotation.Nullable;

import java.util.Map;

import ma.bindings.property.ObservableValue;

public interface ProgramDescription {
    
    public ObservableValue<Boolean> available();
    
    public String getKey();
    
    public OptionDescription<?> getOption(String key);
    
    public Map<String, OptionDescription<?>> getOptions();
    
    @Nullable
    public EntityList getParent();

    public ObservableValue<ProgramExecution> programExecution();
}
