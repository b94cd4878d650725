/*
 * Holds the category and filter bar's state and turns it into what the view binds to. The selected
 * category, feature, keyword list, feature list, search text and search flag live in BaseProperty
 * fields, while subclasses supply the option lists, the summary trigger stream and the result
 * count through abstract methods. Button taps arrive through small Func1 wrappers inside
 * FunctionCommands and reach the onXClicked methods. Those then post a dialog or alert on the
 * EventBus, fire an EventSource so the view opens its own selection, reset every filter, or flip
 * search. Dialog results come back through the select methods, which resolve choices against the
 * current option lists.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.StateSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.AlertParams;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingEvent;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.drawables.MultiStateDrawable;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.widgets.AlertView;
import com.telvivel.homeconnect.app.widgets.FilterKeywordsAlertView;
import com.telvivel.homeconnect.app.widgets.popup.PopupOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

@SuppressWarnings("CheckReturnValue")
public abstract class CategoryAndFilterBarViewModelImpl extends BaseViewModel implements CategoryAndFilterBarViewModel {

    /**
     * Tag sent with the keyword and preparation alert posted on the EventBus.
     */
    private static final String SELECTION_POPUP_TAG = "CATEGORY_FILTER_BAR_SELECTION_POPUP";
    /**
     * LIST_SEPARATOR joins names inside one list fragment and FIELD_SEPARATOR joins fragments in
     * the summary, giving text such as "Rice, Egg | quick".
     */
    private static final String LIST_SEPARATOR = ", ";
    private static final String FIELD_SEPARATOR = " | ";

    /**
     * Screen name sent with every tracking event from trackFilterType.
     */
    private final String screenName;

    /**
     * Theme attributes resolved to colors in createColorStateList: backgroundColor2 tints disabled
     * icons and backgroundColor1 is the fallback tint.
     */
    protected final int backgroundColor1 = R.attr.onBackgroundColor1;

    protected final int backgroundColor2 = R.attr.onBackgroundColor2;

    /**
     * Color resource the single-select dialog returns from getTextColorRes; being protected and
     * non-final, a subclass can replace it before a dialog is built.
     */
    protected int itemTextSelector = R.color.list_enum_control_dialog_item_hcorange_text_selector;

    /**
     * Theme attribute used for activated and pressed icon tints, the keyword alert's active item
     * and region colors, and getActiveColor.
     */
    protected int activeColor = R.attr.warningColor;

    /**
     * When true, category and feature taps open a dialog here; when false they set a request flag
     * and fire an event source instead.
     */
    protected final BaseProperty<Boolean> categorySelectionOpen = Value2.create(false);

    /**
     * Only passes a value to super.set when it differs from the current one by
     * ObjectUtils.isEqual, so reselecting the same category or resetting an already empty one does
     * not reach super.set.
     */
    protected final BaseProperty<FilterOption> selectedCategory = new Value2<FilterOption>() {
        @Override
        public void set(FilterOption value) {
            if (!ObjectUtils.isEqual(value, get())) {
                super.set(value);
            }
        }
    };

    /**
     * Set true by showCategoryAlert and back to false by dismissCategoryRequest;
     * observeCategoryRequested exposes it.
     */
    protected final BaseProperty<Boolean> categoryOpenRequested = Value2.create(false);

    /**
     * Same equality guard as selectedCategory, applied to the single selected feature.
     */
    protected final BaseProperty<FilterOption> selectedFeature = new Value2<FilterOption>() {
        @Override
        public void set(FilterOption value) {
            if (!ObjectUtils.isEqual(value, get())) {
                super.set(value);
            }
        }
    };

    protected final BaseProperty<Boolean> featureOpenRequested = Value2.create(false);

    /**
     * Multi-selections from the keyword alert; selectKeywords and selectFeatures replace them with
     * lists resolved against the current options.
     */
    protected final BaseProperty<List<FilterOption>> selectedKeywords = Value2.create(ListUtils.<FilterOption>listOf());

    protected final BaseProperty<List<FilterOption>> selectedFeatures = Value2.create(ListUtils.<FilterOption>listOf());

    protected final BaseProperty<Boolean> keywordFilterSelected = Value2.create(false);

    /**
     * Free text, set to null by resetFilters; buildSummaryText appends it only when non-empty.
     */
    protected final BaseProperty<String> searchText = Value2.create();

    /**
     * Flipped by toggleSearch and cleared by resetFilters; also exposed for two-way binding
     * through getSearchActiveFlag.
     */
    protected final BaseProperty<Boolean> searchActive = Value2.create(false);

    /**
     * Enabled flags start true; only observeCategoryEnabled drops repeated values, and it also
     * gates the command from createSearchCommand.
     */
    protected final BaseProperty<Boolean> categoryEnabled = Value2.create(true);

    protected final BaseProperty<Boolean> featureEnabled = Value2.create(true);

    protected final BaseProperty<Boolean> keywordEnabled = Value2.create(true);

    protected final BaseProperty<Boolean> searchVisible = Value2.create(true);

    /**
     * Fired with this view model when a tap needs the view to open the category or feature
     * selection itself.
     */
    protected final EventSource<Object> categoryActions = EventSource.create();

    protected final EventSource<Object> featureActions = EventSource.create();

    /**
     * Carries alert parameters and control dialog events to whatever subscribes on the bus.
     */
    protected final EventBus eventBus;

    protected final TrackingManager tracker;

    public CategoryAndFilterBarViewModelImpl(final DatabaseManager dbManager, final ResourceHelper resourceHelper, final AppSettings appSettings,
                                             final Context context, final String screenName, final EventBus eventBus, final TrackingManager tracker) {
        super(dbManager, resourceHelper, appSettings, context);
        this.screenName = screenName;
        this.eventBus = eventBus;
        this.tracker = tracker;
    }

    /**
     * Tap kinds reported by trackFilterType, each mapped to one tracking value.
     */
    protected enum FilterType {

        CATEGORY,

        FEATURE,

        KEYWORD,

        SEARCH
    }

    @Override
    @NonNull
    public Observable<Boolean> isAlwaysEnabled() {
        // Emits a single true, for views that bind an enabled state that never changes.
        return Observable.just(true);
    }

    /**
     * Entry points called by the Func1 action wrappers; each delegates to a private handler and
     * returns null.
     */
    @SuppressWarnings("unused")
    public Observable<Void> onCategoryClicked(final Object event) {
        showCategoryAlert(event);
        return null;
    }

    @SuppressWarnings("unused")
    public Observable<Void> onFeatureClicked(final Object event) {
        showFeatureAlert(event);
        return null;
    }

    @SuppressWarnings("unused")
    public Observable<Void> onKeywordClicked(final Object event) {
        showKeywordAlert(event);
        return null;
    }

    @SuppressWarnings("unused")
    public Observable<Void> onResetClicked(final Object event) {
        resetSelection(event);
        return null;
    }

    @SuppressWarnings("unused")
    public Observable<Void> onSearchToggled(final Object event) {
        toggleSearch(event);
        return null;
    }

    /**
     * Each create method builds a new FunctionCommand whose enabled state follows the given
     * Observable. Here the reset action is enabled while the summary text is non-empty, which
     * holds as soon as any filter fragment exists, not only typed text.
     */
    @Override
    @NonNull
    public Command createSearchBinding() {
        return new FunctionCommand(new ResetAction(this), observeHasSearchText());
    }

    @Override
    @NonNull
    public Command createCategoryBinding() {
        // Runs the keyword tap, enabled while the keyword options list is non-empty.
        return new FunctionCommand(new KeywordFilterAction(this), observeKeywordOptionsEnabled());
    }

    @Override
    @NonNull
    public Command createFeatureBinding() {
        return new FunctionCommand(new FeatureFilterAction(this), hasFeatureOptions());
    }

    @Override
    @NonNull
    public Command createSearchCommand() {
        // Toggles search, with its enabled state following categoryEnabled; getExecuteAction
        // builds and runs a fresh instance of this command.
        return new FunctionCommand(new SearchToggleAction(this), observeCategoryEnabled());
    }

    @Override
    @NonNull
    public Observable<Boolean> observeCategoryEnabled() {
        return categoryEnabled.observe().distinctUntilChanged();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeFeatureEnabled() {
        return featureEnabled.observe();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeKeywordEnabled() {
        return keywordEnabled.observe();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeKeywordSelected() {
        return keywordFilterSelected.observe();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeFeatureSelected() {
        // True while a single feature is selected; the multi-feature list does not count.
        return selectedFeature.observe().map(featureItem -> featureItem != null);
    }

    @Override
    @NonNull
    public Observable<Boolean> observeSearchVisible() {
        return searchVisible.observe();
    }

    @Override
    @NonNull
    public BaseProperty<String> getSearchTextField() {
        return searchText;
    }

    @Override
    @NonNull
    public BaseProperty<Boolean> getSearchActiveFlag() {
        return searchActive;
    }

    @Override
    @NonNull
    public BaseProperty<Boolean> getCategorySelectionOpen() {
        return categorySelectionOpen;
    }

    @Override
    @NonNull
    public Observable<Boolean> observeCategoryRequested() {
        return categoryOpenRequested.observe();
    }

    /**
     * Resolves the popup choice to the equal item in the current categoryOptions list via
     * ListUtils.findFirst and stores whatever that lookup returns, so the stored object comes from
     * the option list rather than from the caller.
     */
    @Override
    public void selectCategory(final PopupOption choice) {
        final FilterOption selection = ListUtils.findFirst(
                categoryOptions().get(),
                item -> ObjectUtils.isEqual(choice, item));
        selectedCategory.set(selection);
    }

    @Override
    @NonNull
    public EventSource<Object> getCategoryActions() {
        return categoryActions;
    }

    @Override
    @NonNull
    public Observable<Boolean> observeSearchTextFlag() {
        return observeHasSearchText();
    }

    /**
     * These two clear the request flags set when a tap fired an event source instead of showing a
     * dialog; the view calls them once it has handled the request.
     */
    @Override
    public void dismissCategoryRequest() {
        categoryOpenRequested.set(false);
    }

    @Override
    public void dismissFeatureRequest() {
        featureOpenRequested.set(false);
    }

    @Override
    public void selectFeature(final PopupOption choice) {
        final FilterOption selection = ListUtils.findFirst(
                featureOptions().get(),
                item -> ObjectUtils.isEqual(choice, item));
        selectedFeature.set(selection);
    }

    /**
     * Builds a new list of the items in featureChoices that equal each choice, in the order of
     * choices, dropping choices with no match. For choices [A, X] where featureChoices holds A and
     * B, the stored list is [A].
     */
    @Override
    public void selectFeatures(final List<FilterOption> choices) {
        final List<FilterOption> features = ListUtils.listOf();

        for (final FilterOption item : choices) {
            final FilterOption featureItem = ListUtils.findFirst(
                    featureChoices().get(),
                    choice -> ObjectUtils.isEqual(choice, item));

            if (featureItem != null) {
                features.add(featureItem);
            }
        }

        selectedFeatures.set(features);
    }

    /**
     * Same resolution as selectFeatures, but against keywordOptions.
     */
    @Override
    public void selectKeywords(final List<FilterOption> choices) {
        final List<FilterOption> keywords = ListUtils.listOf();

        for (final FilterOption item : choices) {
            final FilterOption keywordOption = ListUtils.findFirst(
                    keywordOptions().get(),
                    choice -> ObjectUtils.isEqual(choice, item));

            if (keywordOption != null) {
                keywords.add(keywordOption);
            }
        }

        selectedKeywords.set(keywords);
    }

    @Override
    @AttrRes
    public int getActiveColor() {
        return activeColor;
    }

    @Override
    @NonNull
    public Observable<Boolean> observeFeatureRequested() {
        return featureOpenRequested.observe();
    }

    @NonNull
    @Override
    public EventSource<Object> getFeatureActions() {
        return featureActions;
    }

    @NonNull
    @Override
    public Observable<List<PopupOption>> observeFeatures() {
        // Casts each FilterOption to PopupOption while mapping the list.
        return featureOptions().observe().map(values -> ListUtils.mapToList(values, value -> (PopupOption) value));
    }

    @NonNull
    @Override
    public Observable<String> observeSearchText() {
        // Recomputes the summary from the current fields on every emission of searchTextSource;
        // the emitted item itself is ignored, so the text changes only when the subclass stream
        // emits.
        return searchTextSource().map(data -> buildFilterSummary(data));
    }

    @Override
    @NonNull
    public Observable<Boolean> observeHasSelectedCategory() {
        return selectedCategory.observe().map(category -> category != null);
    }

    @Override
    @NonNull
    public Observable<List<PopupOption>> observeCategoryOptions() {
        return categoryOptions().observe()
                .map(values -> ListUtils.mapToList(values, (FilterOptionIdentity.INSTANCE)));
    }

    @Override
    @NonNull
    public Observable<Boolean> observeHasAnySelection() {
        // Emits once both lists have a value, then on every change of either. It is true when any
        // keyword or feature has a non-empty getValue; the selected category, the single feature
        // and the search text do not count.
        return Observable.combineLatest(
                selectedKeywords.observe(),
                selectedFeatures.observe(),
                (keywords, features) -> ListUtils.anyMatch(keywords, keyword -> !TextUtils.isEmpty(keyword.getValue())) ||
                        ListUtils.anyMatch(features, feature -> !TextUtils.isEmpty(feature.getValue())));
    }

    @NonNull
    @Override
    public Action0 getExecuteAction() {
        // Returns a method reference, so each run creates and executes a new search command.
        return this::executeCommand;
    }

    @Override
    @NonNull
    public Observable<String> observeSelectedFeatureName() {
        return selectedFeature.observe().map(feature -> feature != null ? feature.getValue() : null);
    }

    @Override
    @NonNull
    public Observable<String> observeSelectedCategoryName() {
        return selectedCategory.observe().map(category -> category != null ? category.getValue() : null);
    }

    @NonNull
    @Override
    public Observable<Boolean> observeSearchTextNonEmpty() {
        // Based on the raw search text, unlike observeHasSearchText, which looks at the whole
        // summary; repeated values are dropped.
        return searchText.observe().map(text -> !TextUtils.isEmpty(text)).distinctUntilChanged();
    }

    @NonNull
    @Override
    public Observable<Drawable> getFilterIcon() {
        // Each icon stream emits one tinted drawable, built when the method is called.
        return Observable.just(createColorStateList(R.drawable.category_and_filter_control_filter_icon));
    }

    @NonNull
    @Override
    public Observable<Drawable> getCategoryIcon() {
        return Observable.just(createColorStateList(R.drawable.category_and_filter_control_category_icon));
    }

    @NonNull
    @Override
    public Observable<Drawable> getSearchIcon() {
        return Observable.just(createColorStateList(R.drawable.category_and_filter_control_search_icon));
    }

    @Override
    @NonNull
    public Observable<Drawable> getFeatureIcon() {
        return Observable.just(createColorStateList(R.drawable.category_and_filter_control_feature_icon));
    }

    @Override
    @NonNull
    public Observable<Boolean> observeCategoryOptionsFlag() {
        // The has-options streams emit true for a non-null, non-empty list; distinctUntilChanged
        // skips repeats so bound commands only see changes.
        return observeHasCategoryOptions().distinctUntilChanged();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeKeywordOptionsEnabled() {
        return observeHasKeywordOptions().distinctUntilChanged();
    }

    @Override
    @NonNull
    public Observable<Boolean> hasFeatureOptions() {
        return observeHasFeatureOptions().distinctUntilChanged();
    }

    @Override
    @NonNull
    public Observable<Boolean> observeCanClearSearch() {
        return observeHasSearchText();
    }

    @Override
    @NonNull
    public Command createCategoryClearBinding() {
        // Enabled while category options exist; runs the category tap, which opens a dialog here
        // or asks the view to open one.
        return new FunctionCommand(new CategoryFilterAction(this), observeCategoryOptionsFlag());
    }

    /**
     * Subclass-supplied option sources: categoryOptions and featureOptions feed the single-select
     * dialogs, while keywordOptions and featureChoices feed the keyword alert and the multi-select
     * resolution.
     */
    @NonNull
    protected abstract ObservableValue<List<FilterOption>> categoryOptions();

    /**
     * Ignores event and reads every field at call time.
     */
    private String buildFilterSummary(final Object event) {
        return buildSummaryText(selectedCategory.get(),
                selectedFeature.get(),
                selectedKeywords.get(),
                selectedFeatures.get(),
                searchText.get(),
                resultCount());
    }

    @NonNull
    protected abstract ObservableValue<List<FilterOption>> featureOptions();

    @NonNull
    protected abstract ObservableValue<List<FilterOption>> featureChoices();

    /**
     * Each emission triggers a summary rebuild in observeSearchText.
     */
    protected abstract Observable<?> searchTextSource();

    /**
     * Count placed into the plural results suffix of the summary.
     */
    protected abstract int resultCount();

    @NonNull
    protected abstract ObservableValue<List<FilterOption>> keywordOptions();

    /**
     * Clears search and every selection; because of the equality guards, the category and feature
     * are only set again when they were non-null.
     */
    protected void resetFilters() {
        searchText.set(null);
        searchActive.set(false);

        selectedCategory.set(null);
        selectedFeature.set(null);
        selectedKeywords.set(ListUtils.listOf());
        selectedFeatures.set(ListUtils.listOf());
    }

    /**
     * Builds a new search command on each call and executes it.
     */
    private void executeCommand() {
        createSearchCommand().execute();
    }

    /**
     * Acts only when button index 1 is pressed on a FilterKeywordsAlertView; other buttons leave
     * selections unchanged. Indexes are sorted so the result follows option order, and any index
     * outside the lists captured when the alert opened is skipped. For keywords [Rice, Egg, Salt]
     * and selected indexes [2, 0, 7], the list becomes [Rice, Salt] before selectKeywords resolves
     * it again against the current keyword options.
     */
    private void applyAlertSelection(final List<FilterOption> keywords, final List<FilterOption> features,
                                     final int buttonIndex, final AlertView alert) {
        if (buttonIndex == 1 && alert instanceof FilterKeywordsAlertView) {
            final FilterKeywordsAlertView filterAlert = (FilterKeywordsAlertView) alert;
            final ArrayList<Integer> indexes = filterAlert.getSelectedIngredients();
            Collections.sort(indexes);

            final List<FilterOption> keywordSelection = selectedKeywords.get();
            keywordSelection.clear();
            for (final Integer index : indexes) {
                if (ListUtils.isValidIndex(keywords, index)) {
                    keywordSelection.add(keywords.get(index));
                }
            }

            selectKeywords(keywordSelection);

            // Preparation indexes map onto the featureChoices list captured with the alert, and
            // selectFeatures resolves the result again.
            final ArrayList<Integer> preparationIndexes = filterAlert.getSelectedPreparations();
            Collections.sort(preparationIndexes);

            final List<FilterOption> preparationSelection = selectedFeatures.get();
            preparationSelection.clear();
            for (final Integer index : preparationIndexes) {
                if (ListUtils.isValidIndex(features, index)) {
                    preparationSelection.add(features.get(index));
                }
            }

            selectFeatures(preparationSelection);
        }
    }

    /**
     * Joins the non-empty fragments in the order category, feature, keyword names, feature-list
     * names, text, then adds a space and the plural results string. With category Soups, feature
     * Steam, keywords [Rice, Egg], no feature list, text quick and 3 results, it gives "Soups |
     * Steam | Rice, Egg | quick " followed by the results string for 3. If the joined text is null
     * or empty, no suffix is added and that value is returned.
     */
    @Nullable
    private String buildSummaryText(
            final FilterOption category,
            final FilterOption feature,
            final List<FilterOption> ingredients,
            final List<FilterOption> preparations,
            final String text,
            final int resultCount) {
        final List<String> fragments = ListUtils.listOf();

        if (category != null) {
            final String value = category.getName();
            fragments.add(value);
        }

        if (feature != null) {
            final String value = feature.getName();
            fragments.add(value);
        }

        if (ingredients != null) {
            final String value = StringUtils.join(ListUtils.mapToList(ingredients, FilterOption::getName), LIST_SEPARATOR);
            if (!TextUtils.isEmpty(value)) {
                fragments.add(value);
            }
        }

        if (preparations != null) {
            final String value = StringUtils.join(ListUtils.mapToList(preparations, FilterOption::getName), LIST_SEPARATOR);
            if (!TextUtils.isEmpty(value)) {
                fragments.add(value);
            }
        }

        if (!TextUtils.isEmpty(text)) {
            fragments.add(text);
        }

        String combined = StringUtils.join(fragments, FIELD_SEPARATOR);

        if (!TextUtils.isEmpty(combined)) {
            final int count = resultCount;
            final String results = resourceHelper.getQuantityString(
                    R.plurals.content_category_and_filter_control_results,
                    count,
                    count);

            combined = combined + " " + results;
        }

        return combined;
    }

    @NonNull
    private Observable<Boolean> observeHasCategoryOptions() {
        return categoryOptions().observe()
                .map(values -> values != null && values.size() > 0);
    }

    @NonNull
    private Observable<Boolean> observeHasFeatureOptions() {
        return featureOptions().observe()
                .map(values -> values != null && values.size() > 0);
    }

    @NonNull
    private Observable<Boolean> observeHasKeywordOptions() {
        return keywordOptions().observe()
                .map(values -> values != null && values.size() > 0);
    }

    /**
     * Derived from the full summary, so any selected category, feature, keyword or text makes it
     * true, even with no typed text.
     */
    @NonNull
    private Observable<Boolean> observeHasSearchText() {
        return observeSearchText().map(text -> !TextUtils.isEmpty(text));
    }

    @Nullable
    private Observable<Void> resetSelection(final Object event) {
        resetFilters();
        return null;
    }

    @Nullable
    private Observable<Void> showKeywordAlert(final Object event) {
        showKeywordFilterAlert();
        trackFilterType(FilterType.KEYWORD);
        return null;
    }

    /**
     * Tracks first. When categorySelectionOpen is true it posts a single-select dialog over
     * featureOptions; otherwise it raises featureOpenRequested and fires featureActions so the
     * view opens the selection.
     */
    @Nullable
    private Observable<Void> showFeatureAlert(final Object event) {
        trackFilterType(FilterType.FEATURE);

        if (categorySelectionOpen.get()) {
            showFilterAlert(
                    featureOptions().get(),
                    selectedFeature,
                    this::selectFeature,
                    false
            );
        } else {
            featureOpenRequested.set(true);
            featureActions.fire(this);
        }

        return null;
    }

    /**
     * Mirrors showFeatureAlert for categories, with the two branches written in the opposite
     * order.
     */
    @Nullable
    private Observable<Void> showCategoryAlert(final Object event) {
        trackFilterType(FilterType.CATEGORY);
        if (!categorySelectionOpen.get()) {
            this.categoryOpenRequested.set(true);
            this.categoryActions.fire(this);
        } else {
            showFilterAlert(
                    categoryOptions().get(),
                    selectedCategory,
                    this::selectCategory,
                    true);
        }

        return null;
    }

    /**
     * Flips searchActive; only the change to true is tracked.
     */
    @Nullable
    private Observable<Void> toggleSearch(final Object event) {
        final boolean newValue = !searchActive.get();
        searchActive.set(newValue);

        if (newValue) {
            trackFilterType(FilterType.SEARCH);
        }

        return null;
    }

    /**
     * Sends one tracking event with the screen name and a CONTENT_FILTER_TYPE entry holding the
     * string for type; the default branch gives null.
     */
    private void trackFilterType(final FilterType type) {
        final String value;

        switch (type) {
            case CATEGORY:
                value = "CONTENT_FILTER_TYPE_CATEGORIES";
                break;
            case KEYWORD:
                value = "CONTENT_FILTER_TYPE_KEYWORDS";
                break;
            case FEATURE:
                value = "CONTENT_FILTER_TYPE_FEATUREPROMOTION";
                break;
            case SEARCH:
                value = "CONTENT_FILTER_TYPE_SEARCH";
                break;
            default:
                value = null;
                break;
        }

        final TrackingEvent event = new TrackingEvent(screenName, MapUtils.mapOf("CONTENT_FILTER_TYPE", value));
        tracker.trackAction(event);
    }

    /**
     * Opens the combined keyword and preparation alert. Current selections become indexes through
     * List.indexOf, so a selected item missing from the options becomes -1. The option lists are
     * captured in the callback, so the returned indexes are read against the same lists that were
     * shown.
     */
    private void showKeywordFilterAlert() {
        FilterKeywordsAlertView.Builder builder = new FilterKeywordsAlertView.Builder();

        final List<FilterOption> choices = keywordOptions().get();

        final List<String> ingredientNames = ListUtils.mapToList(choices, FilterOption::getName);

        final List<Integer> selectedIngredients = ListUtils.mapToList(this.selectedKeywords.get(), choices::indexOf);

        final List<FilterOption> featureChoices = this.featureChoices().get();

        final List<String> preparationNames = ListUtils.mapToList(featureChoices, FilterOption::getName);

        final List<Integer> selectedPreparations = ListUtils.mapToList(this.selectedFeatures.get(), featureChoices::indexOf);

        if (ingredientNames != null) {
            builder.ingredients(ingredientNames);
        }

        if (selectedIngredients != null) {
            builder.selectedIngredients(selectedIngredients);
        }

        if (preparationNames != null) {
            builder.preparations(preparationNames);
        }

        if (selectedPreparations != null) {
            builder.selectedPreparations(selectedPreparations);
        }

        builder.activeItemColor(activeColor);
        builder.setRegionColorId(activeColor);

        final String title = resourceHelper.getString(R.string.cooking_filter_bar_filter_alert_title);
        builder.setTitle(title);

        // Posting hands the alert to a bus subscriber; the selection is applied only when that
        // subscriber calls the callback.
        eventBus.post(
                new AlertParams(
                        builder,
                        SELECTION_POPUP_TAG,
                        (buttonIndex, alert) -> applyAlertSelection(choices, featureChoices, buttonIndex, alert)));
    }

    /**
     * Builds a dialog titled and subtitled by filter type that lists option names and marks the
     * option selectedOption currently holds. It passes the picked option to onSelect and is shown
     * by posting a ControlDialogEvent.
     */
    private void showFilterAlert(
            final List<FilterOption> options,
            final BaseProperty<FilterOption> selectedOption,
            final Action1<PopupOption> onSelect,
            boolean isFilterTypeCategory) {
        final Observable<String> title;
        final Observable<String> subtitle;
        if (isFilterTypeCategory) {
            title = Observable.just(this.resourceHelper.getString(R.string.cooking_filter_bar_category_alert_title));
            subtitle = Observable.just(this.resourceHelper.getString(R.string.cooking_filter_bar_category_alert_subtitle));
        } else {
            title = Observable.just(this.resourceHelper.getString(R.string.cooking_filter_bar_feature_alert_title));
            subtitle = Observable.just(this.resourceHelper.getString(R.string.cooking_filter_bar_feature_alert_subtitle));
        }

        final Func1<FilterOption, String> nameAccessor = FilterOption::getName;

        final SingleSelectListControlDialog<FilterOption> dialog = new SingleSelectListControlDialog<FilterOption>(
                this.resourceHelper,
                this.eventBus,
                title,
                subtitle,
                Value2.create(options),
                nameAccessor,
                selectedOption.observe(),
                onSelect::call) {
            @Override
            public int getTextColorRes() {
                return itemTextSelector;
            }

            @Override
            public boolean isMultiSelect() {
                return true;
            }
        };

        eventBus.post(new ControlDialogEvent(dialog));
    }

    /**
     * Builds a tinted icon whose states and colors arrays are index-aligned: activated and pressed
     * use activeColor, disabled uses backgroundColor2, and the wild card, listed last, uses
     * backgroundColor1.
     */
    private MultiStateDrawable createColorStateList(final int resId) {
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_activated},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                StateSet.WILD_CARD
        };

        final Drawable drawable = this.resourceHelper.getDrawableById(resId);
        final int[] colors = new int[]{
                this.resourceHelper.getColorInt(activeColor),
                this.resourceHelper.getColorInt(activeColor),
                this.resourceHelper.getColorInt(this.backgroundColor2),
                this.resourceHelper.getColorInt(this.backgroundColor1)
        };

        return new MultiStateDrawable(drawable, states, colors);
    }
}
