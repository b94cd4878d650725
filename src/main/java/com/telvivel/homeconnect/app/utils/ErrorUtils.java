/*
 * Matches error codes against HCADomainErrorCode values and wraps errors as bus events.
 * hasErrorCode and both needsAcceptance methods funnel into matchesAnyCode, which compares the raw
 * int with each enum's getValue.
 */
package com.telvivel.homeconnect.app.utils;

import android.content.Context;

import com.telvivel.homeconnect.app.event_bus.ErrorEvent;
import com.telvivel.homeconnect.app.event_bus.Event;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

/**
 * Helpers for error handling.
 */
public class ErrorUtils {

    private static final TagLogger log = LoggerKt.getLoggerForClass(ErrorUtils.class);

    /**
     * Stops at the first match; an empty errors list returns false.
     */
    public static boolean matchesAnyCode(int errorCode, HCADomainErrorCode... errors) {

        for (HCADomainErrorCode e : errors) {
            if (errorCode == e.getValue()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null error or an empty list of codes gives false; codes are compared as raw ints, not as
     * enum values.
     */
    public static boolean matchesAnyErrorCode(Error error, int... errors) {
        if (error != null) {
            for (int e : errors) {
                if (error.getErrorCode() == e) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean hasErrorCode(Error error, HCADomainErrorCode... errors) {

        if (error != null) {
            return matchesAnyCode(error.getErrorCode(), errors);
        }

        return false;
    }

    /**
     * A null context returns null; otherwise the context is not used further. error must be
     * non-null, because its code is logged before it is wrapped.
     */
    public static Event toEvent(Context context, Error error) {

        if (context != null) {
            log.debug("get event - errorCode: {}", error.getErrorCode());
            return new ErrorEvent(error);
        }

        return null;
    }

    /**
     * Shares its four codes with needsAcceptanceForError; keep the two lists in step so that int
     * codes and Error objects are judged the same way.
     */
    public static boolean needsAcceptanceForCode(int code) {
        return matchesAnyCode(code, HCADomainErrorCode.TOC_AND_DPT_NEED_ACCEPTANCE,
                HCADomainErrorCode.TOC_NEED_ACCEPTANCE,
                HCADomainErrorCode.DPT_NEED_ACCEPTANCE,
                HCADomainErrorCode.TOKEN_VALID_ONLY_FOR_CHANGE_PASSWORD);
    }

    public static boolean needsAcceptanceForError(Error error) {

        return hasErrorCode(error, HCADomainErrorCode.TOC_AND_DPT_NEED_ACCEPTANCE,
                HCADomainErrorCode.TOC_NEED_ACCEPTANCE,
                HCADomainErrorCode.DPT_NEED_ACCEPTANCE,
                HCADomainErrorCode.TOKEN_VALID_ONLY_FOR_CHANGE_PASSWORD);
    }

}
