/*
 * Wraps CoffeeMakerPlaylistViewModel.onRunPressed as an Rx Func0 command body. Each call toggles
 * the playlist running flag and returns null.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels;

import rx.functions.Func0;

public final class PlaylistToggleCallable implements Func0 {
    public final CoffeeMakerPlaylistViewModel viewModel;

    @Override
    public final Object call() {
        this.viewModel.onRunPressed();
        return null;
    }

    public PlaylistToggleCallable(CoffeeMakerPlaylistViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
