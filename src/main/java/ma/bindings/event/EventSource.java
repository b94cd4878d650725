package ma.bindings.event;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * An object that serves as source for events.
 *
 * @param <T> Data type of the event transmitted by this class.
 */
public class EventSource<T> {

  /**
   * Enables or disables debug of the event source. This feature can be used to control,
   * which class has fired the event.
   */
  public static boolean debugSource = false;

  private final PublishSubject<Event2<T>> subject;
  private final Observable<Event2<T>> events;
  private final String owner;

  /**
   * Creates a new instance.
   */
  private EventSource(String owner) {
    this.subject = PublishSubject.create();
    // Subscribers get the observable from asObservable rather than the subject, so they cannot push events
    // into it.
    this.events = this.subject.asObservable();
    this.owner = owner;
  }

  /**
   * Creates a new {@link EventSource} that transmits data of type T.
   *
   * @return a new instance
   */
  public static <T> EventSource<T> create() {
    final String owner;
    // The owner is recorded only while debugSource is true at creation time. Turning the flag on
    // later does not affect sources that already exist.
    if (debugSource)
      owner = callerClassName();
    else
      owner = null;

    return new EventSource<>(owner);
  }

  private static String callerClassName() {
    StackTraceElement[] stElements = Thread.currentThread().getStackTrace();
    // Index 4 counts frames from getStackTrace through callerClassName and the create or
    // fireWithValue method that called it. Adding or removing a wrapper method shifts this index.
    return stElements[4].getClassName();
  }

  /**
   * Fires the event on the event source, sets the argument value to null.
   *
   * @param sender Source of this event.
   */
  public void fire(@NotNull Object sender) {
    fireWithValue(sender, null);
  }

  /**
   * Fires the event on the event source with the specified {@code value}.
   *
   * @param sender Source of this event.
   * @param value Data that will be passed to the event consumer.
   */
  public void fireWithValue(Object sender, T value) {
    // When an owner was recorded, only code in that class may fire. fire() adds a frame of its
    // own, so the class checked is one level different from a direct fireWithValue call.
    if (owner != null && !callerClassName().equals(owner)) {
      throw new SecurityException(
          String.format("The class %s is not allowed to fire events of %s.",
              callerClassName(),
              owner));
    }

    Event2<T> event = Event2.of(sender, value);
    // The subject is a PublishSubject, so only subscribers that are already present receive the
    // event. Nothing is replayed to later subscribers.
    subject.onNext(event);
  }

  /**
   * Returns the event as an {@link Observable} sequence.
   *
   * @return the observable sequence
   */
  public Observable<Event2<T>> asObservable() {
    return events;
  }

  /**
   * Appends a event listener to the event.
   *
   * @param listener The event listener
   * @return A subscription for this listener.
   */
  public
  Subscription subscribe(Action1<Event2<T>> listener) {
    return events.subscribe(listener);
  }
}
