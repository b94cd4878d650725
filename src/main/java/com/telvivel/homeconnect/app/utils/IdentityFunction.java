package com.telvivel.homeconnect.app.utils;

import rx.functions.Func1;

/**
 * Singleton function that returns its input unchanged, see {@link #instance}.
 */
public final class IdentityFunction implements Func1 {
    /**
     * One shared stateless instance; it is raw-typed, so callers get Object back and must cast.
     */
    public static final IdentityFunction instance = new IdentityFunction();

    /** Hidden constructor. */
    private IdentityFunction() {
    }

    @Override
    public final Object call(final Object t) {
        return t;
    }
}
