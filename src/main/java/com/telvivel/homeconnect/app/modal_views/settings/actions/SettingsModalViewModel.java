/*
 * Base for settings modals: subclasses supply raw setting items through createSettingItems, and
 * getSettingItems passes them through VisibleSettingsFilter on a scheduler fixed at construction,
 * by default the RxJava computation scheduler. It also sets defaults shared by subclasses:
 * automatic visibility off, a null title that the header reuses, and a priority read as the colour
 * int of the theme's backgroundColor attribute.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.VisibleSettingsFilter;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public abstract class SettingsModalViewModel extends AbstractModalView implements RedLabelModalContract {
    protected final Scheduler scheduler;

    protected abstract Observable<List<SettingItemViewModel>> createSettingItems();

    public int getPriority() {
        return resources.getColorInt(R.attr.backgroundColor);
    }

    @Override
    public Observable<Boolean> isAutomaticVisible() {
        return Observable.just(Boolean.FALSE);
    }

    public Observable<String> getTitle() {
        // Emits a single null, which the header inherits unless a subclass overrides getTitle.
        return Observable.just(null);
    }

    /**
     * The header shows the modal's title.
     */
    @Override
    public Observable<String> getHeaderText() {
        return getTitle();
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // createSettingItems is invoked anew on every call, so each caller gets its own filtered
        // stream.
        return VisibleSettingsFilter.filterVisibleOn(createSettingItems(), this.scheduler);
    }

    public SettingsModalViewModel(Context context, ResourceHelper resourceHelper) {
        this(context, resourceHelper, Schedulers.computation());
    }

    public SettingsModalViewModel(Context context, ResourceHelper resourceHelper, Scheduler scheduler) {
        super(context, resourceHelper);
        this.scheduler = scheduler;
    }
}
