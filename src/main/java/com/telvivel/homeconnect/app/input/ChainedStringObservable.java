/*
 * Adds a second binding, combined2, over the same value, checked only by the required validator.
 * Field initializers run after the superclass constructor, so value already exists here.
 */
package com.telvivel.homeconnect.app.input;

import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.ObservableValue;
import ma.bindings.validation.PropertyBinding;

public class ChainedStringObservable extends StringObservable {
	public final PropertyBinding<String> combined2 = PropertyBinding.create(this.value, BindingValidators.required());

	public ChainedStringObservable(ObservableValue<String> extra) {
		super(extra);
	}

	public ChainedStringObservable(ObservableValue<String>... extra) {
		super(extra);
	}
}
