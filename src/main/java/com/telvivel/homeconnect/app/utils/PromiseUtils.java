/*
 * Bridges synchronous calls into jdeferred promises that run on the shared application executor
 * service, and converts the value, failure and progress types of an existing promise.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.HomeConnectApplication;
import org.jdeferred.Deferred;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;

import rx.functions.Func0;
import rx.functions.Func1;

public class PromiseUtils {

    public static <D> Promise<D, com.telvivel.homeconnect.app.services.error.Error, Float> callAsPromise(Func0<Object> call) {
        return new DefaultDeferredManager(HomeConnectApplication.getExecutorService())
            .when(call::call)
            .then((DonePipe) ((DonePipe<Object, Object, Object, Object>) result -> {
                final DeferredObject deferred = new DeferredObject();
                if(result instanceof com.telvivel.homeconnect.app.services.error.Error) {
                    deferred.reject((com.telvivel.homeconnect.app.services.error.Error)result);
                } else {
                    deferred.resolve(result);
                }
                return deferred.promise();
            }));
    }

    public static <D> Promise<D, Object, Object> callAsPromiseValue(final Func0<Object> call) {
        return new DefaultDeferredManager(HomeConnectApplication.getExecutorService())
            .when(call)
            .then((DonePipe<Object, D, Object, Object>) result -> {
                final DeferredObject deferred = new DeferredObject();
                deferred.resolve(result);
                return deferred.promise();
            });
    }

    /**
     * Maps promise values onto another types.
     */
    @NonNull
    public static <Din, Dout, Fin, Fout, Pin, Pout> Promise<Dout, Fout, Pout> mapPromise(
        @NonNull Promise<Din, Fin, Pin> promise,
        @NonNull Func1<Din, Dout> mapDone,
        @NonNull Func1<Fin, Fout> mapFail,
        @NonNull Func1<Pin, Pout> mapProgress) {

        Deferred<Dout, Fout, Pout> newDeferred = new DeferredObject<>();
        // Each done, fail and progress event of the source is mapped and forwarded to a new
        // deferred. Progress is mapped once for every notification.
        promise.done(value -> newDeferred.resolve(mapDone.call(value)))
            .fail(error -> newDeferred.reject(mapFail.call(error)))
            .progress(value -> newDeferred.notify(mapProgress.call(value)));

        return newDeferred.promise();
    }
}
