/*
 * Represents a settings row backed by a boolean property. The displayed parts (title, icon,
 * caption, visibility, enabled state and title resource id) go to the base class. The boolean
 * property is kept and returned as the same instance the caller supplied.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.property.BaseProperty;

import rx.Observable;

/**
 * A item on the settings screen, which is mapped to a boolean value.
 *
 */
public class BooleanSettingItemViewModel extends BaseSettingDetailItemViewModel implements BooleanSettingViewModel {

    /**
     * Not observed or copied here, so reads and writes through the getter act on whatever property
     * the caller wired in.
     */
    private BaseProperty<Boolean> booleanState;

    public BooleanSettingItemViewModel(final List<ValueControlViewModel> widgets, final Observable<String> title,
                                       final Observable<Drawable> icon, final Observable<String> caption,
                                       final Observable<Boolean> visible, final Observable<Boolean> enabled,
                                       final BaseProperty<Boolean> booleanState, final int titleResId) {
        super(widgets, title, icon, caption, visible, enabled, titleResId);
        this.booleanState = booleanState;
    }

    @Override
    public BaseProperty<Boolean> getBooleanState() {
        return booleanState;
    }
}
