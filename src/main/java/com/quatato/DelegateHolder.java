/*
 * Base class holding a NotificationListener that subclasses read through the protected field; it
 * stays null until setDelegate is called.
 */
package com.quatato;

import androidx.annotation.VisibleForTesting;

public abstract class DelegateHolder {
    protected NotificationListener delegate;

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void setDelegate(NotificationListener delegate) {
        this.delegate = delegate;
    }
}
