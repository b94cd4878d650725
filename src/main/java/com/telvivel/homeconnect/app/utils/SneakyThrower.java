/*
 * Rethrows any Throwable, checked ones included, without a throws clause by casting it to an
 * inferred type parameter.
 */
package com.telvivel.homeconnect.app.utils;

public class SneakyThrower {

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void throwUnchecked(Throwable e) throws E {
        throw (E) e;
    }

    public static void sneakyThrow(Throwable ex) {
        SneakyThrower.throwUnchecked(ex);
    }

}
