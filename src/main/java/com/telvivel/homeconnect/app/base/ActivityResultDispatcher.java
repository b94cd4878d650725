/*
 * Keeps a list of activity result listeners with no duplicates, and forwards each activity result
 * to every listener registered when dispatch starts.
 */
package com.telvivel.homeconnect.app.base;

import android.content.Intent;

import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class ActivityResultDispatcher implements ActivityResultListenerRegistry {

	private final List<ActivityResultListener> listeners = ListUtils.listOf(new ActivityResultListener[0]);
	private final Object lock = new Object();

	@Override
	public void addListener(ActivityResultListener listener) {
		// The inner check, made while holding the lock, is what keeps duplicates out when two
		// threads add the same listener at once.
		if (!listeners.contains(listener)) {
			synchronized (lock) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	@Override
	public void removeListener(ActivityResultListener listener) {
		if (listeners.contains(listener)) {
			synchronized (lock) {
				if (listeners.contains(listener)) {
					listeners.remove(listener);
				}
			}
		}
	}

	/**
	 * Listeners run against a copy taken under the lock, so a listener may add or remove listeners
	 * during dispatch without changing this pass.
	 */
	void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		List<ActivityResultListener> listenersCopy;
		synchronized (lock) {
			listenersCopy = ListUtils.cloneToList(listeners);
		}

		for (ActivityResultListener listener : listenersCopy) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
