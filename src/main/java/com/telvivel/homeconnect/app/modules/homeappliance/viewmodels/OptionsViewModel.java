/*
 * Collects an appliance's option list items into one program-group entry for the control panel.
 * Besides exposing the items, it derives three things. The filter names are those whose keyword at
 * least one option uses. The description items are the available ones that match the user's chosen
 * filter. The description text follows the most recent change among those items. The chosen filter
 * is held in selectedFilter, which is exposed as the name holder and drives getDescriptionItems.
 * Forecasts, titles and the filter-to-keyword map all come from the appliance view model.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.mcp.DescriptionItem;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.ProgramGroupModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import rx.Observable;

public class OptionsViewModel implements ProgramGroupModel {
    private final static String IDENTIFIER = "OptionsViewModelIdentifier";
    /**
     * An equal value is not set again, so subscribers of observe() do not recompute the filtered
     * item list for a repeated filter.
     */
    private final Value2<String> selectedFilter = new Value2<String>() {
        @Override
        public void set(String value) {
            // Only propagate actual changes of the filter
            if (!ObjectUtils.isEqual(value, get())) {
                super.set(value);
            }
        }
    };
    final ResourceHelper resources;
    private final HomeApplianceViewModel applianceViewModel;
    private final List<ListItem<? extends McpItemModel>> options;

    public OptionsViewModel(ResourceHelper resources, HomeApplianceViewModel applianceViewModel,
                            List<ListItem<? extends McpItemModel>> options) {
        this.resources = resources;
        this.applianceViewModel = applianceViewModel;
        this.options = options;
    }

    private List filterOptions(List items, String filter, Boolean hasFilters) {
        return ListUtils.filterToList(items, item -> matchesFilter(filter, hasFilters, (DescriptionItem) item));
    }

    private Boolean matchesFilter(String filter, Boolean hasFilters, DescriptionItem item) {
        // The filter name is mapped to a keyword. An item passes when filtering is off, when the
        // filter has no keyword or an empty one, or when the item's current model lists that
        // keyword among its feature-asset keywords. Example: with filter X mapped to k, only items
        // whose model keywords contain k remain.
        String keyword = applianceViewModel.getOptionFilterKeywords().get(filter);
        return !hasFilters || keyword == null
                || keyword.isEmpty()
                || ((List) ((McpItemModel) item.getModel().get()).featureAssetKeywords().get()).contains(keyword);
    }

    @Override
    public BaseProperty<String> getNameHolder() {
        return selectedFilter;
    }

    @Override
    public Observable<Boolean> isSelectable() {
        // Filtering is selectable only when at least one filter name is in use. A null or empty
        // filter list means it is not selectable.
        return getFilters().map(o -> o != null && !o.isEmpty());
    }

    @Override
    public String getSubtitle() {
        return applianceViewModel.getMcpOptionsAddIndicator();
    }

    /**
     * Filters the list of options to only provide the available options matching
     * filter specified by the user.
     * @return the list of filtered options
     */
    @Override
    public Observable<List<DescriptionItem<? extends McpItemModel>>> getDescriptionItems() {
        // Extract only DescriptionItems from options, as others do not have a description.
        final List<ListItem<? extends McpItemModel>> items = ListUtils.filterToList(
                options,
                item -> item instanceof DescriptionItem);
        // The inner combineLatest turns the per-item availability flags into the list of available
        // items. The outer one re-applies the filter whenever availability, the chosen filter or
        // selectability changes. combineLatest emits only after each of its sources has emitted
        // once.
        return Observable.combineLatest(
                Observable.combineLatest(
                        ListUtils.mapToList(items, ListItem::isAvailable),
                        os -> {
                            List<DescriptionItem<? extends McpItemModel>> l = ListUtils.listOf();
                            // os[i] is the availability of items.get(i), because the availability
                            // streams were mapped from items in the same order.
                            for (int i = 0; i < os.length; i++) {
                                if ((Boolean) os[i]) {
                                    l.add((DescriptionItem<? extends McpItemModel>) items.get(i));
                                }
                            }
                            return l;
                        }),
                selectedFilter.observe(),
                this.isSelectable(),
                (availableItems, filter, hasFilters) -> filterOptions(availableItems, filter, hasFilters)
        );
    }

    @NonNull
    @Override
    public ObservableValue<List<String>> featureAssetKeywords() {
        // Creates a new, empty keyword property on each call. The group itself carries no
        // feature-asset keywords.
        return Value2.create(ListUtils.listOf());
    }

    @Override
    public Observable<Integer> getEnergyForecast() {
        return applianceViewModel.getEnergyForecast();
    }

    @Override
    public String getEnergyForecastText() {
        return applianceViewModel.getEnergyForecastText();
    }

    @Override
    public Observable<List<String>> getFilters() {
        // One stream per option, carrying its current model's keywords. switchMap drops the old
        // model's keywords when the model is replaced.
        final List<Observable<List<String>>> featureObs = ListUtils.mapToList(options, option ->
                option.getModel().observe().switchMap(model -> model.featureAssetKeywords().observe())
        );
        final Map<String, String> optionFilterKeywords = applianceViewModel.getOptionFilterKeywords();
        // Whenever zipList emits the per-option keyword lists, they are flattened and
        // deduplicated. Each filter name is then kept, in the key set's order, only if its mapped
        // keyword is among them. Example: with the map {A to k1, B to k2} and options that use
        // only k1, the result is [A].
        return RxUtils.zipList(featureObs, allAvailableFeatures -> {
            // listUsed is the list of all keywords from options
            List<String> listUsed = ListUtils.flatMapToList(allAvailableFeatures, ListPassThroughFunc.INSTANCE);
            // setUsed includes only the unique keywords used in listUsed
            Set<String> setUsed = new LinkedHashSet<>(listUsed);
            return ListUtils.mapNonNullToList(optionFilterKeywords.keySet(), key ->
                    setUsed.contains(optionFilterKeywords.get(key)) ? key : null
            );
        });
    }

    @Override
    public Observable<Drawable> getIcon() {
        // No group icon: a single null is emitted.
        return Observable.just(null);
    }

    @Override
    public List<ListItem<? extends McpItemModel>> getOptions() {
        return options;
    }

    @Override
    public String getSimpleViewTitle() {
        return applianceViewModel.getMcpOptionsSimpleTitle();
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.multicontrolpanel_options_title);
    }

    @Override
    public Observable<Integer> getWaterForecast() {
        return applianceViewModel.getWaterForecast();
    }

    @Override
    public String getWaterForecastText() {
        return applianceViewModel.getWaterForecastText();
    }

    @Override
    public Observable<Boolean> isAvailable() {
        List<Observable<Boolean>> observables = new ArrayList<>();
        for (ListItem<? extends McpItemModel> option : options) {
            observables.add(option.isAvailable());
        }
        // Each option's availability stream is passed to RxUtils.orAll. isUiEnabled below does the
        // same with the enabled streams.
        return RxUtils.orAll(observables);
    }

    @Override
    public Observable<Boolean> isUiEnabled() {
        List<Observable<Boolean>> observables = new ArrayList<>();
        for (ListItem<? extends McpItemModel> option : options) {
            observables.add(option.isEnabled());
        }
        return RxUtils.orAll(observables);
    }

    @Override
    public Observable<Spanned> getDescriptionText() {
        // switchOnNext drops the previous description subscription each time the list of
        // description items changes. With exactly one item, its description stream is passed
        // through as it is.
        return Observable.switchOnNext(getDescriptionItems().map(
                items -> {
                    List<Observable<Spanned>> observables = ListUtils.mapToList(items, DescriptionItem::getDescription);
                    if (observables.size() == 1) {
                        return observables.get(0);
                    } else {
                        // skip(1) drops each description's first emission, so the merge carries
                        // only later changes, and startWith(null) gives it a starting value. Until
                        // a change arrives, the text is the first non-null description from
                        // zipList. After that, the most recently changed description is shown.
                        // Example: A starts with null and B with "b", so "b" is shown. If A then
                        // emits "a", "a" is shown.
                        List<Observable<Spanned>> laterDescriptions = ListUtils.mapToList(observables, desc -> desc.skip(1));
                        Observable<List<Spanned>> activeDescriptions =
                                RxUtils.zipList(observables, ListConsumer.INSTANCE);
                        return Observable.combineLatest(Observable.merge(laterDescriptions).startWith((Spanned) null), activeDescriptions,
                                (desc, selected) -> desc != null ? desc : ListUtils.findFirst(selected, ObjectUtils::isNotNull));
                    }
                }));
    }

    @Override
    public boolean showEnergyForecast() {
        return applianceViewModel.hasEnergyForecast();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIdentifier() {
        // The same identifier is shared by all instances of this group.
        return IDENTIFIER;
    }

    @Override
    public int getLayoutIdentifier() {
        return R.id.mcp_options_other;
    }

    @Nullable
    @Override
    public String getPropertyKey() {
        return null;
    }

    @Override
    public void shutdown() {
        // nothing to do
    }
}
