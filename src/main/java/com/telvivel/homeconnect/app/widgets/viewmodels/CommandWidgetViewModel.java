/*
 * Contract for a command widget: one command plus an observable icon, title, description and
 * visibility for binding.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.graphics.drawable.Drawable;

import ma.bindings.command.Command;

import rx.Observable;

public interface CommandWidgetViewModel {
    Observable<Drawable> getIcon();
    Command getCommand();
    Observable<String> getDescription();
    Observable<String> getTitle();
    Observable<Boolean> isVisible();
}
