package ma.bindings.validation;

import rx.Observable;

/**
 * A validator for the values of a property. Its verdict on a value is observed rather than read
 * once, because a validator such as {@link BindingValidators#equalTo(Observable)} follows another
 * observable and can change its verdict while the value stays the same.
 *
 * @param <T> The type of the values it checks.
 */
public interface ObservableValue<T> {
  /**
   * Checks one value.
   *
   * @param value The value to check, which may be null.
   * @return An observable of the verdict: null while the value passes, otherwise the error
   *     message, or an empty string when this validator has no message.
   */
  Observable<String> validate(T value);
}
