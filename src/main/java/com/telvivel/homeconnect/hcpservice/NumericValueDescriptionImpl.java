/*
 * Holds the observable bounds of a numeric value as three Value2 properties built without an
 * initial value. max, min and stepSize hand out those same property objects typed as
 * ObservableValue, so observers see every change made through set.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class NumericValueDescriptionImpl<T> extends GenericValueDescriptionImpl<T> implements NumericValueDescription<T> {
    
    // Each property only forwards a value that differs from the current one
    protected final BaseProperty<T> stepSizeProperty = new Value2<T>() {
        @Override
        public void set(T newStepSize) {
            final T oldStepSize = this.get();
            // Null-safe equality, where two nulls count as equal. Old 5 and new 5 return early;
            // old null and new 5 reach super.set, and so do old 5 and new null, because
            // 5.equals(null) is false.
            if (newStepSize == null && oldStepSize == null) {
                return;
            }
            if (oldStepSize != null && oldStepSize.equals(newStepSize)) {
                return;
            }
            super.set(newStepSize);
        }
    };
    
    protected final BaseProperty<T> minProperty = new Value2<T>() {
        @Override
        public void set(T newMin) {
            final T oldMin = this.get();
            if (newMin == null && oldMin == null) {
                return;
            }
            if (oldMin != null && oldMin.equals(newMin)) {
                return;
            }
            super.set(newMin);
        }
    };
    
    protected final BaseProperty<T> maxProperty = new Value2<T>() {
        @Override
        public void set(T newMax) {
            final T oldMax = this.get();
            if (newMax == null && oldMax == null) {
                return;
            }
            if (oldMax != null && oldMax.equals(newMax)) {
                return;
            }
            super.set(newMax);
        }
    };
    
    @Override
    public ObservableValue<T> max() {
        return maxProperty;
    }

    @Override
    public ObservableValue<T> min() {
        return minProperty;
    }

    @Override
    public ObservableValue<T> stepSize() {
        return stepSizeProperty;
    }  
}
