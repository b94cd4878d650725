/*
 * Setting cell that shows a colored icon supplied by the caller instead of the base title and
 * icon. It gives the base class a null title and a null icon and keeps its own icon, foreground
 * color and background color streams. It returns these unchanged through the colored icon
 * accessors.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import rx.Observable;

/**
 * Setting cell with an icon
 */
public class IconSettingItemViewModel extends BaseSettingDetailItemViewModel implements ColoredIconItemViewModel {
    private final Observable<Drawable> icon;
    private final Observable<Integer> primaryColor;
    private final Observable<Integer> secondaryColor;

    public IconSettingItemViewModel(List<ValueControlViewModel> valueControlViewModels,
                                    Observable<? extends CharSequence> description,
                                    Observable<Boolean> enabledObservable,
                                    Observable<Boolean> visibilityObservable,
                                    Observable<Drawable> icon,
                                    Observable<Integer> iconColor,
                                    Observable<Integer> iconBackgroundColor,
                                    int order) {
        // The base receives single null emissions for title and icon, so the icon reaches the view
        // only through icon().
        super(valueControlViewModels, Observable.<String>just(null), Observable.<Drawable>just(null), description, enabledObservable, visibilityObservable, order);
        this.icon = icon;
        primaryColor = iconColor;
        secondaryColor = iconBackgroundColor;
    }

    @Override
    public Observable<Drawable> icon() {
        return icon;
    }

    @Override
    public Observable<Integer> iconColor() {
        return primaryColor;
    }

    @Override
    public Observable<Integer> backgroundColor() {
        return secondaryColor;
    }
}
