/*
 * Presents a finish-in-relative option and a duration option as one two-section control. The
 * section list, the selected section, the subtitle and the end-time text are built from both
 * options, and most other members are forwarded to the finish-in-relative option. Both options are
 * found by identifier in the model list at construction and kept for the object's life. The user's
 * section choice lives in one property that getSelection hands out for writing and
 * getSelectedSection reads. The end time shown is the start time plus the relative finish value
 * minus the duration, all counted in seconds.
 */
package com.telvivel.homeconnect.app.appliance.base;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CompositeItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.mcp.FlexStartViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.durationoptions.DoubleOptionModel;
import com.telvivel.homeconnect.app.widgets.mcp.durationoptions.DurationValue;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.Calendar;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import ma.bindings.property.WritableValue;

import rx.Observable;

public class DurationTimeSectionViewModel extends CompositeItemViewModel implements DoubleOptionModel {

    /**
     * Source for the label, icons, value range, start time and most other members; it is found by
     * the identifier BSH.Common.Option.FinishInRelative and then cast, so a matching model of
     * another type makes the constructor throw ClassCastException.
     */
    private final FlexStartViewModel finishInRelativeOption;
    /**
     * Supplies the duration value for the subtitle and for the offset subtracted in the end time,
     * plus the enabled and available flags of the duration section.
     */
    private final DurationValue durationOption;
    private final ApplianceUnitConverter unitContext;
    /**
     * Holds the section the user picked and starts at SECTION_ID_DURATION; the same instance is
     * returned by getSelection and observed in getSelectedSection.
     */
    private final BaseProperty<String> selectedSection = new Value2<String>("SECTION_ID_DURATION") {
        @Override
        public void set(String object) {
            final String oldValue = get();
            boolean wasNullAndStillIs = object == null && oldValue == null;
            boolean valueChanged = !wasNullAndStillIs;
            // A write is dropped when old and new are both null or are equal, so only a real
            // change reaches super.set. For example, setting SECTION_ID_TIME twice stores it once,
            // while null after a non-null value still goes through.
            if (wasNullAndStillIs ||
                (valueChanged && oldValue != null && oldValue.equals(object))) {
                return;
            }
            super.set(object);

        }
    };

    public DurationTimeSectionViewModel(ResourceHelper resourceHelper, HomeApplianceViewModel homeAppliance, List<McpItemModel> models) {
        super(resourceHelper, homeAppliance, models);
        // Both lookups scan the models passed in, and the members below that delegate to these
        // fields rely on both being found.
        finishInRelativeOption = (FlexStartViewModel) ListUtils.findFirst(models, model -> "BSH.Common.Option.FinishInRelative".equals(model.getIdentifier()));
        durationOption = (DurationValue) ListUtils.findFirst(models, item -> "BSH.Common.Option.Duration".equals(item.getIdentifier()));
        // The unit context is only used by formatDuration to render the duration as a time span.
        unitContext = homeAppliance.getHomeApplianceModuleUnitContext();
    }

    @Override
    public DurationValue getDurationItem() {
        return durationOption;
    }

    @Override
    public Observable<String> getLabel() {
        return finishInRelativeOption.getLabel();
    }

    @Override
    public Observable<Drawable> getStartIcon() {
        return finishInRelativeOption.getStartIcon();
    }

    @Override
    public Observable<String> getStartTimeTitle() {
        return finishInRelativeOption.getStartTimeTitle();
    }

    @Override
    public void setEnergyManagerChecked(boolean uiEnabled) {
        finishInRelativeOption.setEnergyManagerChecked(uiEnabled);
    }

    @Override
    public Observable<String> getSubtitle() {
        // The subtitle is the duration text, which is the duration value wrapped in the
        // approximately resource string.
        return getDurationText();
    }

    /**
     * The three checks decide the result in order: both options disabled gives duration; stored
     * time with time disabled gives duration; stored duration with duration enabled gives
     * duration; any other case gives time. Example: time enabled, duration disabled and stored
     * SECTION_ID_DURATION match none of the checks, so SECTION_ID_TIME is emitted.
     */
    @Override
    public Observable<String> getSelectedSection() {
        // Recomputed whenever either option's enabled flag or the stored selection emits. The time
        // section wins only when time is enabled and either the time section is stored or the
        // duration section is stored while duration is disabled. Every other combination falls
        // back to the duration section.
        return Observable.combineLatest(finishInRelativeOption.isUiEnabled(), durationOption.isUiEnabled(), selectedSection.observe(),
            (uiEnabledTime, uiEnabledDuration, selectedSection) ->
                // The time section is chosen while time is enabled and selected, or duration is selected but disabled
                (!uiEnabledTime && !uiEnabledDuration)
                    || (selectedSection.equals("SECTION_ID_TIME") && !uiEnabledTime)
                    || (selectedSection.equals("SECTION_ID_DURATION")
                    && uiEnabledDuration)
                    ? "SECTION_ID_DURATION" : "SECTION_ID_TIME");
    }

    @Override
    public Observable<List<String>> getItems() {
        return finishInRelativeOption.getItems();
    }

    @Override
    public Observable<Integer> getSelectedIndex() {
        return finishInRelativeOption.getSelectedIndex();
    }

    @Override
    public String getCheckboxLabel() {
        return finishInRelativeOption.getCheckboxLabel();
    }

    @Override
    public Observable<String> getEndTimeText() {
        // Through combineLatest, a new text is emitted whenever the start time, the relative
        // finish value or the duration value emits, once all three have emitted at least once.
        return Observable.combineLatest(getStartTime(), getValue(), getAdditionalOffset(),
                (startTime, value, duration) -> formatEndTime(startTime, value, duration));
    }

    @Override
    public String getSummaryText() {
        return finishInRelativeOption.getSummaryText();
    }

    @Override
    public Observable<String> getDurationTitle() {
        return finishInRelativeOption.getDurationTitle();
    }

    @Override
    public boolean isLocked() {
        return finishInRelativeOption.isLocked();
    }

    @Override
    public Observable<Boolean> isCheckboxEnabled() {
        return finishInRelativeOption.isCheckboxEnabled();
    }

    @Override
    public boolean isShowOnlyCurrentValue() {
        return finishInRelativeOption.isShowOnlyCurrentValue();
    }

    @Override
    public Integer getCurrentValue() {
        return finishInRelativeOption.getCurrentValue();
    }

    @Override
    public Observable<String> getDurationText() {
        // Each duration value is turned into a time span by the unit converter and then wrapped in
        // the approximately resource string.
        return durationOption.getValue().map(this::formatDuration);
    }

    @Override
    public Observable<Boolean> isCheckboxVisible() {
        return finishInRelativeOption.isCheckboxVisible();
    }

    @Override
    public Observable<Integer> getMaximum() {
        return finishInRelativeOption.getMaximum();
    }

    @Override
    public Observable<String> getDescriptionText() {
        return finishInRelativeOption.getDescriptionText();
    }

    @Override
    public WritableValue<String> getSelection() {
        // Returns the shared property itself, so writes through it feed the stream that
        // getSelectedSection combines.
        return selectedSection;
    }

    @Override
    public Observable<Drawable> getEndIcon() {
        return finishInRelativeOption.getEndIcon();
    }

    @Override
    public Integer getMinimumValue() {
        return finishInRelativeOption.getMinimumValue();
    }

    @Override
    @NonNull
    public ObservableValue<List<String>> featureAssetKeywords() {
        // Builds a fresh empty list on each call, so this composite contributes no feature asset
        // keywords.
        return Value2.create(ListUtils.listOf(new String[0]));
    }

    @Override
    public void selectIndex(int index) {
        finishInRelativeOption.selectIndex(index);
    }

    @Override
    public Observable<Integer> getMinimum() {
        return finishInRelativeOption.getMinimum();
    }

    @Override
    public Integer getStepValue() {
        return finishInRelativeOption.getStepValue();
    }

    @Override
    public Observable<Integer> getDefaultValue() {
        return finishInRelativeOption.getDefaultValue();
    }

    @Override
    public Observable<Integer> getStepSize() {
        return finishInRelativeOption.getStepSize();
    }

    @Override
    public Observable<Integer> getValue() {
        return finishInRelativeOption.getValue();
    }

    @Override
    public Observable<Calendar> getStartTime() {
        return finishInRelativeOption.getStartTime();
    }

    @Override
    public Observable<String> getStartTimeText() {
        return finishInRelativeOption.getStartTimeText();
    }

    @Override
    public Observable<String> getEndTimeTitle() {
        return finishInRelativeOption.getEndTimeTitle();
    }

    @Override
    public Integer getMaximumValue() {
        return finishInRelativeOption.getMaximumValue();
    }

    @Override
    public Observable<Boolean> isTimeEnabled() {
        // Built from the availability of both options, combined by RxUtils.andAllOf, not from
        // their UI-enabled flags.
        return RxUtils.andAllOf(finishInRelativeOption.isAvailable(), durationOption.isAvailable());
    }

    private String formatDuration(Integer duration) {
        return resourceHelper.formatResString(R.string.content_program_duration_approximately, unitContext.formatTimeSpan(duration, false));
    }

    private String formatEndTime(Calendar startTime, Integer value, Integer duration) {
        // setTimeInMillis below replaces the current time this calendar starts with.
        Calendar endTime = Calendar.getInstance();
        // The values are seconds and are widened to long milliseconds by 1000L before adding,
        // which avoids int overflow. Example: a start of 10:00, a value of 7200 and a duration of
        // 5400 give 10:00 + 2 h - 1.5 h = 10:30.
        endTime.setTimeInMillis(startTime.getTimeInMillis() + ((value) * 1000L) - (duration * 1000L));
        return resourceHelper.formatResString(R.string.content_program_duration_approximately, resourceHelper.getTimeString(endTime));
    }

    @Override
    public void setValue(Integer value) {
        finishInRelativeOption.setValue(value);
    }

    @Override
    public Observable<?> getRefreshTrigger() {
        return finishInRelativeOption.getRefreshTrigger();
    }

    @Override
    public Observable<Integer> getAdditionalOffset() {
        // The offset is the duration value, which formatEndTime subtracts from the start time plus
        // the relative value.
        return durationOption.getValue();
    }

    @Override
    public List<ValueControlViewModel> getSections() {
        // The order fixes the display, with the duration section first and then time; the ids must
        // match the strings that selectedSection and getSelectedSection compare.
        List<ValueControlViewModel> viewModels = ListUtils.listOf(new ValueControlViewModel[0]);
        viewModels.add(new ValueControlViewModel(
                "SECTION_ID_DURATION",
                resourceHelper.getString(R.string.multicontrolpanel_time_complexview_duration_header_label),
                durationOption.isUiEnabled(),
                durationOption.isAvailable()));
        viewModels.add(new ValueControlViewModel(
                "SECTION_ID_TIME",
                resourceHelper.getString(R.string.multicontrolpanel_complexview_time_header_label),
                finishInRelativeOption.isUiEnabled(),
                finishInRelativeOption.isAvailable()));
        return viewModels;
    }

    @Override
    public Observable<Boolean> isRelativeTime() {
        return finishInRelativeOption.isRelativeTime();
    }

    @Override
    @Nullable
    public String getPropertyKey() {
        // No single property key belongs to this composite, so null is returned.
        return null;
    }

    @Override
    public boolean isEnergyManagerChecked() {
        return finishInRelativeOption.isEnergyManagerChecked();
    }

    @Override
    public boolean isSmartMode() {
        return finishInRelativeOption.isSmartMode();
    }
}
