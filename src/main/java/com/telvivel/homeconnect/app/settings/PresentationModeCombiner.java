package com.telvivel.homeconnect.app.settings;

import ma.bindings.event.Event2;

import rx.functions.Func2;

/**
 * Combines a presentation-mode change event with the hub connection flag; stateless, so one shared
 * instance serves every caller.
 */
public final class PresentationModeCombiner implements Func2<Event2, Boolean, Boolean> {
    public static final PresentationModeCombiner INSTANCE = new PresentationModeCombiner();

    private PresentationModeCombiner() {
    }

    // The event only triggers a re-evaluation; the second value is passed through.
    @Override
    public Boolean call(Event2 booleanEvent2, Boolean aBoolean) {
        return aBoolean;
    }
}
