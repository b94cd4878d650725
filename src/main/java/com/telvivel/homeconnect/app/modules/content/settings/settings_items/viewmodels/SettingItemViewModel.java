package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import rx.Observable;

/**
 * Basis view models for information and control widgets.
 *
 */
public interface SettingItemViewModel {

    /**
     * Icon reference.
     *
     * @return the icon.
     */
    Observable<Drawable> getIcon();

    /**
     * The title or label of this item.
     *
     * @return the title.
     */
    Observable<String> getTitle();

    /**
     * Is it visible.
     *
     * @return true if it is visible. Should be true by default
     */
    Observable<Boolean> isVisible();

    /**
     * List of value control view models display directly next to the item.
     * Hint: null values are not allowed, instead {@link java.util.Collections#emptyList()} should be used when no
     * item or icon should be displayed.
     *
     * @return list of value control view models.
     */
    List<ValueControlViewModel> getWidgets();

}
