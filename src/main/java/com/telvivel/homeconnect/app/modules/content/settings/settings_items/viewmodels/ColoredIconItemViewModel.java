package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import rx.Observable;

/**
 * Interface for {@link SettingDetailItemViewModel} with a {@link Drawable} icon with a background.
 */

public interface ColoredIconItemViewModel extends SettingDetailItemViewModel{

    /**
     * {@link Observable} for the {@link Drawable} which should be used as icon for this item.
     */
    Observable<Drawable> icon();

    /**
     * {@link Observable} for the color which should be applied to the icon.
     */
    Observable<Integer> iconColor();

    /**
     * {@link Observable} for the color which should be applied to the background behind the icon.
     */
    Observable<Integer> backgroundColor();

}
