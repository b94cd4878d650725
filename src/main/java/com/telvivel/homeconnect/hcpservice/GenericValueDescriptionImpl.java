/*
 * Exposes a default value as an observable property whose setter ignores writes equal to the
 * current value, so observers see only real changes.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class GenericValueDescriptionImpl<T> implements GenericValueDescription<T> {

    // Only notifies when the value actually changes
    protected final BaseProperty<T> defaultValueHolder = new Value2<T>() {
        @Override
        public void set(T newVal) {
            T oldValue = get();

            if (newVal == null && oldValue == null) {
                return;
            }
            // Equality uses the old value's equals; a null old value with a non-null new one is
            // always stored.
            if (oldValue != null && oldValue.equals(newVal)) {
                return;
            }
            super.set(newVal);
        }
    };

    @Override
    public ObservableValue<T> defaultValue() {
        return defaultValueHolder;
    }
}
