package com.telvivel.homeconnect.app.widgets.mcp;

import java.util.List;

import rx.functions.Func2;

/**
 * Stateless, so a single shared INSTANCE is used.
 */
public final class SetSelectedIndexAction implements Func2 {

    public static final SetSelectedIndexAction INSTANCE = new SetSelectedIndexAction();

    private SetSelectedIndexAction() {
    }

    // Applies the index to the item list and passes the index through
    @Override
    public final Object call(Object itemsValue, Object indexValue) {
        List items = (List) itemsValue;
        Integer index = (Integer) indexValue;
        // Updates the list's selection state, then passes the index through unchanged.
        HorizontalWheelItemWidgetBase.updateSelectedIndex(items, index);
        return (index);
    }
}
