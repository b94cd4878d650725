/*
 * Ties a command to a view's clicks and enabled state. A click disables the view, runs the
 * command, and re-enables it on completion or error. The view is enabled only while both
 * canExecute and this in-flight flag are true. Unsubscribing the tracked result stops the enabled
 * updates and removes the click listener.
 */
package ma.bindings.widget;

import android.view.View;

import ma.bindings.BindingManager;
import ma.bindings.command.Command;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * A specialized binding manager that also provides a method for binding to a command to a
 * view.
 */
public class CommandBinder extends BindingManager {

  public Subscription bindCommand(Command command,
                                          View view) {
    // The flag starts true, so the first enabled state depends only on canExecute.
    BehaviorSubject<Boolean> asyncEnabled = BehaviorSubject.create(true);
    view.setOnClickListener(v -> {
      // disable while execution
      asyncEnabled.onNext(Boolean.FALSE);
      Observable<?> exec = command.execute();
      // When the command returns null there is nothing to wait for, so the view is re-enabled at
      // once.
      if(exec == null)
        asyncEnabled.onNext(true);
      else
        exec.subscribe(
          e -> {},
          e -> asyncEnabled.onNext(Boolean.TRUE),
          () -> asyncEnabled.onNext(Boolean.TRUE));
    });

    // combineLatest emits only after canExecute has emitted. Observing on the main thread keeps
    // setEnabled on the UI thread.
    CompositeSubscription subscription = Subscriptions.from(
      Observable.combineLatest(command.canExecute(), asyncEnabled,
        (a, b) -> a && b).unsubscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(b -> view.setEnabled(b)),
      new Subscription() {
        // The flag makes unsubscribe idempotent.
        private boolean disposed = false;

        @Override
        public void unsubscribe() {
          if (!disposed) {
            view.setOnClickListener(null);
            disposed = true;
          }
        }

        @Override
        public boolean isUnsubscribed() {
          return disposed;
        }
      });

    synchronized (lock) {
      subscriptions.add(subscription);
      return subscription;
    }
  }
}
