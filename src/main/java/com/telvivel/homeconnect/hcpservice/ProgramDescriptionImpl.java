/*
 * Holds one appliance program's key, name, options and parent list, with availability and
 * execution mode as observable properties that forward only changed values. Options arrive through
 * registerOption and are read back through getOptions or getOption. setParent links the program to
 * its EntityList after construction, so getParent returns null until setParent is called.
 */
package com.telvivel.homeconnect.hcpservice;

import java.util.HashMap;
import java.util.Map;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class ProgramDescriptionImpl implements ProgramDescription {
    private final String  key;
    private final String  name;
    private final HashMap<String, OptionDescription<?>> options;
    
    private EntityList parent;

    /**
     * Starts FALSE; the reference test is exact for autoboxed values, which are the shared
     * Boolean.TRUE and Boolean.FALSE instances.
     */
    protected final BaseProperty<Boolean> availableProperty = new Value2<Boolean>(Boolean.FALSE) {
        @Override
        public void set(Boolean newValue) {
            final Boolean oldValue = this.get();
            if (newValue != oldValue) {
                super.set(newValue);
            }
        }
    };
    
    protected final BaseProperty<ProgramExecution>  programExecutionProperty = new Value2<ProgramExecution>(ProgramExecution.UNDEFINED) {
        @Override
        public void set(ProgramExecution newExecution) {
            final ProgramExecution oldExecution = this.get();
            if (newExecution != oldExecution) {
                super.set(newExecution);
            }
        }
    };
    
    protected ProgramDescriptionImpl(String key, String name) {
        this.key = key;
        this.name = name;
        this.options = new HashMap<>();
    }
    
    // Options are stored under the key of the property they reference
    protected void registerOption(OptionDescriptionImpl<?> value) {
        // An option without a referenced property has no key and is not stored. A second option
        // for the same key replaces the first.
        GenericProperty<?> prop = value.getReferencedProperty();
        if (prop != null) {
            String referencedKey = prop.getKey();
            if (this.options.containsKey(referencedKey)) {
                this.options.remove(referencedKey);
            }
            this.options.put(referencedKey, value);
        }
    }

    @Override
    public ObservableValue<Boolean> available() {
        return availableProperty;
    }

    protected String getName() {
        return name;
    }

    protected void setParent(EntityList parent) {
        this.parent = parent;
    }
    
    @Override
    public String getKey() {
        return key;
    }

    /**
     * Returns the internal map itself, so changes made through it alter this program's options.
     */
    @Override
    public Map<String, OptionDescription<?>> getOptions() {
        return this.options;
    }

    @Override
    public EntityList getParent() {
        return this.parent;
    }

    @Override
    public ObservableValue<ProgramExecution> programExecution() {
        return programExecutionProperty;
    }

    @Override
    public OptionDescriptionImpl<?> getOption(String key) {
        // A missing key gives null. Stored values come from registerOption, which takes only
        // OptionDescriptionImpl, so the cast holds for them.
        if (!this.options.containsKey(key)) {
            return null;
        }
        return (OptionDescriptionImpl<?>) this.options.get(key);
    }
}
