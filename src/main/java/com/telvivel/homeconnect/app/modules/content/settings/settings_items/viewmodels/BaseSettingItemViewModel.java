/*
 * Holds the data of one settings item: its value-control widgets and observable streams for the
 * icon, title and visibility. All four are fixed at construction and returned unchanged by the
 * getters.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

import rx.Observable;

/**
 * Base implementation for {@link SettingItemViewModel}.
 *
 */
public class BaseSettingItemViewModel implements SettingItemViewModel {

    private final List<ValueControlViewModel> widgets;
    private final Observable<Drawable> icon;
    private final Observable<String> title;
    private final Observable<Boolean> visible;

    public BaseSettingItemViewModel(final List<ValueControlViewModel> widgets,
                                    final Observable<String> title,
                                    final Observable<Drawable> icon,
                                    final Observable<Boolean> visible) {
        // The interface forbids null widget lists, so null is swapped for ListUtils.listOf(). A
        // non-null list is kept as the same instance, not copied, so later changes by the caller
        // show through getWidgets.
        this.widgets = (null == widgets) ? ListUtils.listOf() : widgets;
        // Title, icon and visibility are stored as given with no null check, so a null passed here
        // comes back from the matching getter.
        this.title = title;
        this.icon = icon;
        this.visible = visible;
    }

    @Override
    public Observable<Drawable> getIcon() {
        return icon;
    }

    @Override
    public Observable<String> getTitle() {
        return title;
    }

    @Override
    public List<ValueControlViewModel> getWidgets() {
        // This returns the list chosen in the constructor, either the caller's own list or the
        // ListUtils.listOf() replacement.
        return widgets;
    }

    @Override
    public Observable<Boolean> isVisible() {
        return visible;
    }
}
