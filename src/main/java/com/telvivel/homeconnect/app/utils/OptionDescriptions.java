/*
 * Wraps a GenericProperty as an OptionDescription. Access, availability and value description are
 * passed through to the property at call time, the property itself is returned as the referenced
 * one, and live update is reported as on.
 */
package com.telvivel.homeconnect.app.utils;

import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import ma.bindings.property.ObservableValue;

public final class OptionDescriptions {

    private OptionDescriptions() {
    }

    public static <T> OptionDescription<T> optionDescriptionFor(final GenericProperty<T> property) {
        return new OptionDescription<T>() {

            @Override
            public ObservableValue<Access> access() {
                return property.access();
            }

            @Override
            public ObservableValue<Boolean> available() {
                return property.available();
            }

            @Override
            public GenericProperty<T> getReferencedProperty() {
                return property;
            }

            @Override
            public GenericValueDescription<T> getValueDescription() {
                return property.getValueDescription();
            }

            @Override
            public boolean getLiveUpdate() {
                // Fixed for every wrapped property, whatever the property itself allows.
                return true;
            }
        };
    }

}
