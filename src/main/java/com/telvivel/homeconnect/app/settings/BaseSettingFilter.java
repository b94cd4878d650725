/*
 * Base for settings pages that show a list of setting rows narrowed by a selectable filter.
 * Subclasses supply the rows through createSettingItemsSource. This class keeps only the visible
 * rows, caches and shares the latest list, derives the distinct filter chips from the rows'
 * widgets and keeps searchText pointing at one of them. getSettingItems then combines the selected
 * filter with the cached list. A constructor subscription keeps presentationMode equal to the hub
 * connection state, which, together with the presentation mode setting, drives the hint row text
 * and observeFilterEnabled.
 */
package com.telvivel.homeconnect.app.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.VisibleSettingsFilter;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import ma.bindings.event.EventSource;
import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public abstract class BaseSettingFilter extends BaseViewModel implements SettingFilterItem {

    /**
     * Id of allSettingsFilter, which the constructor creates with its localized label.
     */
    public static final String ALL_SETTINGS_FILTER = "SETTING_FILTER_ALL_SETTINGS";

    @NonNull
    private final AppSettings appState;
    protected final EventSource<Object> actionCommand = EventSource.create();
    /**
     * Despite its name, holds the hub connected flag that the constructor subscription sets; it
     * starts false.
     */
    protected final BaseProperty<Boolean> presentationMode = new Value2<>(false);
    protected final Scheduler scheduler;

    /**
     * Id of the selected filter; while it is null, every row passes getSettingItems.
     */
    private final Value2<String> searchText = Value2.create();
    protected final ValueControlViewModel allSettingsFilter;

    /**
     * Guards creation of cachedSettingItems; the lazy build in getAllSettingItems locks on
     * lazySettingItems instead.
     */
    private final Object lock = new Object();
    private final AtomicReference<Object> lazySettingItems = new AtomicReference<>();
    private final UUID identifier = UUID.randomUUID();
    private Observable<List<SettingItemViewModel>> cachedSettingItems;

    protected abstract Observable<List<SettingItemViewModel>> createSettingItemsSource();

    public BaseSettingFilter(DatabaseManager databaseManager, ResourceHelper resourceHelper, AppSettings appState, Context context, HubBackendProvider multiHubService) {
        // Uses the computation scheduler for both subscribing and observing.
        this(databaseManager, resourceHelper, appState, context, multiHubService, Schedulers.computation());
    }

    public BaseSettingFilter(DatabaseManager databaseManager, ResourceHelper resourceHelper, @NonNull AppSettings appState, Context context, HubBackendProvider multiHubService, Scheduler scheduler) {
        super(databaseManager, resourceHelper, appState, context);
        this.scheduler = scheduler;
        this.appState = appState;
        allSettingsFilter = new ValueControlViewModel(ALL_SETTINGS_FILTER, resourceHelper.getString(R.string.settings_all_settings_filter_button_text));

        // combineLatest waits for each source once, and startWith gives the setting stream an
        // initial element so the connected flag is applied before the setting first emits.
        // PresentationModeCombiner returns the connected flag, so distinctUntilChanged skips
        // repeats: true, true, false sets presentationMode twice.
        binder.trackOn(
                Observable.combineLatest(
                        appState.getPresentationModeEnabled().observe().map(enabled -> Event2.of(appState, enabled)).startWith(Event2.of(null, false)),
                        multiHubService.observeConnected(), PresentationModeCombiner.INSTANCE
                ).distinctUntilChanged(),
                presentationMode::set,
                scheduler,
                scheduler
        );
    }

    @Override
    public int getBackgroundColor() {
        return resourceHelper.getColorInt(R.attr.backgroundColor);
    }

    /**
     * The hint row and the separator share hintVisible, so both show only while resolveHintText
     * returns text. Their widget lists are empty, so getSettingItems keeps them under every
     * filter.
     */
    private List<SettingItemViewModel> createSettingItems() {
        List<SettingItemViewModel> settingItems = ListUtils.listOf();

        Observable<Boolean> hintVisible = observeHintText().map(ObjectUtils::isNotNull);

        settingItems.add(new IconSettingItemViewModel(ListUtils.listOf(), observeHintText(), Observable.just(true), hintVisible, Observable.just(resourceHelper.getDrawableById(R.drawable.hint_icon)), Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor1)), Observable.just(R.style.font_status), R.id.setting_disable_description));
        settingItems.add(new IntegerValueItem(ListUtils.listOf(), Observable.just(resourceHelper.getColorInt(R.attr.onBackgroundColor3)), hintVisible, R.id.setting_separator));
        return settingItems;
    }

    // Built once on first access; the reference itself is stored to mark a null result.
    public List<SettingItemViewModel> getAllSettingItems() {
        Object setting = lazySettingItems.get();
        if (setting == null) {
            // The second read under the lock lets only the first of several racing threads build
            // the list.
            synchronized (lazySettingItems) {
                setting = lazySettingItems.get();
                if (setting == null) {
                    setting = createSettingItems();
                    if (setting == null) setting = lazySettingItems;
                    lazySettingItems.set(setting);
                }
            }
        }
        return (setting == lazySettingItems) ? null : (List<SettingItemViewModel>) setting;
    }

    @Override
    public EventSource getActionCommand() {
        return actionCommand;
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Keeps rows without widgets and rows with a widget whose id equals the selected id, or
        // every row when nothing is selected. With "A" selected, rows with widgets [A, B] and []
        // stay and a row with [C] is dropped.
        return Observable.combineLatest(searchText.observe(), getCachedSettingItems(), (searchValue, settings) -> ListUtils.filterToList(settings, settingItem -> settingItem.getWidgets().isEmpty() || ListUtils.anyMatch(settingItem.getWidgets(), filter -> searchValue == null || searchValue.equals(filter.getId()))));
    }

    private Observable<List<SettingItemViewModel>> getCachedSettingItems() {
        if (cachedSettingItems == null) {
            synchronized (lock) {
                if (cachedSettingItems == null) {
                    // Built once: replay(1) with refCount shares one subscription to the source
                    // while anyone listens and hands each new subscriber the last list;
                    // onBackpressureLatest keeps only the newest list for slow consumers.
                    Observable<List<SettingItemViewModel>> settingItems = VisibleSettingsFilter.filterVisibleOn(this.createSettingItemsSource(), this.scheduler);
                    cachedSettingItems = settingItems.replay(1, scheduler).refCount().onBackpressureLatest();
                }
            }
        }
        return cachedSettingItems;
    }

    @Override
    public UUID getIdentifier() {
        return identifier;
    }

    @Override
    public Observable<List<ValueControlViewModel>> getFilterItems() {
        return getCachedSettingItems().map(this::updateSelectedFilter);
    }

    /**
     * Flattens all rows' widgets and removes duplicates by equals, keeping first-seen order. If
     * nothing is selected, or the selected id is no longer present, the first filter is selected:
     * filters [X, Y] with "Z" selected switch to X. An empty list leaves the selection as it is.
     * Setting searchText here makes getSettingItems emit again.
     */
    private List updateSelectedFilter(List<SettingItemViewModel> items) {
        List<ValueControlViewModel> filter = ListUtils.flatMapToList(items, SettingItemViewModel:: getWidgets);
        Set<ValueControlViewModel> filterSet = new LinkedHashSet<>(filter);
        List<ValueControlViewModel> filterList = new ArrayList<>(filterSet);
        if (searchText.get() == null && !filterList.isEmpty()) {
            searchText.set(filterList.get(0).getId());
        } else if (searchText.get() != null && ListUtils.findFirst(filterList, this::matchesSelectedFilter) == null && !filterList.isEmpty()) {
            searchText.set(filterList.get(0).getId());
        }
        return filterList;
    }

    private Boolean matchesSelectedFilter(ValueControlViewModel filterViewModel) {
        return filterViewModel.getId().equals(searchText.get());
    }

    @Override
    public BaseProperty<String> getSearchText() {
        return searchText;
    }

    /**
     * Re-evaluated whenever either flag changes; repeats of the same text are dropped.
     */
    private Observable<String> observeHintText() {
        return Observable
                .combineLatest(
                        appState.getPresentationModeEnabled().observe(),
                        presentationMode.observe(),
                        (presentationModeEnabled, presentationModeConnected) -> resolveHintText(presentationModeEnabled, presentationModeConnected)
                )
                .distinctUntilChanged();
    }

    private String resolveHintText(Boolean presentationModeEnabled, Boolean presentationModeConnected) {
        // Presentation mode takes precedence. Without it, a missing hub connection shows the
        // unavailable text, and null hides the hint and separator rows.
        if (presentationModeEnabled) {
            return resourceHelper.getString(R.string.presentation_mode_settings_label);
        }
        else if (!presentationModeConnected) {
            return resourceHelper.getString(R.string.settings_hca_not_available);
        }
        return null;
    }

    /**
     * True only while the hub is connected and presentation mode is off.
     */
    protected Observable<Boolean> observeFilterEnabled() {
        return Observable.combineLatest(
                presentationMode.observe(),
                appState.getPresentationModeEnabled().observe(),
                (presentationModeConnected, presentationModeEnabled) -> presentationModeConnected && !presentationModeEnabled
        );
    }
}
