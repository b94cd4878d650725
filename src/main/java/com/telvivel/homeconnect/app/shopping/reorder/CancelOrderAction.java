/*
 * Runs when the setup consumable item's button is pressed: it builds the setup URI from the
 * consumable icon name and appliance product type, routes it if the router accepts it, and returns
 * null.
 */
package com.telvivel.homeconnect.app.shopping.reorder;

import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;

import rx.functions.Func0;

public final class CancelOrderAction implements Func0 {
    public final ConsumableSettingsItems settingsItems;
    public final ConsumableEntity consumableEntity;

    public CancelOrderAction(ConsumableSettingsItems consumableSettingsItems, ConsumableEntity consumableEntity) {
        this.settingsItems = consumableSettingsItems;
        this.consumableEntity = consumableEntity;
    }

    @Override
    public final Object call() {
        this.settingsItems.cancelOrderAction(this.consumableEntity);
        return null;
    }
}
