package com.quatato.app.auth.result;

import com.quatato.android.domain.systemcodes.SystemCode;

/**
 * Failure side of Result: the value returned is the exception, paired with a system code.
 */
public class FailureResult<T extends Exception> implements Result <T> {
    private final T error;
    private final SystemCode systemCode;

    public FailureResult(T error, SystemCode systemCode) {
        this.error = error;
        this.systemCode = systemCode;
    }

    @Override
    public SystemCode getSystemCode() {
        return systemCode;
    }

    @Override
    public T getValue() {
        return error;
    }
}
