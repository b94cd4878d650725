package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import rx.Observable;

/**
 * A bare settings item, without any further capabilities besides holding the basic settings item data.
 *
 */
public class DefaultSettingItemViewModel extends BaseSettingItemViewModel implements SettingItemContentViewModel {

    /**
     * Adds nothing to BaseSettingItemViewModel. It exists so the item can be told apart by its
     * SettingItemContentViewModel type.
     */
    public DefaultSettingItemViewModel(final List<ValueControlViewModel> widgets, final Observable<String> title,
                                        final Observable<Drawable> icon, final Observable<Boolean> visible) {
        super(widgets, title, icon, visible);
    }

}
