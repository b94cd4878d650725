/*
 * Func0 wrapper that, when called, runs the inventory item view model's onSaveClicked callback and
 * returns null; no other state.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import rx.functions.Func0;

public final class SaveClickedAction implements Func0 {
    public final InventoryItemViewModel viewModel;

    public SaveClickedAction(InventoryItemViewModel inventoryItemViewModel) {
        this.viewModel = inventoryItemViewModel;
    }

    @Override
    public final Object call() {
        this.viewModel.onSaveClicked();
        return null;
    }
}
