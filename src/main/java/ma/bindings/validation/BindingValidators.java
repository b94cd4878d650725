package ma.bindings.validation;

import rx.Observable;

/**
 * The common validators for {@link PropertyBinding}. They have no error message of their own, so a
 * failing value reports an empty message.
 */
public final class BindingValidators {

  private BindingValidators() {
  }

  /**
   * A value passes when it is filled: not null and not empty.
   *
   * @return A new validator.
   */
  public static ObservableValue<CharSequence> required() {
    // Only the length is checked: "" fails, while a blank " " passes.
    return value -> verdict(value != null && value.length() > 0);
  }

  /**
   * A value passes when it has at least the given number of characters; null never passes.
   *
   * @param length The smallest length allowed.
   * @return A new validator.
   */
  public static ObservableValue<CharSequence> minLength(int length) {
    return value -> verdict(value != null && value.length() >= length);
  }

  /**
   * A value passes when it has at most the given number of characters; null counts as empty.
   *
   * @param length The greatest length allowed.
   * @return A new validator.
   */
  public static ObservableValue<CharSequence> maxLength(int length) {
    // Unlike minLength, null passes, so maxLength(5) alone accepts a missing value; pair it with
    // required() to demand one.
    return value -> verdict(value == null || value.length() <= length);
  }

  /**
   * A value passes while it equals the latest value of the other observable, e.g. a repeated
   * password and the password. The verdict changes when either of them changes.
   *
   * @param other The observable to compare with.
   * @param <T>   The type of the values.
   * @return A new validator.
   */
  public static <T> ObservableValue<T> equalTo(Observable<? extends T> other) {
    // Nothing is emitted until other emits. A PropertyBinding using this gets no validity before
    // then, and a new verdict follows every value of other.
    return value -> other.map(o -> error(value == null ? o == null : value.equals(o)));
  }

  /**
   * A value passes while it differs from the given value, e.g. {@code ofValue("")} keeps a
   * confirmation disabled while its text field is empty.
   *
   * @param rejected The one value that does not pass.
   * @param <T>      The type of the values.
   * @return A new validator.
   */
  public static <T> ObservableValue<T> ofValue(T rejected) {
    // Uses equals, not ==, so a new String equal to rejected also fails.
    return value -> verdict(value == null ? rejected != null : !value.equals(rejected));
  }

  private static Observable<String> verdict(boolean valid) {
    return Observable.just(error(valid));
  }

  private static String error(boolean valid) {
    // The empty string marks a failure without a message: PropertyBinding counts it as failing but
    // lists no text for it.
    return valid ? null : "";
  }
}
