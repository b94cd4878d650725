/*
 * Builds a request to run a program: a program key plus option values, each paired with the
 * ValueType it is to be handled as. Options enter either through the first constructor, checked
 * against an appliance's description, or directly through addOption. Both paths write the two maps
 * together, so each key they add has a defined type.
 */
package com.telvivel.homeconnect.hcpservice;

import java.util.HashMap;
import java.util.Map;

public class ProgramInstruction {
    private final String key;
    private final HashMap<String, Object> options;
    private final HashMap<String, ValueType> valueTypes;
    
    // Only options whose property is known to the appliance and has a defined value type are kept
    public ProgramInstruction(HomeAppliance app, String key, Map<String, Object> options) {
        // A null key becomes the empty string; the single-argument constructor stores its key
        // unchanged.
        if (key != null) {
            this.key = key;
        } else {
            this.key = "";
        }
        
        this.options = new HashMap<String, Object>();
        this.valueTypes = new HashMap<String, ValueType>();
        
        // Without an appliance or options, the instruction keeps its key and has no options.
        if (app == null || options == null) {
            return;
        }
        

        for (Map.Entry<String, Object> it : options.entrySet()) {
            String propKey = it.getKey();
            Object val = it.getValue();
            
            GenericProperty<?> prop = app.getHomeApplianceDescription().getProperty(propKey);
            if (prop != null) {
                ValueType type = prop.getValueType();
                if (type != ValueType.UNDEFINED) {
                    this.options.put(propKey, val);
                    this.valueTypes.put(propKey, type);
                }
            }
        }
    }

    public ProgramInstruction(String key) {

        this.key = key;
        this.options = new HashMap<String, Object>();
        this.valueTypes = new HashMap<String, ValueType>();
    }
    
    
    /**
     * An UNDEFINED type drops the option; a repeated key replaces both its value and its type.
     */
    public void addOption(String key,  Object value, ValueType type) {
        if (type != ValueType.UNDEFINED) {
            this.options.put(key, value);
            this.valueTypes.put(key, type);
        }
    }
    
    public String getKey() {
        return key;
    }
    
    public Map<String, Object> getOptions() {
        return options;
    }
    
    /**
     * Keys never added, or dropped for lack of a type, report UNDEFINED instead of null.
     */
    public ValueType valueTypeOf(String key) {
        ValueType result = this.valueTypes.get(key);
        
        if (result != null) {
            return result;
        }else {
            return ValueType.UNDEFINED;
        }
        
    }
}
