/*
 * Maps each zipped list of consumable items for ConsumableSettingsItems: every call clears the one
 * shared buffer, adds a header built from the items, appends them and returns that buffer.
 */
package com.telvivel.homeconnect.app.shopping.reorder;

import java.util.List;

import rx.functions.Func1;

public final class AppendItemsAction implements Func1 {
    public final ConsumableSettingsItems settingsItems;
    public final List buffer;

    public AppendItemsAction(ConsumableSettingsItems consumableSettingsItems, List list) {
        this.settingsItems = consumableSettingsItems;
        this.buffer = list;
    }

    @Override
    public final Object call(Object t) {
        this.settingsItems.appendItems(this.buffer, (List) t);
        return this.buffer;
    }
}
