package com.quatato.app.auth.result;

import com.quatato.android.domain.systemcodes.SystemCode;

/**
 * Success side of Result, holding the produced value and its system code.
 */
public class SuccessResult <T> implements Result<T> {
    private final T value;
    private final SystemCode systemCode;

    public SuccessResult(T value, SystemCode systemCode) {
        this.value = value;
        this.systemCode = systemCode;
    }

    @Override
    public SystemCode getSystemCode() {
        return systemCode;
    }

    @Override
    public T getValue() {
        return value;
    }
}
