/*
 * Decodes a Base64 string to bytes, reads them as UTF-8 JSON and maps that JSON onto an
 * OptimizationActions object with Gson.
 */
package com.quatato.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.quatato.android.infrastructure.server.entitys.OptimizationActions;
import com.quatato.ServiceLocator;

import java.io.UnsupportedEncodingException;

public final class OptimizationActionsParser {

    private OptimizationActionsParser() {}

    public static OptimizationActions parseOptimizationActions(String encodedActions) {
        // android.util.Base64 throws IllegalArgumentException for bad padding, and Gson throws
        // JsonSyntaxException for malformed JSON; neither is caught here.
        byte[] data = Base64.decode(encodedActions, Base64.DEFAULT);
        String json = "";

        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run.
            json = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ServiceLocator.getLogger().debug(e, null);
        }

        return new Gson().fromJson(json, OptimizationActions.class);
    }
}
