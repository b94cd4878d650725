/*
 * Wraps a toggle of the playlist's running state as an RxJava Func0: each call invokes
 * onToggleRunning on the captured view model and returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import rx.functions.Func0;

public final class EntryLoadCallable implements Func0 {

    public final CoffeeMakerPlaylistViewModel viewModel;

    public EntryLoadCallable(CoffeeMakerPlaylistViewModel coffeeMakerPlaylistViewModel) {
        this.viewModel = coffeeMakerPlaylistViewModel;
    }

    @Override
    public final Object call() {
        this.viewModel.onToggleRunning();
        return null;
    }
}
