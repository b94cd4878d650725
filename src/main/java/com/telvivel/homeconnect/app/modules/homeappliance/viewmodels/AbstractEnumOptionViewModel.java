/*
 * Exposes a string enum option as a picker by turning the option's current value and its list of
 * valid members into localized titles, tinted icons, indexes and descriptions for the UI. Most
 * outputs come from getValue() and from the enum description's validMembers() observable. The
 * streams for the current icon, the localized items and the selected index are cached in
 * observableCache under fixed keys, so repeated callers share one chain. Titles, descriptions and
 * icons for each raw value come from the appliance view model's feature-key lookups, and a
 * selection by index maps back to the raw member and goes through setValue.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.mcp.PickerViewModel;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.List;

import ma.bindings.property.ObservableValue;

import rx.Observable;

public abstract class AbstractEnumOptionViewModel extends BaseOptionViewModel<String> implements PickerViewModel {

    AbstractEnumOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    /**
     * Each new value is mapped to its own icon observable, and switchOnNext drops the previous
     * one, so a slow icon load for an old value cannot overwrite the icon of a newer value.
     */
    private Observable buildCurrentIcon() {
        return Observable.switchOnNext(getValue().map(this::buildIcon));
    }

    /**
     * Uses the feature-key description of the value, falling back to the option's own
     * getDescription() when that lookup returns null or an empty string.
     */
    private Spanned buildSpannedDescription(final String value) {
        final String descriptionFromFmfOrPathForFeatureKey = applianceViewModel.getFeatureKeyDescription(value);
        final String descriptionText = TextUtils.isEmpty(descriptionFromFmfOrPathForFeatureKey) ? getDescription() : descriptionFromFmfOrPathForFeatureKey;
        return resourceHelper.formatTitleWithSubtitle(applianceViewModel.getFeatureKeyTitle(value), descriptionText);
    }

    /**
     * Emits again when either the valid list or the current value changes. The result is -1 when
     * the value is not among the valid members, for example value "X" with members [A, B].
     */
    private Observable buildCurrentValueIndex() {
        return Observable.combineLatest(((EnumValueDescription<String>) valueDescription).validMembers().observe(), getValue(), (possibleValues, currentValue) -> possibleValues.indexOf(currentValue));
    }

    private Observable buildLocalizedValidValues() {
        return ((EnumValueDescription<String>) valueDescription).validMembers().observe().map(this::localizeValues);
    }

    /**
     * Looks up the raw value that offValues holds for this property's key and returns its position
     * in the given list, or -1 when offValues has no entry for the key.
     */
    private Integer findCurrentIndex(final List<String> validValueList) {
        final String currentRawValue = offValues.get(getPropertyKey());
        return currentRawValue != null ? validValueList.indexOf(currentRawValue) : -1;
    }

    /**
     * Zips one icon observable per valid value into a single list in the same order as
     * validValues, so the list only emits once every icon source has emitted.
     */
    private Observable buildValidIcons(final List<String> validValues) {
        final List<Observable<Drawable>> observables = ListUtils.mapToList(validValues, applianceViewModel::getFeatureKeyIcon);
        return RxUtils.zipList(observables, ListPassthroughAction.INSTANCE);
    }

    private Drawable tintIcon(final Drawable icon) {
        return DrawableUtils.tintDrawable(icon, resourceHelper.getColorInt(R.attr.onBackgroundColor1));
    }

    /**
     * When the current value is one of the off values, the icon is looked up by the property key
     * instead of by the value itself, so an "off" state shows the option's own icon. The result is
     * tinted with the theme colour.
     */
    private Observable<Drawable> buildIcon(final String currentValue) {
        final String valueForIconLookup = offValues.containsValue(currentValue) ? getPropertyKey() : currentValue;
        return applianceViewModel.getFeatureKeyIcon(valueForIconLookup, getPropertyKey()).map(this::tintIcon);
    }

    private List<String> localizeValues(final List<String> values) {
        return ListUtils.mapToList(values, applianceViewModel::getFeatureKeyTitle);
    }

    @Override
    public Observable<Integer> getItemCount() {
        return ((EnumValueDescription<String>) valueDescription).validMembers().observe().map(this::findCurrentIndex);
    }

    @Override
    public Observable<Drawable> getIcon() {

        // The key is shared by every caller on this instance, so getIcon returns the same cached
        // chain each time.
        return observableCache.getOrCreate("AbstractEnumOptionViewModel.getCurrentIcon", this::buildCurrentIcon);
    }

    @Override
    public Observable<String> getLabel() {
        return getValue().map(applianceViewModel::getFeatureKeyDescription);
    }

    @Override
    public Observable<List<Drawable>> getIcons() {
        return ((EnumValueDescription<String>) valueDescription).validMembers().observe().switchMap(this::buildValidIcons);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
    }

    /**
     * The hint is the first localized item, or null when there are no valid members.
     */
    @Override
    public Observable<String> getHint() {
        return getItems().map(values -> !values.isEmpty() ? values.get(0) : null);
    }

    @Override
    public Observable<String> getText() {
        return getValue().map(applianceViewModel::getFeatureKeyTitle);
    }

    /**
     * The max label is the last localized item, for example "High" from [Low, Mid, High], or null
     * when the list is empty.
     */
    @Override
    public Observable<String> getMaxLabel() {
        return getItems().map(values -> {
            int numberOfValues = values.size();
            return numberOfValues > 0 ? values.get(numberOfValues - 1) : null;
        });
    }

    @Override
    public Observable<Integer> getDefaultIndex() {
        return ((EnumValueDescription<String>) valueDescription).validMembers().observe().map(List::size);
    }

    @Override
    public Observable<Spanned> getSpannedText() {
        return getValue().map(this::buildSpannedDescription);
    }

    @Override
    public ObservableValue<List<String>> getOptions() {
        return ((EnumValueDescription<String>) valueDescription).validMembers();
    }

    /**
     * Reads the valid members synchronously and ignores the call when the list is null or the
     * index is outside 0..size-1. For example, index 3 with [A, B, C] does nothing, and index 2
     * sets "C".
     */
    @Override
    public void selectIndex(int index) {
        final List<String> values = ((EnumValueDescription<String>) valueDescription).validMembers().get();
        if (values != null) {
            final int numberOfValues = values.size();
            if (index >= 0 && index < numberOfValues) {
                setValue(values.get(index));
            }
        }
    }

    @Override
    public Observable<List<String>> getItems() {
        return observableCache.getOrCreate("AbstractEnumOptionViewModel.getLocalizedValidValues", this::buildLocalizedValidValues);
    }


    @Override
    public Observable<Integer> getSelectedIndex() {
        return observableCache.getOrCreate("AbstractEnumOptionViewModel.getCurrentValueIndex", this::buildCurrentValueIndex);
    }
}
