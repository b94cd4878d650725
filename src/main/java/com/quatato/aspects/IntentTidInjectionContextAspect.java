/*
 * An AspectJ aspect held as one static instance, created when the class loads; aspectOf and
 * hasAspect expose that instance to the woven call sites. Around each startActivity(Intent) call
 * made on a Context, the advice asks IntentInterceptor for a replacement intent and proceeds with
 * it. If interception throws, the original intent is used instead.
 */
package com.quatato.aspects;

import android.content.Context;
import android.content.Intent;

import com.quatato.ServiceLocator;
import com.quatato.aspects.intents.IntentInterceptor;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Aspect that routes the host app's Context.startActivity(Intent) calls through IntentInterceptor,
 * so an intent leaving the app carries the tid.
 */
@Aspect
public class IntentTidInjectionContextAspect {

    private static IntentTidInjectionContextAspect instance;
    private static Throwable initError;

    static {
        try {
            instance = new IntentTidInjectionContextAspect();
        } catch (Throwable t) {
            // A failing constructor is stored, not thrown, so the class still loads and aspectOf
            // can report the cause later.
            initError = t;
        }
    }

    IntentTidInjectionContextAspect() {
    }

    public static IntentTidInjectionContextAspect aspectOf() {
        IntentTidInjectionContextAspect localInstance = instance;
        if (localInstance == null) {
            // Thrown whenever construction failed, with the stored failure attached as its cause.
            throw new NoAspectBoundException("com_quatato_aspects_IntentTidInjectionContextAspect", initError);
        }
        return localInstance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    @Pointcut(value = "(args(intent) && target(context) && call(public void android.content.Context+.startActivity(android.content.Intent)))", argNames = "context,intent")
    void pcStartActivity(Context context, Intent intent) {
    }

    @Around(value = "pcStartActivity(context, intent)", argNames = "context,intent,ajc$aroundClosure")
    public void interceptStartActivity(Context context, Intent intent, AroundClosure closure) {
        // Starts as the caller's intent, so an interceptor that throws still lets the activity
        // start with the intent unchanged.
        Intent newIntent = intent;
        try {
            newIntent = IntentInterceptor.from(context, intent).intercept();
        } catch (Throwable t) {
            ServiceLocator.getLogger().error(t, null);
        }
        try {
            // Proceeds with the intercepted call. The arguments are the target and the possibly
            // replaced intent, in the order given by argNames.
            closure.run(new Object[]{context, newIntent});
        } catch (RuntimeException | Error e) {
            // Unchecked exceptions and errors from startActivity reach the caller as they would
            // without the aspect. Only checked throwables are logged and swallowed, since the
            // advised method declares none.
            throw e;
        } catch (Throwable t) {
            ServiceLocator.getLogger().error(t, null);
        }
    }
}
