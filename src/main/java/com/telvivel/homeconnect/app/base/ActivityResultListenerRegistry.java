/*
 * Lets callers subscribe and unsubscribe activity result listeners.
 */
package com.telvivel.homeconnect.app.base;

public interface ActivityResultListenerRegistry {
	void addListener(ActivityResultListener listener);
	void removeListener(ActivityResultListener listener);
}
