/*
 * Immutable holder that hands back exactly the Observables and Command it was built with,
 * implementing CommandWidgetViewModel without transforming them.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.graphics.drawable.Drawable;

import ma.bindings.command.Command;

import rx.Observable;

public class SimpleCommandItemViewModel implements CommandWidgetViewModel {
    private final Observable<Drawable> icon;
    private final Command command;
    private final Observable<String> description;
    private final Observable<String> title;
    /**
     * Unlike the other fields this one is not final, though nothing in this class reassigns it.
     */
    private Observable<Boolean> enabled;

    public SimpleCommandItemViewModel(Observable<Drawable> icon, Observable<String> title, Observable<String>
            description, Observable<Boolean> enabled, Command command) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.command = command;
    }

    @Override
    public Observable<Drawable> getIcon() {
        return icon;
    }

    @Override
    public Command getCommand() {
        return command;
    }

    @Override
    public Observable<String> getDescription() {
        return description;
    }

    @Override
    public Observable<String> getTitle() {
        return title;
    }

    /**
     * Visibility is answered with the enabled Observable passed to the constructor, so the item
     * shows or hides as that stream emits true or false.
     */
    @Override
    public Observable<Boolean> isVisible() {
        return enabled;
    }
}
