/*
 * Extends the generic value description with minimum and maximum length properties for string
 * values. Each bound is a Value2 whose set skips values equal to the current one, so super.set
 * runs only on a real change. The bounds are writable through the protected BaseProperty fields
 * and handed out read-only as ObservableValue.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class StringValueDescriptionImpl extends GenericValueDescriptionImpl<String> implements StringValueDescription {

    protected final BaseProperty<Integer> minLengthValue = new Value2<Integer>() {
        @Override
        public void set(Integer newValue) {
            // Example: current 5 and new 5 returns early; current 5 and new null reaches
            // super.set, because equals(null) is false; current null and new 5 also reaches it.
            Integer currentValue = get();
            if(newValue == null && currentValue == null) {
                return;
            }
            else if(currentValue != null && currentValue.equals(newValue)) {
                return;
            }
            super.set(newValue);
        }
    };
    protected final BaseProperty<Integer> maxLengthValue = new Value2<Integer>() {
        @Override
        public void set(Integer newValue) {
            Integer currentValue = get();
            if(newValue == null && currentValue == null) {
                return;
            }
            else if(currentValue != null && currentValue.equals(newValue)) {
                return;
            }
            super.set(newValue);
        }
    };


    @Override
    public ObservableValue<Integer> maxLength() {
        // Returns the same property object on every call, so observers attached to it see later
        // writes.
        return maxLengthValue;
    }

    @Override
    public ObservableValue<Integer> minLength() {
        return minLengthValue;
    }
}
