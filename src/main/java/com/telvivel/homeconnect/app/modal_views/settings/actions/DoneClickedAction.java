/*
 * Func0 wrapper that, when called, runs the inventory item view model's onDoneClicked callback and
 * returns null; no other state.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import rx.functions.Func0;

public final class DoneClickedAction implements Func0 {
    public final InventoryItemViewModel viewModel;

    public DoneClickedAction(InventoryItemViewModel inventoryItemViewModel) {
        this.viewModel = inventoryItemViewModel;
    }

    @Override
    public final Object call() {
        this.viewModel.onDoneClicked();
        return null;
    }
}
