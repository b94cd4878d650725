/*
 * Model contract behind McpOptionItem's flexible-start control: a numeric setting whose Integer
 * value is a duration in seconds after getStartTime, plus texts, icons, smart-mode and lock flags,
 * and energy-manager checkbox state.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;

import java.util.Calendar;

import rx.Observable;

public interface FlexStartViewModel extends NumericSettingModel<Integer>
{
    Observable<String> getStartTimeTitle();
    Observable<String> getStartTimeText();
    Observable<String> getEndTimeTitle();
    Observable<String> getEndTimeText();
    Observable<String> getDurationTitle();
    Observable<String> getDurationText();
    Observable<String> getSubtitle();
    Observable<String> getDescriptionText();
    Observable<Drawable> getStartIcon();
    Observable<Drawable> getEndIcon();
    boolean isSmartMode();
    Observable<Boolean> isRelativeTime();
    Observable<Boolean> isCheckboxVisible();
    Observable<Boolean> isCheckboxEnabled();
    boolean isLocked();
    void setEnergyManagerChecked(boolean isChecked);
    String getCheckboxLabel();
    String getSummaryText();
    boolean isEnergyManagerChecked();
    /**
     * Offset in seconds that McpOptionItem adds to the picker minimum, or subtracts from the
     * maximum in smart mode, and shows as the timeline's minimum duration.
     */
    Observable<Integer> getAdditionalOffset();
    Observable<Calendar> getStartTime();
}
