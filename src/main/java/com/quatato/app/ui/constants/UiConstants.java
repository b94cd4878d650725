package com.quatato.app.ui.constants;

public final class UiConstants {
    private UiConstants() {
        // empty to prevent instantiation
    }

    /**
     * The value is a key string, not a literal separator character.
     */
    public static final String PATH_SEPARATOR = "path_separator";

}
