package com.quatato;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

/**
 * Passes hierarchy events on to an optional delegate, except those whose parent is a RadioGroup.
 */
abstract class ForwardingHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	private ViewGroup.OnHierarchyChangeListener delegate;

	ForwardingHierarchyListener(@Nullable final ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener) {
		this.delegate = onHierarchyChangeListener;
	}

	/**
	 * Get the listener that events are forwarded to.
	 */
	@Nullable
	ViewGroup.OnHierarchyChangeListener getDelegate() {
		return delegate;
	}

	/**
	 * Forwards {@link ViewGroup.OnHierarchyChangeListener#onChildViewAdded(View, View) onChildViewAdded(View, View)}
	 * to the delegated listener, unless the <code>parent</code> argument is a {@link RadioGroup},
	 *
	 * @param parent The view receiving the new child
	 * @param child  The view being added
	 */
	@Override
	public void onChildViewAdded(final View parent, final View child) {
		// Without a delegate, events are dropped.
		if (delegate != null && !(parent instanceof RadioGroup)) {
			delegate.onChildViewAdded(parent, child);
		}
	}

	/**
	 * Forwards {@link ViewGroup.OnHierarchyChangeListener#onChildViewRemoved(View, View) onChildViewRemoved(View, View)}
	 * to the delegated listener, unless the <code>parent</code> argument is a {@link RadioGroup},
	 *
	 * @param parent The view losing the child
	 * @param child  The view being removed
	 */
	@Override
	public void onChildViewRemoved(final View parent, final View child) {
		if (delegate != null && !(parent instanceof RadioGroup)) {
			delegate.onChildViewRemoved(parent, child);
		}
	}
}
