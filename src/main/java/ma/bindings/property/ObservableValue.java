package ma.bindings.property;

import rx.Observable;

/**
 * A property that can be observed. This interface has only read-only rights on the value.
 */
public interface ObservableValue<T> {
  /**
   * Returns the current value of the property.
   *
   * @return The current property value.
   */
  T get();

  /**
   * Returns a observable that notifies when the value of the property changes.
   *
   * @return An observable
   */
  Observable<T> observe();
}
