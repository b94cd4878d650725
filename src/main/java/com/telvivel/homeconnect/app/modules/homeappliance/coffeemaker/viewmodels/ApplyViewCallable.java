/*
 * Wraps a play/stop press as an RxJava Func0: the view model, view and flag captured in the
 * constructor are handed to onPlayStopPressed each time call runs.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import android.view.View;

import rx.functions.Func0;

public final class ApplyViewCallable implements Func0 {

    public final CoffeeMakerPlaylistViewModel viewModel;

    public final boolean entryRequested;

    public final View view;

    public ApplyViewCallable(CoffeeMakerPlaylistViewModel coffeeMakerPlaylistViewModel, View view, boolean entryRequested) {
        this.viewModel = coffeeMakerPlaylistViewModel;
        this.view = view;
        this.entryRequested = entryRequested;
    }

    @Override
    public final Object call() {
        this.viewModel.onPlayStopPressed(this.view, this.entryRequested);
        // The result carries no data, since call is used only for its side effect.
        return null;
    }
}
