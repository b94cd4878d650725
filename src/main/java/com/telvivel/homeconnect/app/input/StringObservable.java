/*
 * Holds an editable string, starting empty, and a binding that checks it with the required
 * validator first and then any caller-supplied validators.
 */
package com.telvivel.homeconnect.app.input;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.ObservableValue;
import ma.bindings.validation.PropertyBinding;

public class StringObservable {
	public final BaseProperty<String> value = Value2.create("");
	public final PropertyBinding<String> combined;

	/**
	 * A call with one validator selects this overload instead of the varargs one.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public StringObservable(ObservableValue<String> extra) {
		// The default validator goes first, followed by the given validator.
		combined = PropertyBinding.create(value, new ObservableValue[] { BindingValidators.required(), extra });
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public StringObservable(ObservableValue<String>... extra) {
		// The array is one slot longer than the input so that required stays at index 0. For
		// example, validators a and b give [required, a, b], and a call with no arguments gives
		// [required].
		ObservableValue[] result = new ObservableValue[extra.length + 1];
		result[0] = BindingValidators.required();
		for (int i = 0; i < extra.length; i++)
			result[i + 1] = extra[i];
		combined = PropertyBinding.create(value, result);
	}

}
