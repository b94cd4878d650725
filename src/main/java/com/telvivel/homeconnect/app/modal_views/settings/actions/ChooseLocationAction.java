/*
 * Func0 wrapper that, when called, runs the inventory item view model's onChooseLocation callback
 * and returns null; it holds no other state.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import rx.functions.Func0;

public final class ChooseLocationAction implements Func0 {
    public final InventoryItemViewModel viewModel;

    public ChooseLocationAction(InventoryItemViewModel inventoryItemViewModel) {
        this.viewModel = inventoryItemViewModel;
    }

    @Override
    public final Object call() {
        this.viewModel.onChooseLocation();
        return null;
    }
}
