/*
 * Backs an ambient light toggle with a brightness slider and a color picker by mapping each UI
 * call onto appliance settings, which it reads and writes through the shared
 * HomeApplianceViewModel. Reads come back as Observables built from the three GenericProperty
 * fields resolved in the constructor. The slider range, step size, brightness, color list and
 * custom color streams are created lazily and memoised in observableCache under fixed string keys,
 * so repeated calls return the same stream. Writes go through changeProperty, except the custom
 * color index, which is kept per account in AppSettings keyed by the account's OAuth key.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.PickerItem;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.NumericValueDescription;

import java.util.List;

import rx.Observable;

public class AmbientLightViewModel implements ToggleOptionViewModel {
    private static final TagLogger log = LoggerKt.getLoggerForClass(AmbientLightViewModel.class);

    /**
     * Memoises the derived streams by string key; each stream needs its own key, or two getters
     * would share one Observable.
     */
    protected ObservableCache observableCache = new ObservableCache();

    private final HomeApplianceViewModel viewModel;
    private final DatabaseManager databaseManager;
    protected ResourceHelper resourceHelper;
    private final AppSettings appSettings;
    /**
     * Looked up once at construction and never refreshed, so later calls keep using these property
     * objects.
     */
    private final GenericProperty<String> colorProperty;
    private final GenericProperty<Double> brightnessProperty;
    private final GenericProperty<Integer> customColorProperty;

    public AmbientLightViewModel(HomeApplianceViewModel viewModel,
                                 DatabaseManager databaseManager,
                                 ResourceHelper resourceHelper,
                                 AppSettings appSettings) {
        this.viewModel = viewModel;
        this.databaseManager = databaseManager;
        this.resourceHelper = resourceHelper;
        this.appSettings = appSettings;
        this.colorProperty =
                viewModel.getGenericProperty("BSH.Common.Setting.AmbientLightColor");
        this.brightnessProperty =
                viewModel.getGenericProperty("BSH.Common.Setting.AmbientLightBrightness");
        this.customColorProperty =
                viewModel.getGenericProperty("BSH.Common.Setting.AmbientLightCustomColor");

    }

    @Override
    public Observable<Boolean> observeChecked() {
        return viewModel.isPropertyWritable("BSH.Common.Setting.AmbientLightEnabled");
    }

    @Override
    public Observable<Boolean> observeAvailable() {
        return viewModel.isConnected();
    }

    @Override
    public Observable<Boolean> observeEnabled() {
        return viewModel.getValueObservable("BSH.Common.Setting.AmbientLightEnabled");
    }

    /**
     * Emits whether the appliance lists CustomColor among its valid color values, which is not the
     * same as CustomColor being the current color.
     */
    public Observable<Boolean> observeCustomColorSelected() {
        return this.observeSelected();
    }

    @Override
    public Observable<Boolean> isVisible() {
        // Combines readability of the enabled setting with the connection state through
        // RxUtils.andAllOf.
        return RxUtils.andAllOf(
                viewModel.isPropertyReadable("BSH.Common.Setting.AmbientLightEnabled"),
                viewModel.isConnected()
        );
    }

    @Override
    public Observable<Float> getMaxValue() {
        return this.observableCache.getOrCreate("AmbientLightViewModel.getMaxBrightness",
                this::createMaxBrightnessObservable);
    }

    @Override
    public boolean isChecked() {
        return this.viewModel.hasProperty("BSH.Common.Setting.AmbientLightEnabled");
    }

    @Override
    public Observable<Float> getMinValue() {
        return this.observableCache.getOrCreate("AmbientLightViewModel.getMinBrightness",
                this::createMinBrightnessObservable);
    }

    /**
     * A null or empty color id is only logged, so no write reaches the appliance.
     */
    @Override
    public void setLabel(String color) {
        if (TextUtils.isEmpty(color)) {
            log.debug("Tried to set a null value on property {}.", colorProperty.getKey());
        } else {
            viewModel.changeProperty(colorProperty.getKey(), color);
        }
    }

    /**
     * The custom color index lives in local settings, keyed by the account's OAuth key; with no
     * account or an empty key it reports 0.
     */
    @Override
    public int getSelectedIndex() {
        Account account = viewModel.getHomeApplianceData().getAccount();
        if (account != null) {
            String haId = account.getOauthKey();
            if (haId != null && !haId.isEmpty()) {
                return appSettings.getCustomColor(haId);
            }
        }
        return 0;
    }

    /**
     * Only selecting writes anything: passing false sends nothing, so the color stays CustomColor
     * until some other color is written through setLabel.
     */
    public void setCustomColorSelected(boolean selected) {
        if (selected) {
            viewModel.changeProperty(colorProperty.getKey(),
                    "BSH.Common.EnumType.AmbientLightColor.CustomColor");
        }
    }

    /**
     * Writes the color integer to the custom color setting; when that property was not found at
     * construction the call does nothing.
     */
    @Override
    public void setSelectedOption(@NonNull Integer color) {
        GenericProperty<Integer> genProp = this.customColorProperty;
        if (genProp != null) {
            viewModel.changeProperty(genProp.getKey(), color);
        }
    }

    @Override
    public Observable<String> getUnitText() {
        // Emits a single null, so no unit text is supplied.
        return Observable.just(null);
    }

    @Override
    public Observable<Boolean> isSwitchEnabled() {
        return this.observeAvailable();
    }

    /**
     * Reads the current enabled value synchronously and writes only when it is known and differs
     * from the requested state; while the value is still null nothing is sent.
     */
    @Override
    public void setChecked(boolean checked) {
        GenericProperty enabledProperty = this.viewModel
                .getGenericProperty("BSH.Common.Setting.AmbientLightEnabled");
        if (enabledProperty != null) {
            Boolean value = (Boolean) enabledProperty.value().get();
            if (value != null && !value.equals(checked)) {
                this.viewModel.changeProperty("BSH.Common.Setting.AmbientLightEnabled", checked);
            }
        }
    }

    /**
     * The value description is read on every call, but the lambda using it runs only on the first
     * call for this cache key, so later calls keep the stream built from the first description.
     */
    @Override
    public Observable<List<PickerItem>> getOptions() {
        EnumValueDescription valueDescription =
                (EnumValueDescription) this.colorProperty.getValueDescription();
        return this.observableCache.getOrCreate("AmbientLightViewModel.preselectedColors",
                () -> createColorItems(valueDescription));
    }

    /**
     * Starts as a single false and becomes a stream over the color enum's valid members only when
     * both the property and its description exist; each emission is true when CustomColor is among
     * the members, and false for a null member list.
     */
    @Override
    public Observable<Boolean> observeSelected() {
        Observable result = Observable.just(Boolean.FALSE);
        GenericProperty<String> temp = this.colorProperty;
        if (temp != null) {
            EnumValueDescription<String> valueDescription =
                    (EnumValueDescription<String>) temp.getValueDescription();
            if (valueDescription != null) {
                result = valueDescription.validMembers().observe()
                        .map(enumMembers -> enumMembers != null && enumMembers
                                .contains("BSH.Common.EnumType.AmbientLightColor.CustomColor"));
            }
        }
        return result;
    }

    /**
     * Cached brightness stream in which a null value is shown as 100.
     */
    @Override
    public Observable<Float> getCurrentValue() {
        return this.observableCache.getOrCreate("AmbientLightViewModel.brightness",
                this::createBrightnessObservable);
    }

    /**
     * Raw color enum id stream, not cached and not filtered for null.
     */
    @Override
    public Observable<String> getSelectedValueId() {
        return this.colorProperty.value().observe();
    }

    /**
     * The float is written as given; nothing here clamps it to the minimum, the maximum or the
     * step size.
     */
    @Override
    public void setCurrentValue(Float value) {
        viewModel.changeProperty("BSH.Common.Setting.AmbientLightBrightness", value);
    }

    /**
     * True exactly when the current color id is CustomColor, so any preset id or a null gives
     * false; a missing color property yields a single false.
     */
    @Override
    public Observable<Boolean> isReadOnly() {
        Observable result = Observable.just(Boolean.FALSE);
        GenericProperty<String> genProp = this.colorProperty;
        if (genProp != null) {
            Observable<String> colorObservable = genProp.value().observe();
            result = colorObservable
                    .map(color -> "BSH.Common.EnumType.AmbientLightColor.CustomColor".equals(color));
        }
        return result;
    }

    /**
     * Returns a single null when the custom color property is absent; otherwise it returns the
     * cached stream, which drops null values so subscribers only see actual colors.
     */
    @Override
    public Observable<Integer> getSelectedOption() {
        GenericProperty genProp = this.customColorProperty;
        Observable result = Observable.just(null);
        if (genProp != null) {
            result = this.observableCache
                    .getOrCreate("AmbientLightViewModel.customColor",
                            this::createCustomColorObservable);
        }

        return result;
    }

    @Override
    public Observable<Float> getStepSize() {
        return this.observableCache.getOrCreate("AmbientLightViewModel.getStepSizeBrightness",
                this::createStepSizeObservable);
    }

    /**
     * Uses the same account-key rule as getSelectedIndex; without an account or with an empty key
     * the color is discarded.
     */
    @Override
    public void setSelectedValue(Integer color) {
        Account account = viewModel.getHomeApplianceData().getAccount();
        if (account != null) {
            String haId = account.getOauthKey();
            if (haId != null && !haId.isEmpty()) {
                appSettings.setCustomColor(haId, color);
            }
        }
    }

    /**
     * Each numeric builder casts the brightness description to a numeric description and
     * substitutes a default when a bound is null: maximum 100, minimum 25, step 0.25. For example,
     * a missing minimum makes the slider start at 25.
     */
    private Observable createMaxBrightnessObservable() {
        return ((NumericValueDescription<Double>) this.brightnessProperty.getValueDescription())
                .max().observe().map(max -> max != null ? max.floatValue() : 100.0f);
    }

    private Observable createMinBrightnessObservable() {
        return ((NumericValueDescription<Double>) this.brightnessProperty.getValueDescription())
                .min().observe().map(min -> min != null ? min.floatValue() : 25.0f);
    }

    private Observable createStepSizeObservable() {
        return ((NumericValueDescription<Double>) this.brightnessProperty.getValueDescription())
                .stepSize().observe().map(stepSize ->
                        stepSize != null ? stepSize.floatValue() : 0.25f);
    }

    private Observable createBrightnessObservable() {
        return brightnessProperty.value().observe()
                .map(value -> value != null ? value.floatValue() : 100.0f);
    }

    /**
     * Null colors are dropped, so a subscriber sees nothing until a real value arrives.
     */
    private Observable createCustomColorObservable() {
        return customColorProperty.value().observe()
                .filter(color -> color != null);
    }

    /**
     * Builds one picker entry from an enum id, with the title from ResourceHelper, the swatch
     * color from FeatureAssets for this appliance, and the raw id kept as the item's value.
     */
    private PickerItem createColorItem(String color) {
        String title = this.resourceHelper.
                getFmfTitleFor(color, viewModel.getHomeApplianceData());
        Integer colorValue = FeatureAssets
                .getFeatureColor(viewModel.getHomeApplianceData(), color, this.databaseManager);
        return new PickerItem(title, colorValue, color);
    }

    // The custom color entry is not offered as a preselected color
    private List buildColorItems(List list) {
        // Filters before mapping, so no title or swatch lookup runs for CustomColor; for example,
        // members [A, CustomColor, B] give two PickerItems, for A and B.
        return ListUtils
                .mapToList(ListUtils
                        .filterToList(list, s -> !"BSH.Common.EnumType.AmbientLightColor.CustomColor"
                                .equals(s)), s -> createColorItem((String) s));
    }

    /**
     * Rebuilds the item list each time the set of valid members emits.
     */
    private Observable createColorItems(EnumValueDescription<?> valueDescription) {
        return valueDescription.validMembers().observe()
                .map(enumMembers -> this.buildColorItems(enumMembers));
    }
}
