/*
 * Both outcome types share this shape, so callers can read the SystemCode and the value of type T
 * without checking which outcome they hold.
 */
package com.quatato.app.auth.result;

import com.quatato.android.domain.systemcodes.SystemCode;

/**
 * Common shape of success and failure results, each exposing a system code and a value.
 */
public interface Result<T> {
    SystemCode getSystemCode();
    T getValue();
}
