package com.quatato.menu.dispatch;

import android.view.View;

import com.quatato.utils.ViewNode;

/**
 * A card is captured as one clickable view, through its click listener as any other view.
 */
public class CardViewBinder extends FallbackBinder {
    /**
     * Behaves exactly as FallbackBinder; only the type differs.
     */
    private CardViewBinder(View.OnClickListener listener, ViewNode viewNode) {
        super(listener, viewNode);
    }
}
