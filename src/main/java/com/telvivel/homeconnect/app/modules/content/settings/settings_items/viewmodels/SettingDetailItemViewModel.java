/*
 * Contract for a detail row in the settings list: its order, description, reactive state flags,
 * and the attribute and style resources used to draw it.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.AttrRes;
import androidx.annotation.StyleRes;

import rx.Observable;

public interface SettingDetailItemViewModel extends SettingItemViewModel {
    // region Template Methods
    Observable<Boolean> isInteractable();

    /**
     * Unlike getBackgroundColorAttr, this is a stream of an attribute id rather than a single
     * fixed id.
     */
    Observable<Integer> getSecondaryBackgroundColor();
    // endregion

    /**
     * Item order.
     */
    int getOrder();

    Observable<Boolean> isSelectable();

    // region States

    /**
     * Description text
     */
    Observable<CharSequence> getDescription();
    // endregion

    // region States2

    Observable<Boolean> isSettable();

    /**
     * BaseSettingDetailItemViewModel derives every other state flag from this stream.
     */
    Observable<Boolean> isEnabled();

    Observable<Boolean> isReadable();

    Observable<Boolean> isChangeable();
    // endregion

    // region Visual Settings
    @AttrRes
    int getBackgroundColorAttr();

    /**
     * Returns a style id for regular text.
     */
    @StyleRes
    int getStatusStyle();

    /**
     * Returns a style id for small text strings.
     */
    @StyleRes
    int getCaptionStyle();
    // endregion

    Observable<Boolean> isBottomEnabled();
}
