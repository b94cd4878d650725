/*
 * String constants name the consumable ordering tabs and a dishwasher tab key; the private
 * constructor blocks instantiation.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering;

public final class ConsumableOrderingTabs {
    private ConsumableOrderingTabs() {
    }

    public static final String ORDER_TAB = "order";
    public static final String MANAGE_TAB = "manage";
    public static final String SETUP_TAB = "setup";
    public static final String DISHWASHER_TAB_KEY = "DISHWASHER_TABS";
}
