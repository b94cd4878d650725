/*
 * Stateless singleton Rx function that returns its CharSequence argument unchanged, including
 * null.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import rx.functions.Func1;

public final class CharSequenceIdentity implements Func1<CharSequence, CharSequence> {

    public static final CharSequenceIdentity INSTANCE = new CharSequenceIdentity();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private CharSequenceIdentity() {}

    @Override
    public final CharSequence call(CharSequence s) {
        return s;
    }
}
