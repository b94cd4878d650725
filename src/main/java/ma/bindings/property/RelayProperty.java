package ma.bindings.property;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;

/**
 * Wraps a getter and a setter instance method into a
 * property-like class.
 *
 * @param <T> Type of the property that can be observed and set.
 */
public class RelayProperty<T> extends BaseProperty<T> {

  private final Action1<T> setter;
  private final Func0<T> getter;
  private final BehaviorSubject<T> relay;

  /**
   * Creates a new instance of the RelayProperty class.
   *
   * @param getter Getter function
   * @param setter Setter function
   */
  public RelayProperty(Func0<T> getter, Action1<T> setter) {
    // Both accessors are required, despite what the message says. Because of this, the null checks
    // in the other methods never fire.
    if(getter == null || setter == null)
      throw new IllegalArgumentException(
          "You have to supply at least a getter or a setter");

    this.setter = setter;
    this.getter = getter;
    // The getter is called once during construction to seed the subject, so it must already work
    // at that point.
    this.relay = BehaviorSubject.create(get());
  }

  /**
   * Create a new instance of a relay
   *
   * @param getter Getter function
   * @param setter Setter function
   * @param <T>    Property type
   * @return A newly created RelayProperty
   */
  public static <T> RelayProperty<T> ofAccessors(
      @NotNull Func0<T> getter,
      @NotNull Action1<T> setter) {
    return new RelayProperty<>(getter, setter);
  }

  /**
   * Reads the current value and notifies all subscribers about the change.
   */
  public void notifyChange() {
    // This is meant for values changed outside set: it re-reads them through the getter and pushes
    // them to observers.
    emitValue(get());
  }

  /**
   * Calls all subscribers with a specific property value. The value
   * is not written to the original place of the property.
   *
   * @param value The value that is passed to the subscribers.
   * @throws UnsupportedOperationException if the property is not readable
   */
  public void emitValue(T value) {
    if(relay != null)
      relay.onNext(value);
    else
      throw new UnsupportedOperationException(
          "The relay property is not readable");
  }

  @Override
  public T get() {
    if(getter == null)
      throw new UnsupportedOperationException(
          "The relay property is not readable");

    return getter.call();
  }

  @Override
  public Observable<T> observe() {
    if(relay == null)
      throw new UnsupportedOperationException(
          "The relay property is not readable");

    return relay;
  }

  @Override
  public void set(T value) {
    if(setter == null)
      throw new UnsupportedOperationException(
          "The relay property is not writable");

    // The setter runs first and the value is emitted afterwards, so observers that call get() see
    // the value already written.
    setter.call(value);
    // The emission happens even when the value is unchanged.
    emitValue(value);
  }
}
