package ma.bindings.property;

/**
 * Base property is a {@link ObservableValue} and a {@link WritableValue} in one
 * class.
 */
public abstract class BaseProperty<T> implements ObservableValue<T>, WritableValue<T>{
  /**
   * Returns a {@link ReadOnlyProperty} property for this property.
   *
   * @return A read-only binding for the property.
   */
  public final ObservableValue<T> readOnlyProperty() {
    // Each call builds a new wrapper, and it reads from this property live.
    return new ReadOnlyProperty<>(this);
  }

  /**
   * Returns a given property as a {@link WriteOnlyProperty}.
   *
   * @return A write-only binding for the property.
   */
  public final WritableValue<T> writeOnlyProperty() {
    // Each call builds a new wrapper that passes set calls straight to this property.
    return new WriteOnlyProperty<>(this);
  }
}
