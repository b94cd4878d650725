package com.telvivel.homeconnect.app.widgets.buttons;

import ma.bindings.command.Command;

import rx.Observable;

/**
 * Provides command and visibility for use by the associated view.
 */
public interface ButtonCommandSource {

    /**
     * Command run when the button is clicked.
     */
    Observable<Command> command();

    /**
     * Emits whether the view should be shown.
     */
    Observable<Boolean> isVisible();

}
