/*
 * Holds one program option's description. Access and availability live in observable Value2
 * properties that can change later, while the value description, referenced property and
 * live-update flag are fixed at construction. ProgramDescriptionImpl files each instance under its
 * referenced property's key.
 */
package com.telvivel.homeconnect.hcpservice;

import androidx.annotation.Nullable;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class OptionDescriptionImpl<T> implements OptionDescription<T> {
    /**
     * Starts at Access.UNDEFINED and forwards a set only when the new constant differs by
     * identity, which is exact for enum constants.
     */
    protected final BaseProperty<Access> accessProperty = new Value2<Access>(Access.UNDEFINED) {
        @Override
        public void set(Access newValue) {
            final Access oldValue = this.get();
            if (newValue != oldValue) {
                super.set(newValue);
            }
        }
    };
    
    /**
     * Starts false; != compares Boolean references, and autoboxed values are the shared
     * Boolean.TRUE and Boolean.FALSE, so an unchanged flag is not forwarded.
     */
    protected final BaseProperty<Boolean> availableProperty = new Value2<Boolean>(false) {
        @Override
        public void set(Boolean newValue) {
            final Boolean oldValue = this.get();
            if (newValue != oldValue) {
                super.set(newValue);
            }
        }
    };

    private final GenericValueDescriptionImpl<T>  valueDescription;
    /**
     * May be null; ProgramDescriptionImpl.registerOption does not store options for which it is
     * null.
     */
    @Nullable private final GenericPropertyImpl<T>  referencedProperty;
    private final boolean liveUpdate;

        
    protected OptionDescriptionImpl(Access access, boolean available, String description,
                    GenericValueDescriptionImpl<T> valueDescription,@Nullable GenericPropertyImpl<T> referencedProperty, boolean liveUpdate) {
        this.accessProperty.set(access);
        this.availableProperty.set(available);
        
        this.valueDescription = valueDescription;
        this.referencedProperty = referencedProperty;
        this.liveUpdate = liveUpdate;
    }

    @Override
    public ObservableValue<Access> access() {
        return accessProperty;
    }

    @Override
    public ObservableValue<Boolean> available() {
        return availableProperty;
    }

    @Override
    public boolean getLiveUpdate() {
        return liveUpdate;
    }

    @Override
    @Nullable
    public GenericPropertyImpl<T> getReferencedProperty() {
        return referencedProperty;
    }

    @Override
    public GenericValueDescriptionImpl<T> getValueDescription() {
        return valueDescription;
    }
    
}
