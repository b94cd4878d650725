/*
 * Func0 wrapper that, when called, runs the inventory item view model's onChooseCategory callback
 * and returns null; it holds no other state.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import rx.functions.Func0;

public final class ChooseCategoryAction implements Func0 {
    public final InventoryItemViewModel viewModel;

    public ChooseCategoryAction(InventoryItemViewModel inventoryItemViewModel) {
        this.viewModel = inventoryItemViewModel;
    }

    @Override
    public final Object call() {
        this.viewModel.onChooseCategory();
        return null;
    }
}
