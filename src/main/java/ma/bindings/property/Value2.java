package ma.bindings.property;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A value is a object that reacts on changes through the observable property and allows
 * overriding the current value.
 */
public class Value2<T> extends BaseProperty<T> {
  private T value;
  private final BehaviorSubject<T> subject;

  /**
   * Creates a new {@link Value2} object with a null value.
   *
   * @see #create()
   */
  public Value2() {
    // Observers of a new instance receive null as their first value at once.
    this(null);
  }

  /**
   * Creates a new instance with a null value.
   *
   * @return A new instance
   */
  public static <T> Value2<T> create() {
    return new Value2<>();
  }

  /**
   * Get the current value.
   *
   * @return The value of type T
   */
  @Override
  public T get() {
    return this.value;
  }

  @Override
  public Observable<T> observe() {
    return subject;
  }

  /**
   * Override the value of this property.
   *
   * @param value The new value that will be pushed to the subscribers.
   */
  @Override
  public void set(T value) {
    // The field is assigned before the emission, so subscribers that call get() see the new value.
    // Every call emits, even when the value is unchanged.
    this.value = value;
    subject.onNext(value);
  }

  /**
   * Create a new Value with a given initial value
   *
   * @param initialValue the initial value
   */
  public Value2(T initialValue) {
    this.value = initialValue;
    // The BehaviorSubject replays the current value to each new subscriber, which observe() relies
    // on.
    this.subject = BehaviorSubject.create(initialValue);
  }

  /**
   * Create a new Value with a given initial value
   *
   * @param initialValue The initial Value
   * @param <T>          Type of the value
   * @return A newly created instance
   */
  public static <T> Value2<T> create(T initialValue) {
    return new Value2<>(initialValue);
  }
}
