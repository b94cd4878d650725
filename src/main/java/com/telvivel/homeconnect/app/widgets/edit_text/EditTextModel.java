/*
 * Describes what an edit-text field binds to: observable hint, enabled state, validity and error
 * message, two-way text and focus properties, maximum length and input style.
 */
package com.telvivel.homeconnect.app.widgets.edit_text;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import rx.Observable;

public interface EditTextModel {

	Observable<String> getHint();

	ObservableValue<Boolean> getEnabledSignal();

	Observable<Boolean> isValid();

	BaseProperty<String> getText();

	BaseProperty<Boolean> isFocused();

	Observable<String> getErrorMessage();

	int getMaxLength();

	NewEditTextStyle getStyle();
}
