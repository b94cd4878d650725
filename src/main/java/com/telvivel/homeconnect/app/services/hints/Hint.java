package com.telvivel.homeconnect.app.services.hints;

/**
 * The data model for a hint.
 */

public class Hint {

    /**
     * The style of the hint
     */
    public enum Style {
        /**
         * The default (basic) style
         */
        DEFAULT,
        /**
         * Styles other than DEFAULT only select how a hint is shown.
         */
        BLUE,
        BLUE_BOLD,
        GREEN,
    }

    private final String text;

    private final Style style;

    public Hint(final String text, Style style) {
        this.text = text;
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }
}
