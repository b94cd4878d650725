/*
 * Extends CommandBinder with private helpers that wrap commands, properties and observables, so
 * any error they emit is written to the Android log under the BindingError tag. The overridden
 * bind, track and bindCommand methods pass their arguments straight to CommandBinder and return
 * its subscription.
 */
package com.telvivel.homeconnect.app.base;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import ma.bindings.BindingType;
import ma.bindings.command.Command;
import ma.bindings.property.BaseProperty;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class LoggingBinder extends CommandBinder {

	private static final String TAG = "BindingError";

	/**
	 * Each Command method delegates to the wrapped command and wraps the observable it returns, so
	 * errors from execute, executeWith and canExecute are all logged.
	 */
	@NonNull
	private Command wrapCommand(Command command) {
		return new Command() {
			@Override
			public Observable<?> executeWith(Object value) {
				return wrapObservable(command.executeWith(value));
			}

			@Override
			public Observable<Boolean> canExecute() {
				return wrapObservable(command.canExecute());
			}

			@Override
			public Observable<?> execute() {
				return wrapObservable(command.execute());
			}
		};
	}

	@NonNull
	private <T> Observable<T> wrapObservable(Observable<T> observable) {
		// doOnError only adds logging: the error still reaches subscribers, and nothing is logged
		// unless the observable is subscribed.
		return observable.doOnError(throwable -> logError(throwable));
	}

	@NonNull
	private <T> BaseProperty<T> wrapProperty(BaseProperty<T> xProperty) {
		// Only observe is wrapped for logging. get and set read and write the wrapped property
		// directly.
		return new BaseProperty<T>() {
			@Override
			public T get() {
				return xProperty.get();
			}

			@Override
			public Observable<T> observe() {
				return wrapObservable(xProperty.observe());
			}

			@Override
			public void set(T value) {
				xProperty.set(value);
			}
		};
	}

	private void logError(Throwable throwable) {
		// The fallback text is logged when the throwable is null or its message is null or empty,
		// for example an exception built with no message.
		String message = "Error registered, but throwable is null or hasn't message";

		if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
			message = throwable.getMessage();
		}

		Log.e(TAG, message);
	}

	@Override
	public <T> Subscription bind(BaseProperty<T> from, BaseProperty<T> to, BindingType bindingType) {
		return super.bind(from, to, bindingType);
	}

	@Override
	public <T> Subscription trackCompletion(Observable<? extends T> observable, Action0 action0) {
		return super.trackCompletion(observable, action0);
	}

	@Override
	public <T> Subscription trackOn(Observable<? extends T> observable, Action1<? super T> action1, Scheduler scheduler, Scheduler scheduler1) {
		return super.trackOn(observable, action1, scheduler, scheduler1);
	}

	@Override
	public Subscription bindCommand(Command command, View view) {
		return super.bindCommand(command, view);
	}
}
