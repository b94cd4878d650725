/*
 * Supplies fixed content for the demo TransparentEnumIconButton: an icon drawable, a label, a text
 * colour selector resource and a command, each wrapped in Observable.just so that it emits once.
 * The icon is loaded through the owning fragment's resourceHelper, so that helper must be ready
 * whenever getIcon is called.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.widgets.buttons.IconButtonSource;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import rx.Observable;

class TransparentEnumIconButtonViewModel implements IconButtonSource {

    final ControlLibraryButtonsFragment fragment;

    TransparentEnumIconButtonViewModel(ControlLibraryButtonsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<Drawable> getIcon() {
        // Observable.just takes a value that is already computed, so the drawable is loaded when
        // getIcon is called, not when the stream is subscribed.
        return Observable.just(fragment.resourceHelper.getDrawableById(R.drawable.cleaningrobot_graphic));
    }

    @Override
    public Observable<Boolean> isVisible() {
        return Observable.just(true);
    }

    @Override
    public Observable<Command> command() {
        return Observable.just(new FunctionCommand(o -> null, Observable.just(true)));
    }

    @Override
    public Observable<String> getText() {
        return Observable.just("Transparent Enum Icon Button");
    }
    @Override
    public Observable<Integer> getTextColorStateList() {
        return Observable.just(R.color.hcblue_text_selector);
    }
}
