package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.f_2;
import androidx.annotation.r0;

import rx.Observable;

public interface SettingItemViewModel2 extends SettingItemViewModel {
    // region Template Methods
    Observable<Boolean> isInteractable();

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

    Observable<Boolean> isEnabled();

    Observable<Boolean> isReadable();

    Observable<Boolean> isChangeable();
    // endregion

    // region Visual Settings
    @f_2
    int getBackgroundColorAttr();

    /**
     * Returns a style id for regular text.
     */
    @r0
    int getStatusStyle();

    /**
     * Returns a style id for small text strings.
     */
    @r0
    int getCaptionStyle();
    // endregion

    Observable<Boolean> isVisible2();
}
