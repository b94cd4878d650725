/*
 * Backs an edit-text field with a hint, error text, enabled signal, maximum length and text
 * property supplied by the caller, plus its own focus and show-validation flags, which both start
 * false. Validity is derived from the two flags and the enabled signal, and the error message is
 * derived in turn from validity.
 */
package com.telvivel.homeconnect.app.widgets.edit_text;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import rx.Observable;

public class EditTextModelImpl implements EditTextModel {

	private final BaseProperty<String> text;
	/**
	 * Starts unfocused, so together with showValidation the field counts as valid until it gains
	 * focus or validation is requested.
	 */
	private final BaseProperty<Boolean> focused = Value2.create(Boolean.FALSE);
	/**
	 * Set to show the validation of an unfocused field as well, e.g. once a form was submitted.
	 */
	private final BaseProperty<Boolean> showValidation = Value2.create(Boolean.FALSE);

	private final int maxLength;
	private final Observable<String> hint;
	private final Observable<String> errorText;
	private final ObservableValue<Boolean> enabledSignal;

	public EditTextModelImpl(@NonNull final Observable<String> hint, @NonNull final Observable<String> errorText, @NonNull final ObservableValue<Boolean> enabledSignal, final int maxLength, @NonNull final BaseProperty<String> text) {
		this.hint = hint;
		this.errorText = errorText;
		this.enabledSignal = enabledSignal;
		this.maxLength = maxLength;
		this.text = text;
	}

	@Override
	public BaseProperty<Boolean> isFocused() {
		return focused;
	}

	public BaseProperty<Boolean> getShowValidation() {
		return showValidation;
	}

	@Override
	public Observable<String> getHint() {
		return hint;
	}

	/**
	 * Focused false, show false and enabled false give valid; focused true with enabled false
	 * gives invalid. combineLatest emits nothing until each of the three sources has emitted once.
	 */
	@Override
	public Observable<Boolean> isValid() {
		// Valid whenever the field is not focused and its validation is not to be shown, or when the
		// enabled signal is true.
		return Observable.combineLatest(focused.observe().distinctUntilChanged(), showValidation.observe().distinctUntilChanged(), enabledSignal.observe().distinctUntilChanged(), (focused, show, enabled) -> (Boolean.FALSE.equals(focused) && !Boolean.TRUE.equals(show)) || Boolean.TRUE.equals(enabled));
	}

	@Override
	public Observable<String> getErrorMessage() {
		// Builds its own isValid stream. A valid field yields null, and an invalid one yields the
		// error text, with null or empty text replaced by a single space so the result is non-null
		// exactly when invalid.
		return Observable.combineLatest(isValid(), errorText, (valid, errorText) -> {
			if (Boolean.TRUE.equals(valid)) {
				return null;
			}

			return TextUtils.isEmpty(errorText) ? " " : errorText;
		});
	}

	@Override
	public NewEditTextStyle getStyle() {
		return NewEditTextStyle.DEFAULT;
	}

	@Override
	public ObservableValue<Boolean> getEnabledSignal() {
		return enabledSignal;
	}

	@Override
	public BaseProperty<String> getText() {
		return text;
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}
}
