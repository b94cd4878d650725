/*
 * Declares what the category and filter bar's view binds to: option lists as PopupOption streams,
 * tinted icons, enabled and selected flags as Observables, two-way BaseProperty values for the
 * search text, the search flag and the category selection state, Commands for the bar's buttons,
 * and EventSources that ask the view to open a selection. The view reads state through the
 * Observables and reports choices back through the select and dismiss methods.
 */
package com.telvivel.homeconnect.app.widgets.category_and_filter;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.widgets.popup.PopupOption;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;

import rx.Observable;
import rx.functions.Action0;

public interface CategoryAndFilterBarViewModel {

    @NonNull
    Observable<Boolean> observeFeatureSelected();

    @NonNull
    Observable<Drawable> getSearchIcon();

    @NonNull
    EventSource<Object> getFeatureActions();

    @NonNull
    Observable<Boolean> observeFeatureEnabled();

    @NonNull
    Observable<List<PopupOption>> observeFeatures();

    @NonNull
    Command createSearchBinding();

    int getActiveColor();

    /**
     * Writable, unlike the Observables here; the implementation reads it to decide whether
     * category and feature taps open a dialog directly or fire an event source.
     */
    @NonNull
    BaseProperty<Boolean> getCategorySelectionOpen();

    @NonNull
    Observable<Boolean> observeKeywordSelected();

    @NonNull
    Observable<String> observeSelectedFeatureName();

    @NonNull
    Observable<Boolean> observeCategoryOptionsFlag();

    @NonNull
    Observable<Boolean> observeSearchTextFlag();

    @NonNull
    Observable<Boolean> hasFeatureOptions();

    @NonNull
    Observable<Boolean> observeSearchTextNonEmpty();

    @NonNull
    Observable<Boolean> isAlwaysEnabled();

    @NonNull
    Observable<String> observeSelectedCategoryName();

    @NonNull
    Observable<Boolean> observeCategoryRequested();

    @NonNull
    Observable<Boolean> observeKeywordOptionsEnabled();

    @NonNull
    Observable<Boolean> observeCategoryEnabled();

    @NonNull
    BaseProperty<String> getSearchTextField();

    @NonNull
    Observable<Boolean> observeCanClearSearch();

    @NonNull
    Command createCategoryClearBinding();

    @NonNull
    Observable<Boolean> observeSearchVisible();

    @NonNull
    BaseProperty<Boolean> getSearchActiveFlag();

    @NonNull
    Observable<String> observeSearchText();

    @NonNull
    Observable<Boolean> observeHasAnySelection();

    @NonNull
    Observable<Drawable> getFeatureIcon();

    /**
     * Fires when a category tap needs the view to open its own selection; observeCategoryRequested
     * then reports true until dismissCategoryRequest is called.
     */
    @NonNull
    EventSource<Object> getCategoryActions();

    void dismissFeatureRequest();

    @NonNull
    Observable<Drawable> getCategoryIcon();

    @NonNull
    Observable<List<PopupOption>> observeCategoryOptions();

    @NonNull
    Command createSearchCommand();

    @NonNull
    Observable<Boolean> observeHasSelectedCategory();

    /**
     * Takes one PopupOption, which the implementation resolves back to the equal option in its own
     * list.
     */
    void selectCategory(final PopupOption choice);

    void selectFeatures(final List<FilterOption> choices);

    void selectKeywords(final List<FilterOption> choices);

    void dismissCategoryRequest();

    @NonNull
    Observable<Boolean> observeKeywordEnabled();

    @NonNull
    Observable<Boolean> observeFeatureRequested();

    void selectFeature(final PopupOption choice);

    @NonNull
    Command createCategoryBinding();

    @NonNull
    Observable<Drawable> getFilterIcon();

    @NonNull
    Command createFeatureBinding();

    @NonNull
    Action0 getExecuteAction();
}
