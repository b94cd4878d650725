/*
 * Exposes up to three observed text lines, a separately observed value and two commands for a
 * text-values widget.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import ma.bindings.command.Command;

import rx.Observable;

public interface TextValuesViewModel {
    Observable<String> getPrimaryText();

    Observable<String> getSecondaryText();

    Observable<String> getTertiaryText();

    Command getFirstCommand();

    Command getSecondCommand();

    Observable<String> value();

}
