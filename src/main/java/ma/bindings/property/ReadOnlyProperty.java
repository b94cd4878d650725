package ma.bindings.property;

import rx.Observable;

/**
 * A property that is read-only. You can use it to emphasize, that this property is
 * not writable.
 */
public class ReadOnlyProperty<T> implements ObservableValue<T> {

  private final ObservableValue<T> source;

  /**
   * Creates a new instance of the ReadOnlyProperty from a observable value object.
   *
   * @param source The source value.
   */
  public ReadOnlyProperty(ObservableValue<T> source) {
    // The source is held by reference, so get and observe always reflect its current state.
    // Callers can no longer set it through this object.
    this.source = source;
  }

  /**
   * Return a new instance of a ReadOnlyProperty.
   *
   * @param value The source value.
   * @param <T>   The observable type.
   * @return A new read-only property object.
   */
  public static <T> ReadOnlyProperty<T> wrapReadOnly(
      ObservableValue<T> value) {
    return new ReadOnlyProperty<>(value);
  }

  @Override
  public T get() {
    // This does no caching and always calls the source.
    return source.get();
  }

  @Override
  public Observable<T> observe() {
    return source.observe();
  }
}
