/*
 * AspectJ aspect that wraps calls to the AndroidX ActivityCompat and ContextCompat activity-start
 * helpers, so each outgoing Intent first passes through IntentInterceptor. Each advice builds the
 * replacement Intent and logs it through the ServiceLocator logger. It then runs the original call
 * with the new Intent in place of the old one. A single instance is created when the class loads
 * and is served by getAspect.
 */
package com.quatato.aspects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatato.ServiceLocator;

import com.quatato.aspects.intents.IntentInterceptor;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

@Aspect
public class AndroidXActivityCompatAspect {

    public static AndroidXActivityCompatAspect instance;
    private static Throwable initError;

    static {
        // Any failure creating the instance is stored rather than thrown, so class loading still
        // completes and getAspect can report the cause.
        try {
            createInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    AndroidXActivityCompatAspect() {
    }

    private static void createInstance() {
        instance = new AndroidXActivityCompatAspect();
    }

    public static AndroidXActivityCompatAspect getAspect() {
        AndroidXActivityCompatAspect localInstance = instance;
        // A null instance means creation failed, and the stored error becomes the cause of
        // NoAspectBoundException.
        if (localInstance == null) {
            throw new NoAspectBoundException("com_quatato_aspects_AndroidXActivityCompatAspect", initError);
        }
        return localInstance;
    }

    public static boolean isBound() {
        return instance != null;
    }

    /**
     * Errors are thrown straight away, unchecked exceptions are returned as they are, and checked
     * ones are wrapped. Callers can therefore write throw rethrow(t) without declaring a throws
     * clause.
     */
    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        return new RuntimeException(t);
    }

    /**
     * Matches calls, not executions, of the static ActivityCompat.startActivityForResult overload
     * that takes a Bundle, binding its four arguments for the advice.
     */
    @Pointcut(value = "(args(activity, intent, requestCode, options) && call(public static void androidx.core.app.ActivityCompat.startActivityForResult(android.app.Activity, android.content.Intent, int, android.os.Bundle)))", argNames = "activity,intent,requestCode,options")
    void pcStartActivityForResultAndroidX(Activity activity, Intent intent, int requestCode, Bundle options) {
    }

    @Around(value = "pcStartActivityForResultAndroidX(activity, intent, requestCode, options)", argNames = "activity,intent,requestCode,options,ajc$aroundClosure")
    public void interceptStartActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options, AroundClosure closure) {
        // Any failure, including in the intercepted call itself, is logged and then rethrown to
        // the caller.
        try {
            Intent newIntent = IntentInterceptor.from(activity, intent)
                    .intercept();
            ServiceLocator.getLogger().debug(null, () -> "Uri intercepted on AndroidX ActivityCompat.startActivityForResult(Activity, Intent, int, Bundle), modified: " + newIntent.getData() + "\n with context " + activity.hashCode());
            // The argument array must follow the pointcut's argument order. requestCode is boxed
            // with Conversions.intObject, and only the Intent is replaced.
            Conversions.voidValue(closure.run(new Object[]{activity, newIntent, Conversions.intObject(requestCode), options}));
        } catch (Throwable t) {
            try {
                // If the logger itself fails, the stack trace of the original failure is printed
                // instead, and that original is what gets rethrown.
                ServiceLocator.getLogger().error(t, null);
            } catch (Throwable ignore) {
                t.printStackTrace();
            }
            throw rethrow(t);
        }
    }

    /**
     * The plus signs also match ContextCompat subclasses and any Context subtype as the first
     * argument, and ActivityCompat.startActivity is matched alongside them.
     */
    @Pointcut(value = "(args(context, intent, options) && (call(public static void androidx.core.content.ContextCompat+.startActivity(android.content.Context+, android.content.Intent, android.os.Bundle)) || call(public static void androidx.core.app.ActivityCompat.startActivity(android.content.Context+, android.content.Intent, android.os.Bundle))))", argNames = "context,intent,options")
    void pcStartActivityAndroidx(Context context, Intent intent, Bundle options) {
    }

    @Around(value = "pcStartActivityAndroidx(context, intent, options)", argNames = "context,intent,options,ajc$aroundClosure")
    public void interceptStartActivity(Context context, Intent intent, Bundle options, AroundClosure closure) {
        try {
            Intent newIntent = IntentInterceptor.from(context, intent)
                    .intercept();
            ServiceLocator.getLogger().debug(null, () -> "Uri intercepted on ActivityCompat.startActivity(Context, Intent, Bundle), modified: " + newIntent.getData() + "\n with context " + context.hashCode());
            Conversions.voidValue(closure.run(new Object[]{context, newIntent, options}));
        } catch (Throwable t) {
            try {
                ServiceLocator.getLogger().error(t, null);
            } catch (Throwable ignore) {
                t.printStackTrace();
            }
            throw rethrow(t);
        }
    }
}
