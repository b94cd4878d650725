/*
 * Merges the hood's venting level, optional intensive level and optional boost checkbox into one
 * selection control. The constructor finds the three items among the given models and builds
 * valueOptions from the valid venting and intensive members, without their off stages. It also
 * derives selectedValue from the live values of all three items. UI getters map selectedValue and
 * valueOptions to titles, icons, descriptions and indices, while selectIndex, setValue and
 * setChecked turn a choice back into selectIndex or setChecked calls on the underlying items.
 * Availability and enabled state follow the venting level; checkbox state follows boost.
 */
package com.telvivel.homeconnect.app.appliances.types.hood;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CompositeItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CheckBoxViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.ReadOnlyTextViewModel;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import rx.Observable;

public class HoodVentingOptionViewModel extends CompositeItemViewModel implements ReadOnlyTextViewModel {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(HoodVentingOptionViewModel.class);
    // Emitted while boost is checked; such values are not taken over as the selection
    private static final String IGNORED_VALUE_MARKER = "IGNORED_VALUE";
    /**
     * Holds the option key shown as selected; it starts as an empty string, which matches no
     * option.
     */
    private final BaseProperty<String> selectedValue = new Value2<String>("") {
        @Override
        public Observable<String> observe() {
            // Observers are passed through distinctUntilChanged before they see the selection.
            return super.observe().distinctUntilChanged();
        }
    };
    /**
     * Ordered selectable keys: venting members first, then intensive members, with off stages
     * removed. The index arithmetic in selectIndex depends on this order.
     */
    private final BaseProperty<List<String>> valueOptions = Value2.create(ListUtils.listOf());

    private final PropertyIconViewModel ventingLevel;
    @Nullable
    private final EnumValueDescription<String> intensiveDescription;
    private final EnumValueDescription<String> ventingDescription;
    @Nullable
    private final PropertyIconViewModel intensiveLevel;
    @Nullable
    private final CheckBoxViewModel boost;

    @SuppressWarnings("unchecked")
    public HoodVentingOptionViewModel(ResourceHelper resourceHelper, HomeApplianceViewModel viewModel, List<McpItemModel> models) {
        super(resourceHelper, viewModel, models);
        // ventingLevel is later dereferenced without a null check, so models are expected to
        // contain the venting level item; intensive level and boost may be missing and are checked
        // for null before use.
        this.ventingLevel = (PropertyIconViewModel) ListUtils.findFirst(models, v -> "Cooking.Common.Option.Hood.VentingLevel".equals(v.getIdentifier()));
        this.intensiveLevel = (PropertyIconViewModel) ListUtils.findFirst(models, v -> "Cooking.Common.Option.Hood.IntensiveLevel".equals(v.getIdentifier()));
        this.boost = (CheckBoxViewModel) ListUtils.findFirst(models, v -> "Cooking.Common.Option.Hood.Boost".equals(v.getIdentifier()));
        ventingDescription = (EnumValueDescription<String>) (GenericValueDescription) toValueDescription(ventingLevel);
        intensiveDescription = (EnumValueDescription<String>) (GenericValueDescription) toValueDescription(intensiveLevel);

        Observable<List<String>> ventingAvailableMembers = ventingDescription != null ? ventingDescription.validMembers().observe() : Observable.just(ListUtils.listOf());
        Observable<List<String>> intensiveLevelAvailableMembers = intensiveDescription != null ? intensiveDescription.validMembers().observe() : Observable.just(ListUtils.listOf());
        Observable<Boolean> intensiveLevelIsAvailable = intensiveLevel != null ? intensiveLevel.isAvailable() : Observable.just(false);
        // Rebuilds valueOptions whenever either member list or the intensive level's availability
        // changes. Example: venting members [FanOff, S1, S2], intensive members
        // [IntensiveStageOff, I1] and intensive available give [S1, S2, I1]; with intensive
        // unavailable the result is [S1, S2].
        lifecycle.track(Observable.combineLatest(ventingAvailableMembers, intensiveLevelAvailableMembers, intensiveLevelIsAvailable,
                (ventingMembers, intensiveLevelMembers, intensiveLevelIsAvailable1) -> {
                    List<String> newList = ListUtils.cloneToList(ventingMembers);
                    if (intensiveLevelIsAvailable1) {
                        newList.addAll(intensiveLevelMembers);
                    }

                    // The off stages are not offered as selectable values
                    return ListUtils.filterToList(newList, vl -> !ObjectUtils.equalsAny(vl, "Cooking.Hood.EnumType.Stage.FanOff", "Cooking.Hood.EnumType.IntensiveStage.IntensiveStageOff"));
                }), valueOptions::set);

        // distinctUntilChanged on the checkbox stops repeated identical states from producing
        // another combined value.
        Observable<Boolean> boostIsChecked = boost != null ? boost.checkedObservable().distinctUntilChanged() : Observable.just(false);
        Observable<String> intensiveLevelValue = intensiveLevel != null ? intensiveLevel.getValue() : Observable.just((String) null);

        // skip(1) drops the first combined value, and startWith supplies one computed at once from
        // the levels' current values instead. debounce passes only the last of a burst of changes
        // within 500 ms. The filter drops the marker produced while boost is checked, so the
        // previous selection stays in place.
        lifecycle.track(Observable.combineLatest(ventingLevel.getValue().distinctUntilChanged()
                , intensiveLevelValue.distinctUntilChanged()
                , boostIsChecked
                , (ventingValue, intensiveValue, boostChecked) -> {
                    return resolveSelectedValue(ventingValue, intensiveValue, boostChecked);
                })
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .startWith(resolveCurrentValue(ventingLevel.getCurrentValue(), intensiveLevel != null ? intensiveLevel.getCurrentValue() : null))
                .filter(newValue -> !IGNORED_VALUE_MARKER.equals(newValue)), selectedValue::set
        );
    }

    /**
     * Returns -1 when newValue is not among the current options, for instance the initial empty
     * string.
     */
    private Integer indexOfValue(String newValue) {
        return valueOptions.get().indexOf(newValue);
    }

    /**
     * A non-off venting stage wins, then a non-off intensive stage. With both off or null, the
     * first option is used, which needs valueOptions to be non-empty. Example: venting FanOff with
     * intensive I1 gives I1; venting S2 gives S2 whatever the intensive value.
     */
    private String resolveCurrentValue(String ventingValue, String intensiveValue) {
        String newValue = ("Cooking.Hood.EnumType.Stage.FanOff".equals(ventingValue) || ventingValue == null)
                ? ("Cooking.Hood.EnumType.IntensiveStage.IntensiveStageOff".equals(intensiveValue) || intensiveValue == null ? valueOptions.get().get(0) : intensiveValue)
                : ventingValue;
        LOG.warn("MK ventingValue : {}, intensiveValue : {},  newValue : {}", ventingValue, intensiveValue, newValue);
        return newValue;
    }

    /**
     * Intensive members are checked first, so a key present in both lists maps to intensiveLevel.
     * A key in neither, such as the empty initial selection, gives null.
     */
    private McpItemModel findOptionFor(String newValue) {
        List<String> intensiveOptions = intensiveDescription != null ? intensiveDescription.validMembers().get() : ListUtils.listOf();
        List<String> ventingOptions = ventingDescription.validMembers().get();
        return intensiveOptions.contains(newValue)
                ? intensiveLevel
                : ventingOptions.contains(newValue)
                ? ventingLevel : null;
    }

    /**
     * While boost is checked, the boost item's title and description are shown. Otherwise the
     * selected key's own title and description are used, falling back to the matching level item's
     * title and description when the key has no description text. Null is returned when no item
     * matches.
     */
    private Spanned buildDescription(McpItemModel option, Boolean boostSelected) {
        return boost != null && boostSelected
                ? resourceHelper.formatTitleWithSubtitle(viewModel.getFeatureKeyTitle(boost.getIdentifier()), viewModel.getFeatureKeyDescription(boost.getIdentifier()))
                : option != null
                ? TextUtils.isEmpty(viewModel.getFeatureKeyDescription(selectedValue.get()))
                ? resourceHelper.formatTitleWithSubtitle(option.getTitle(), option.getDescription())
                : resourceHelper.formatTitleWithSubtitle(viewModel.getFeatureKeyTitle(selectedValue.get()), viewModel.getFeatureKeyDescription(selectedValue.get()))
                : null;
    }

    /**
     * Emits the position of each distinct selection in the options as they are at that moment, -1
     * when it is not listed; changes to the options alone do not trigger an emission.
     */
    private Observable observeValueIndex() {
        return selectedValue.observe().map(this::indexOfValue);
    }

    /**
     * Title of the last option, or null for an empty list; it backs getMaxLabel.
     */
    private String lastTitle(List<String> v) {
        return v.size() > 0 ? viewModel.getFeatureKeyTitle(v.get(v.size() - 1)) : null;
    }

    /**
     * Title of the first option, or null for an empty list; it backs getHint.
     */
    private String firstTitle(List<String> v) {
        return v.size() > 0 ? viewModel.getFeatureKeyTitle(v.get(0)) : null;
    }

    /**
     * Boost overrides both levels: while it is checked the marker is returned, so the
     * constructor's filter can drop it.
     */
    private String resolveSelectedValue(String ventingValue, String intensiveValue, Boolean boostChecked) {
        return boostChecked ? IGNORED_VALUE_MARKER : resolveCurrentValue(ventingValue, intensiveValue);
    }

    /**
     * Does nothing when index already equals the selection's position. Otherwise it sets the
     * selection when index is in range, then maps index back onto the two level items.
     */
    @Override
    public void selectIndex(int index) {

        if (valueOptions.get().indexOf(selectedValue.get()) != index) {
            List<String> ventinglist = ventingDescription.validMembers().get();
            List<String> intensiveList = intensiveDescription != null
                    ? intensiveDescription.validMembers().get()
                    : ListUtils.listOf();

            int ventingLen = ventinglist.size();
            int intList = intensiveList.size();

            if (index >= 0 && index < valueOptions.get().size()) {
                selectedValue.set(valueOptions.get().get(index));
            }


            // Both member lists contain an off stage at index 0 that is left out of the value options
            int vIndex = 1, iIndex = 0;

            // Example: venting members [FanOff, S1, S2, S3] (ventingLen 4), intensive members
            // [IntensiveStageOff, I1, I2] (intList 3), options [S1, S2, S3, I1, I2]. Index 1 gives
            // vIndex 2 (S2). Index 3 fails the first test and gives vIndex 0 and iIndex 3 - 4 + 2
            // = 1 (I1). Index 0, a negative index or one past the end keeps the defaults vIndex 1,
            // iIndex 0: the first venting stage.
            if (index > 0 && index < ventingLen - 1) {
                vIndex = index + 1;
                iIndex = 0;
            } else if (index > 0 && index < intList + ventingLen - 2) {
                vIndex = 0;
                iIndex = index - ventingLen + 2;
            }
            // In every branch one of the two items is set to index 0, its off stage, so only one
            // level is on afterwards.
            ventingLevel.selectIndex(vIndex);
            if (intensiveLevel != null) {
                intensiveLevel.selectIndex(iIndex);
            }

            // Choosing a level unchecks boost, because boost and a level are kept exclusive here.
            if (boost != null) {
                boost.setChecked(false);
            }
        }
    }

    @Override
    public void setValue(String value) {
        // An unknown value gives index -1. Unless the current selection is also unlisted, that
        // falls through to selectIndex's defaults and selects the first venting stage.
        selectIndex(valueOptions.get().indexOf(value));
    }

    @Override
    public String getTitle() {
        return ventingLevel.getTitle();
    }

    @Override
    public Observable<String> getValue() {
        return selectedValue.observe();
    }

    @Nullable
    @Override
    public String getPropertyKey() {
        return null;
    }

    @Override
    public Observable<String> getText() {
        return selectedValue.observe().map(viewModel::getFeatureKeyTitle);
    }

    @Override
    public Observable<Integer> getDefaultIndex() {
        // Emits the number of options, not a position within them.
        return valueOptions.observe().map(List::size);
    }

    @Override
    public Observable<Integer> getSelectedIndex() {
        // The index stream comes from state under a fixed key, with observeValueIndex supplied as
        // the factory.
        return state.getOrCreate("HoodVentingOptionViewModel.getCurrentValueIndex", this::observeValueIndex);
    }

    @Override
    public Observable<Boolean> isAvailable() {
        // Availability and enabled state come from the venting level alone, whatever the intensive
        // level or boost report.
        return ventingLevel.isAvailable();
    }

    @Override
    public Observable<Boolean> isUiEnabled() {
        return ventingLevel.isUiEnabled();
    }

    @Override
    public ObservableValue<List<String>> getOptions() {
        return valueOptions;
    }

    @Override
    public Observable<List<String>> getItems() {
        return valueOptions.observe().map(this::toTitles);
    }

    private List toTitles(List<String> options) {
        return ListUtils.mapToList(options, viewModel::getFeatureKeyTitle);
    }

    @Override
    public Observable<String> getSimpleTitle() {
        return Observable.just(null);
    }

    @Override
    public Observable<String> getMaxLabel() {
        return valueOptions.observe().map(this::lastTitle);
    }

    @Override
    public Observable<String> getHint() {
        return valueOptions.observe().map(this::firstTitle);
    }

    @Override
    public Observable<List<Drawable>> getIcons() {
        return Observable.just(null);
    }

    @Override
    public Observable<Spanned> getSpannedText() {
        // Recomputes the description whenever the matched item or the boost state changes.
        return Observable.combineLatest(observeOption(), isChecked(), this::buildDescription);
    }

    private Observable<McpItemModel> observeOption() {
        return selectedValue.observe().map(this::findOptionFor);
    }

    @Override
    public Observable<Integer> getItemCount() {
        return Observable.just(0);
    }

    @Override
    public Observable<Drawable> getIcon() {
        // switchOnNext follows only the icon stream of the latest selection, so an earlier
        // selection's icon cannot replace the current one.
        return Observable.switchOnNext(selectedValue.observe().map(viewModel::getFeatureKeyIcon));
    }

    @Override
    public Observable<Drawable> getImageIcon() {
        return Observable.switchOnNext(selectedValue.observe().map(viewModel::getFeatureKeyIcon));
    }

    @Override
    public String getCheckBoxText() {
        // Null when the hood has no boost item; the checkbox is then also reported hidden and
        // disabled.
        return boost != null ? boost.getTitle() : null;
    }

    @Override
    public Observable<String> getLabel() {
        return selectedValue.observe().map(viewModel::getFeatureKeyDescription);
    }

    @Override
    public Observable<Boolean> isCheckBoxVisible() {
        return boost != null ? boost.isAvailable() : Observable.just(false);
    }

    @Override
    public Observable<Boolean> isCheckBoxEnabled() {
        return boost != null ? boost.isUiEnabled() : Observable.just(false);
    }

    @Override
    @NonNull
    public ObservableValue<List<String>> featureAssetKeywords() {
        // A new empty value is created on each call, so no keywords are ever offered.
        return Value2.create(ListUtils.listOf());
    }

    @Override
    public Observable<Boolean> isChecked() {
        return boost != null ? boost.checkedObservable() : Observable.just(false);
    }

    /**
     * Ignored when there is no boost item. Checking boost also moves both levels to index 0, their
     * off stages. Unchecking leaves the levels alone; the next combined value then resolves from
     * them, which with both still off is the first option.
     */
    @Override
    public void setChecked(boolean checked) {

        if (boost != null) {
            boost.setChecked(checked);
            if (checked) {
                ventingLevel.selectIndex(0);
                if (intensiveLevel != null) {
                    intensiveLevel.selectIndex(0);
                }
            }
        }
    }

    @Override
    public Observable<Drawable> getCheckBoxIcon() {
        return boost != null ? viewModel.getFeatureKeyIcon(boost.getIdentifier()) : Observable.just(null);
    }

}
