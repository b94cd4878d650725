/*
 * Validates mapping input and extracts its "data" entry. checkAndLog runs a boolean check; on
 * failure it logs at debug and throws when throwing is set, or logs at verbose and returns false
 * otherwise. getDataList and getDataMap both read "data" through getData, which uses throwing
 * mode, so a missing or null entry raises a RuntimeException instead of returning null.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.logging.TagLogger;

import java.util.List;
import java.util.Map;

import rx.functions.Func0;

public class MappingUtils {

    public static boolean check(final TagLogger logger, final Func0<Boolean> checker, boolean throwing, String message) {
        return checkAndLog(logger, checker, throwing, message, (Object)null);// passes a params array holding a single null element
    }

    public static boolean checkAndLog(final TagLogger logger, final Func0<Boolean> checker, boolean throwing, String message, Object... params) {
        boolean result = true;
        if (!checker.call()) {
            if (throwing) {
                // This branch is taken only when a caller passes a null array explicitly; check
                // always passes a one-element array, so it uses the parameterised call.
                if (params == null) {
                    logger.debug(message);
                } else {
                    logger.debug(message, params);
                }
            } else {
                if (params == null) {
                    logger.verbose(message);
                } else {
                    logger.verbose(message, params);
                }
            }

            // Logging happens before the throw, so the detailed message is recorded although the
            // exception carries only a generic text.
            if (throwing) {
                throw new RuntimeException("Input Data not valid.");
            }

            result = false;
        }
        return result;
    }


    @NonNull
    public static List<Map<String, Object>> getDataList(final TagLogger logger, Map<String, Object> input) {
        return getData(logger, input);
    }

    @NonNull
    private static <T> T getData(final TagLogger logger, Map<String, Object> input) {
        // The cast is unchecked, so a "data" value of the wrong type is not detected here but
        // where the caller uses the result.
        T result = (T) input.get("data");
        checkAndLog(logger, () -> result != null, true, "The data supplied to the mapping does not contain a \"data\" field. Data: {}", input);
        return result;
    }

    @NonNull
    public static Map<String, Object> getDataMap(final TagLogger logger, Map<String, Object> input) {
        return getData(logger, input);
    }
}
