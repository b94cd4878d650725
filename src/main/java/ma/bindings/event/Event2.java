package ma.bindings.event;

/**
 * Defines an event with a sender and a value.
 *
 * @param <T> Type of the argument
 */
public class Event2<T> {
  private final Object sender;
  private final T value;

  /**
   * Instances are immutable. Both sender and value may be null.
   */
  private Event2(Object sender, T value) {
    this.sender = sender;
    this.value = value;
  }

  /**
   * Creates a new event instance.
   *
   * @param sender Sender of the event
   * @param value  Value of the event
   * @param <T>    Type of the event argument
   * @return A new instance.
   */
  public static <T> Event2<T> of(Object sender, T value) {
    return new Event2<>(sender, value);
  }

  /**
   * Returns the event value, or {@code null}.
   *
   * @return Event value.
   */
  public T getValue() {
    return value;
  }

  /**
   * Returns the sender of the event.
   *
   * @return Sender, maybe {@code null}.
   */
  public Object getSender() {
    return sender;
  }
}
