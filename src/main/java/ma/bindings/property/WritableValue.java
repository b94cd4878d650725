package ma.bindings.property;

/**
 * Represents a property, where a value can be set.
 *
 * @param <T> The type of the property that can be set.
 */
public interface WritableValue<T> {
  /**
   * Set a new value for this property.
   *
   * @param value The new value.
   */
  void set(T value);
}
