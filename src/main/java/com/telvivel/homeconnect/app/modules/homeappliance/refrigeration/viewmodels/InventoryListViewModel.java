/*
 * Shows the refrigerator inventory as a filterable list under a category-and-filter bar. After
 * initialize, the account's inventory items for the appliance's product type are loaded, kept live
 * through each item's change events and stored sorted in allItems. allItems feeds the product
 * filters (one per item category) and the location filters (fridge and freezer). Combined with the
 * selected category, the selected feature and the search text, it also produces filteredItems.
 * getItems turns filteredItems into InventoryItemViewModel rows. The bar's category options are
 * the product filters, and its feature options are the location filters.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.category_and_filter.CategoryAndFilterBarViewModelImpl;
import com.telvivel.homeconnect.app.widgets.category_and_filter.FilterOption;
import com.telvivel.homeconnect.app.widgets.viewmodels.ListControlItemViewModel;

import java.util.Collections;
import java.util.List;

import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class InventoryListViewModel extends CategoryAndFilterBarViewModelImpl implements RefrigerationViewModel {

    /**
     * Compared against item serial numbers: only items whose serial number equals one of these
     * constants get a location filter.
     */
    public static final String FRIDGE_LOCATION = "fridge";
    public static final String FREEZER_LOCATION = "freezer";

    /**
     * allItems and filteredItems start as empty lists, while the two filter properties are created
     * without an initial value.
     */
    private final BaseProperty<List<InventoryItem>> allItems = Value2.create(ListUtils.listOf(new InventoryItem[0]));
    private final BaseProperty<List<InventoryItem>> filteredItems = Value2.create(ListUtils.listOf(new InventoryItem[0]));
    private final BaseProperty<List<FilterOption>> productFilters = Value2.create();
    private final BaseProperty<List<FilterOption>> locationFilters = Value2.create();

    private final RestClient restClient;
    private final ApplianceInfoProvider applianceModel;
    private final NotificationActionRouter actionHandler;
    private final HomeApplianceData applianceDataSource;

    @NonNull
    private final FeatureToggleProvider viewModelSettings;

    public InventoryListViewModel(DatabaseManager databaseManager,
                                  ResourceHelper resourceHelper,
                                  Context context,
                                  String applianceId,
                                  EventBus eventBus,
                                  @NonNull FeatureToggleProvider settings,
                                  @NonNull AppSettings appSettings,
                                  TrackingManager trackingManager,
                                  RestClient restClient,
                                  NotificationActionRouter actionHandler,
                                  HomeApplianceData applianceDataSource,
                                  @Nullable ApplianceInfoProvider applianceModel) {
        super(databaseManager, resourceHelper, appSettings, context, applianceId, eventBus, trackingManager);
        this.restClient = restClient;
        this.actionHandler = actionHandler;
        this.applianceDataSource = applianceDataSource;
        this.applianceModel = applianceModel;
        this.viewModelSettings = settings;
        // Replaces the inherited bar styling: item text uses the list-enum text selector, and
        // active elements use the theme's primaryColor attribute.
        itemTextSelector = R.color.list_enum_control_dialog_item_hcblue_text_selector;
        activeColor = R.attr.primaryColor;
    }

    @NonNull
    private List<FilterOption> createProductFilters(@NonNull List<InventoryItem> items) {
        // Each item with a category adds one option, keyed by the category's icon name and titled
        // from resources. The repeats this produces are passed to ListUtils.distinct.
        List<FilterOption> filters = ListUtils.listOf(new FilterOption[0]);
        for (InventoryItem item : items) {
            CategoryEntity category = item.getCategory();
            if (category != null) {
                String categoryKey = category.getIconName();

                String categoryTitle = resourceHelper.getCategoryTitle(categoryKey);
                filters.add(new FilterOption(categoryTitle, ListUtils.listOf(categoryKey)));
            }
        }

        return ListUtils.distinct(filters);
    }

    @NonNull
    private List<FilterOption> createLocationFilters(@NonNull List<InventoryItem> items) {
        List<FilterOption> filters = ListUtils.listOf(new FilterOption[0]);
        for (InventoryItem item : items) {
            // Items whose serial number is neither "fridge" nor "freezer" add no location option.
            String fridgeFreezerSerialNumber = item.getSerialNumber();
            String locationName = getLocationName(fridgeFreezerSerialNumber);
            if (locationName != null) {
                filters.add(new FilterOption(locationName, ListUtils.listOf(fridgeFreezerSerialNumber)));
            }
        }

        return ListUtils.distinct(filters);
    }

    private Observable<List<InventoryItem>> createFilteredItemsObservable() {
        // Re-filters whenever the items, the selected category (product filter), the selected
        // feature (location filter) or the search text change. combineLatest waits until each of
        // the four has emitted once.
        return Observable.combineLatest(allItems.observe(),
                selectedCategory.observe(),
                selectedFeature.observe(),
                searchText.observe(),
                (items, activeProductFilter, activeLocationFilter, search) -> filterItems(items, activeProductFilter, activeLocationFilter, search));
    }

    private Observable<List<InventoryItem>> loadSortedItems() {
        // switchMap drops the per-item subscriptions of the previous list when the account emits a
        // new item list.
        return applianceDataSource.getAccount().getInventoryItemsObservableForHomeAppliance(applianceDataSource.getProductTypeName()).switchMap(itemEvents -> {
            // Each item's change stream starts with the item itself, so combineLatest can emit at
            // once; every later change to any item re-emits the full list.
            List liveItems = ListUtils.mapToList(itemEvents, item -> item.getRelatedChanges().asObservable().startWith(Event2.of(item, item)).map(Event2::getValue));
            if (!ListUtils.isNullOrEmpty(liveItems)) {
                // A change to any single item rebuilds and re-sorts the whole list with
                // ItemComparator.
                return Observable.combineLatest(liveItems, values -> {
                    List<InventoryItem> unsortedItems = ListUtils.listOf(new InventoryItem[0]);
                    for (Object v : values) {
                        unsortedItems.add((InventoryItem) v);
                    }

                    Collections.sort(unsortedItems, new Comparators.ItemComparator());
                    return unsortedItems;
                });
            } else {
                // combineLatest over an empty list of sources emits nothing, so an empty inventory
                // is emitted explicitly. That emission is what lets onItemsUpdated reset the
                // filters.
                List<InventoryItem> emptyList = ListUtils.listOf(new InventoryItem[0]);
                return Observable.just(emptyList);
            }
        });
    }

    @Override
    @NonNull
    protected ObservableValue<List<FilterOption>> featureChoices() {
        return Value2.create();
    }

    @Nullable
    private String getLocationName(String fridgeFreezerSerialNumber) {
        if (FRIDGE_LOCATION.equals(fridgeFreezerSerialNumber)) {
            return resourceHelper.getString(R.string.inventory_item_location_fridge);
        }

        if (FREEZER_LOCATION.equals(fridgeFreezerSerialNumber)) {
            return resourceHelper.getString(R.string.inventory_item_location_freezer);
        }

        return null;
    }

    private boolean matchesProductFilter(InventoryItem item, FilterOption productFilter) {
        // A null filter means none is selected, and every item matches. With a filter set, an item
        // without a category never matches.
        boolean isMatch = productFilter == null;
        if (!isMatch) {
            CategoryEntity category = item.getCategory();
            if (category != null) {
                String categoryKey = category.getIconName();
                isMatch = productFilter.getKeywords().contains(categoryKey);
            }
        }

        return isMatch;
    }

    private boolean matchesLocationFilter(InventoryItem item, FilterOption locationFilter) {
        // Same rule as the product filter: null matches all, and an item with an empty serial
        // number fails any selected location.
        boolean isMatch = locationFilter == null;
        if (!isMatch) {
            String fridgeFreezerSerialNumber = item.getSerialNumber();
            if (!TextUtils.isEmpty(fridgeFreezerSerialNumber)) {
                isMatch = locationFilter.getKeywords().contains(fridgeFreezerSerialNumber);
            }
        }

        return isMatch;
    }

    private boolean matchesSearchText(InventoryItem item, String text) {
        // Case-insensitive substring match on the allocation name, so "mil" matches "Milk". An
        // empty search matches all items, and an item without an allocation name fails any
        // non-empty search.
        boolean isMatch = TextUtils.isEmpty(text);
        if (!isMatch) {
            String allocationName = item.getAllocationName();
            if (!TextUtils.isEmpty(allocationName)) {
                isMatch = allocationName.toLowerCase().contains(text.toLowerCase());
            }
        }

        return isMatch;
    }

    private List filterItems(List<InventoryItem> allItems, FilterOption productFilter, FilterOption locationFilter, String searchText) {
        // Keeps only items that pass the search, product and location checks together.
        return ListUtils.filterToList(allItems, item -> matchesFilters(searchText, productFilter, locationFilter, item));
    }

    private List createItemViewModels(List<InventoryItem> filteredItems) {
        return ListUtils.mapToList(filteredItems, item -> createItemViewModel(item));
    }

    private void updateProductFilters(List allItems) {
        this.productFilters.set(createProductFilters(allItems));
    }

    private void updateLocationFilters(List allItems) {
        this.locationFilters.set(createLocationFilters(allItems));
    }

    private void onItemsUpdated(List allItems) {
        // Only an empty or null list resets; a smaller non-empty list keeps the current
        // selections.
        if (ListUtils.isNullOrEmpty(allItems)) {
            resetFilters();
        }
    }

    private ListControlItemViewModel createItemViewModel(InventoryItem item) {
        HomeApplianceData haData = applianceDataSource;

        // The appliance group key is null when no appliance data source was given.
        return new InventoryItemViewModel(context,
                resourceHelper,
                eventBus,
                restClient,
                actionHandler,
                viewModelSettings,
                item,
                tracker,
                applianceModel,
                haData != null ? haData.getApplianceGroupKey() : null);
    }

    private Boolean matchesFilters(String searchText,
                                   FilterOption productFilter,
                                   FilterOption locationFilter,
                                   InventoryItem item) {
        boolean isMatchText = matchesSearchText(item, searchText);
        boolean isProductMatch = matchesProductFilter(item, productFilter);
        boolean isLocationMatch = matchesLocationFilter(item, locationFilter);

        return isMatchText && isProductMatch && isLocationMatch;
    }

    @NonNull
    @Override
    public Observable<Boolean> observeSearchVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<List<ListControlItemViewModel>> getItems() {
        // Every filteredItems emission creates a fresh row view model for each item in the list.
        return filteredItems.observe().map(list -> createItemViewModels(list));
    }

    @Override
    public Action1<ListControlItemViewModel> getItemClickConsumer() {
        return null;
    }

    @Override
    @NonNull
    protected ObservableValue<List<FilterOption>> categoryOptions() {
        return productFilters;
    }

    @Override
    @NonNull
    protected ObservableValue<List<FilterOption>> featureOptions() {
        return locationFilters;
    }

    @Override
    @NonNull
    protected ObservableValue<List<FilterOption>> keywordOptions() {
        return Value2.create();
    }

    @Override
    protected Observable<?> searchTextSource() {
        // Changes of the filtered list are what the base class receives as its search-text source.
        return filteredItems.observe();
    }

    @Override
    protected int resultCount() {
        // A null filtered list counts as zero results.
        List<InventoryItem> list = filteredItems.get();
        return list != null ? list.size() : 0;
    }

    @Override
    public void initialize() {
        // The base class is initialized first. No items load and no filtering runs until the
        // subscriptions below are tracked.
        super.initialize();

        binder.track(loadSortedItems(), allItems::set);
        // filteredItems is derived from allItems, which the line above fills. Both filter lists
        // and the empty-list reset also listen to allItems.
        binder.track(createFilteredItemsObservable(), filteredItems::set);
        binder.track(allItems.observe(), this::updateProductFilters);
        binder.track(allItems.observe(), this::updateLocationFilters);
        binder.track(allItems.observe(), this::onItemsUpdated);
    }
}
