/*
 * Maps an integer error code to a title string and a message string from Android resources, using
 * two static lookup tables filled once when the class loads. resolveLabel reads the title table
 * and resolveMessage reads the message table. Both methods handle code 22 before any lookup and
 * fall back to generic strings for codes missing from their table. Several codes share one
 * resource; for example, 3 and 21 give the same title and the same message.
 */
package com.quatato.utils;

import android.content.Context;

import com.quatato.R;
import com.quatato.callbacks.StringResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * String resolver that maps API error codes to label (primary) and message (secondary) string resources.
 */
public class ErrorMessageResolver implements StringResolver {
    /**
     * Code to title resource, read only by resolveLabel; filled in the static block and not
     * changed afterwards.
     */
    private static final Map<Integer, Integer> primaryResources = new HashMap<>();
    /**
     * Holds the same 14 codes as primaryResources, but with more distinct entries: 9 and 16 share
     * a title yet have separate messages, and 17 and 18 both use the generic title but have their
     * own messages.
     */
    private static final Map<Integer, Integer> secondaryResources = new HashMap<>();
    static {
        primaryResources.put(17, R.string.error_title_generic);
        primaryResources.put(4, R.string.error_title_4);
        primaryResources.put(3, R.string.error_title_3_21);
        primaryResources.put(6, R.string.error_title_6);
        primaryResources.put(21, R.string.error_title_3_21);
        primaryResources.put(18, R.string.error_title_generic);
        primaryResources.put(8, R.string.error_title_8);
        primaryResources.put(9, R.string.error_title_9_16);
        primaryResources.put(16, R.string.error_title_9_16);
        primaryResources.put(19, R.string.error_title_2_19);
        primaryResources.put(2, R.string.error_title_2_19);
        primaryResources.put(5, R.string.error_title_5);
        primaryResources.put(20, R.string.error_title_20);
        primaryResources.put(7, R.string.error_title_7);

        secondaryResources.put(17, R.string.error_message_17);
        secondaryResources.put(4, R.string.error_message_4);
        secondaryResources.put(3, R.string.error_message_3_21);
        secondaryResources.put(6, R.string.error_message_6);
        secondaryResources.put(21, R.string.error_message_3_21);
        secondaryResources.put(18, R.string.error_message_18);
        secondaryResources.put(8, R.string.error_message_8);
        secondaryResources.put(9, R.string.error_message_9);
        secondaryResources.put(16, R.string.error_message_16);
        secondaryResources.put(19, R.string.error_message_2_19);
        secondaryResources.put(2, R.string.error_message_2_19);
        secondaryResources.put(5, R.string.error_message_5);
        secondaryResources.put(20, R.string.error_message_20);
        secondaryResources.put(7, R.string.error_message_7);
    }

    @Override
    public String resolveMessage(Context context, int code) {
        // Code 22 is in neither table, and its string takes the code as a format argument, so it
        // is checked before the lookup.
        if(code == 22) {
            return context.getString(R.string.error_message_22, 22);
        }
        // Checking containsKey first means get never returns null to be unboxed, and any code not
        // in the table, such as 1 or a negative value, gets the generic message.
        return secondaryResources.containsKey(code)
                ? context.getString(secondaryResources.get(code))
                : context.getString(R.string.error_message_generic);
    }

    @Override
    public String resolveLabel(Context context, int code) {
        if(code == 22) {
            return context.getString(R.string.error_title_22, 22);
        }
        // Unlisted codes get the same generic title that 17 and 18 map to explicitly.
        return primaryResources.containsKey(code)
                ? context.getString(primaryResources.get(code))
                : context.getString(R.string.error_title_generic);
    }
}
