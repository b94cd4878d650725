package ma.bindings;

import java.util.HashSet;
import java.util.Set;

import ma.bindings.event.Event2;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.WritableValue;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Keeps track of the subscriptions that are bound to this object and
 * unsubscribes them when {@link #unbindAll()} is called.
 */
public class BindingManager {
  /**
   * Every subscription handed out by the bind and track methods is added here, and changes to the
   * set are made while holding lock.
   */
  protected final Set<Subscription> subscriptions;
  /**
   * Subclasses add to subscriptions under this same lock so that unbind and unbindAll see their
   * entries.
   */
  protected final Object lock = new Object();

  /**
   * Creates a new instance
   */
  public BindingManager() {
    this.subscriptions = new HashSet<>();
  }

  /**
   * Subscribe for a event fired by the event source.
   *
   * @param eventSource The event source that replaces one event argument.
   * @param action      Function called if the event is fired
   * @param <T>         The type of the event argument
   * @return The subscription that is bound to this object.
   *     Use {@link #unbind(Subscription)} to unsubscribe it.
   */
  public <T> Subscription bindEvent(EventSource<T> eventSource,
                                              Action1<Event2<T>> action) {
    // The action receives the whole Event2, so it can read both the sender and the value.
    return track(eventSource.asObservable(), action);
  }

  /**
   * Subscribe for a event fired by the event source.
   *
   * @param eventSource The event source that replaces one event argument.
   * @param action      Function called if the event is fired
   * @param <T>         The type of the event argument
   * @param scheduler   Scheduler on which the action is executed
   * @return The subscription that is bound to this object.
   */
  public <T> Subscription bindEventOn(EventSource<T> eventSource,
                                                      Action1<Event2<T>> action,
                                                      Scheduler scheduler) {
    return track(eventSource.asObservable().observeOn(scheduler), action);
  }

  /**
   * Subscribe for a event fired by the event source.
   *
   * @param eventSource The event source that replaces one event argument.
   * @param action      Function called with the sender and the value if the event is fired
   * @param <T>         The type of the event argument
   * @return The subscription that is bound to this object.
   */
  public <T> Subscription bindMapped(EventSource<T> eventSource,
                                                      Action2<Object, T> action) {
    // The event is unpacked into sender and value, so the action never sees the Event2 wrapper.
    return track(eventSource.asObservable(), event -> {
      action.call(event.getSender(), event.getValue());
    });
  }

  /**
   * Subscribe for a event fired by the event source.
   *
   * @param eventSource The event source that replaces one event argument.
   * @param action      Function called with the sender and the value if the event is fired
   * @param scheduler   The scheduler to run the action
   * @param <T>         The type of the event argument
   * @return The subscription that is bound to this object.
   *     Use {@link #unbind(Subscription)} to unsubscribe it.
   */
  public <T> Subscription bindMappedOn(
      EventSource<T> eventSource, Action2<Object, T> action,
      Scheduler scheduler) {
    return track(eventSource.asObservable().observeOn(scheduler),
        event -> {
          action.call(event.getSender(), event.getValue());
        });
  }

  /**
   * Binds together the values of two objects that extend the
   * {@link BaseProperty} class.
   *
   * @param property1   the property which reacts on all changes. It could also be the value source.
   * @param property2   the other property
   * @param bindingType the type of how the values are connected
   * @param <T>         The value type of the properties
   * @return The subscription that is bound to this object.
   *     Use {@link #unbind(Subscription)} to unsubscribe it.
   */
  public <T> Subscription bind(BaseProperty<T> property1, BaseProperty<T> property2,
                                         BindingType bindingType) {
    if (bindingType == BindingType.TWO_WAY) {
      // Both directions live in one composite subscription, so a single unbind call removes the
      // whole two-way link.
      CompositeSubscription subscription = Subscriptions.from(
          property1.observe().subscribe(x -> {
            // Two nulls count as equal, and a value that equals the current one is not written
            // again. That check is what ends the ping-pong between the two properties.
            if(x == null && property2.get() == null)
              return;
            else if(x == null || !x.equals(property2.get())) {
              property2.set(x);
            }
          }),
          property2.observe().skip(1).subscribe(x -> {
            if(x == null && property1.get() == null)
              return;
            else if(x == null || !x.equals(property1.get())) {
              property1.set(x);
            }
          }));

      synchronized (lock) {
        subscriptions.add(subscription);
        return subscription;
      }
    } else {
      // Any binding type other than TWO_WAY makes property1 the source and property2 the target.
      return bindOneWay(property1, property2);
    }
  }

  /**
   * Binds a observable value to a other observable.
   * The target property will be updated as soon as the source property changes
   *
   * @param source The source which emits the new values
   * @param target The target to update
   * @param <T>    The type of the property value
   * @return The subscription that is bound to this object.
   *     Use {@link #unbind(Subscription)} to unsubscribe it.
   */
  public <T> Subscription bindOneWay(
      ObservableValue<? extends T> source,
      WritableValue<? super T> target) {
    // No equality check is made here, so every emission of the source is written to the target,
    // repeats included.
    return track(source.observe(), target::set);
  }

  /**
   * Binds a observable value to a other observable.
   * The target will be updated on the given scheduler.
   *
   * @param source    The source which emits the new values
   * @param target    The target to update
   * @param scheduler The scheduler on which the target is updated
   * @param <T>       The type of the property value
   * @return The subscription that is bound to this object.
   *     Use {@link #unbind(Subscription)} to unsubscribe it.
   */
  public <T> Subscription bindOneWayOn(
      ObservableValue<? extends T> source,
      WritableValue<? super T> target,
      Scheduler scheduler) {
    return track(source.observe().observeOn(scheduler), target::set);
  }

  /**
   * Binds a observable value to a other observable.
   * The target will be updated on the given scheduler.
   * The subscription will be done on the {@code onSubscriber} scheduler.
   *
   * @param source         The source which emits the new values
   * @param target         The target to update
   * @param onSubscriber   The scheduler in which the subscription takes place
   * @param onObserveber   The scheduler in which the updating of the target takes place
   * @param <T>            The type of the property value
   * @return The subscription that is bound to this object.
   */
  public <T> Subscription bindOneWayOnTwo(
      ObservableValue<? extends T> source,
      WritableValue<? super T> target,
      Scheduler onSubscriber,
      Scheduler onObserveber) {
    // The source is subscribed on onSubscriber, and the target is written on onObserveber.
    return track(source.observe()
        .subscribeOn(onSubscriber)
        .observeOn(onObserveber), target::set);
  }

  /**
   * Bind a observable to a action that gets called if the observable has completed.
   *
   * @param observable The observable that emits the values you want to ignore
   * @param onComplete The function that is called on completion.
   * @param <T>        Type of the observable value
   * @return The subscription that is bound to this object.
   */
  public <T> Subscription trackCompletion(
      Observable<? extends T> observable,
      Action0 onComplete) {
    // Values are ignored and errors are swallowed. onComplete runs only when the observable
    // completes normally, never when it fails.
    Subscription subscription = observable.subscribe(
        __ -> {
        },
        e -> {
        },
        onComplete::call);

    synchronized (lock) {
      subscriptions.add(subscription);
      return subscription;
    }
  }

  /**
   * Bind to a observable.
   *
   * @param observable The observable to connect
   * @param onNext     The action receiving the new value
   * @param <T>        Type of the observable value
   * @return The subscription that is bound to this object.
   *     Use {@link #unbind(Subscription)} to unsubscribe it.
   */
  public <T> Subscription track(Observable<? extends T> observable,
                                          Action1<? super T> onNext) {
    // With no schedulers, subscription and onNext both run on whatever thread the observable emits
    // on.
    return trackOn(observable, onNext, null, null);
  }

  /**
   * Links the recieving of notifications and the handling of the notification.
   * The schedulers are only applied if both are given.
   *
   * @param observable  The observable to connect
   * @param onNext      The action receiving the new value
   * @param onSubscribe The scheduler in which the subscription takes place
   * @param onObserve   The scheduler on which the {@code onNext()} function is executed.
   * @param <T>         Type of the observable value
   * @return The subscription that is bound to this object.
   */
  public <T> Subscription trackOn(Observable<? extends T> observable,
                                            Action1<? super T> onNext,
                                            Scheduler onSubscribe,
                                            Scheduler onObserve) {
    // The schedulers are applied only when both are non-null. If just one is given, it is ignored.
    Observable<? extends T> o = (onSubscribe != null && onObserve != null)
            ? observable.subscribeOn(onSubscribe).observeOn(onObserve)
            : observable;
    // The subscription starts before it is recorded, so onNext may already fire before this method
    // returns.
    Subscription subscription = o.subscribe(onNext);

    synchronized (lock) {
      subscriptions.add(subscription);
      return subscription;
    }
  }

  /**
   * Unbind a subscription that is currently bound to this class.
   *
   * @param subscription The subscription
   * @return {@code true} if the subscription existed and has been disposed
   */
  public boolean unbind(Subscription subscription) {
    // The first check is made without the lock, so a quick miss costs nothing. The check is
    // repeated under the lock because another thread may have unbound the subscription in between.
    if (subscriptions.contains(subscription)) {
      synchronized (lock) {
        if (subscriptions.contains(subscription)) {
          subscription.unsubscribe();
          subscriptions.remove(subscription);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Removes all subscriptions that are bound to this object.
   */
  public void unbindAll() {
    // The set is copied and the subscriptions are unsubscribed outside the lock, so a callback
    // that calls bind or unbind during unsubscribe does not run while holding it.
    final Set<Subscription> subscriptionsCopy;
    synchronized (lock) {
      subscriptionsCopy = new HashSet<>(subscriptions);
    }
    for (Subscription subscription : subscriptionsCopy) {
      subscription.unsubscribe();
    }
    // A subscription added between the copy and this clear is dropped from the set without ever
    // being unsubscribed.
    synchronized (lock) {
      subscriptions.clear();
    }
  }
}
