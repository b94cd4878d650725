/*
 * Time option, counted in seconds, that also backs the flex-start widget. The constructor fixes an
 * END mode when the referenced option is FinishInRelative and a START mode otherwise. Start and
 * end labels follow the appliance operation state through switchOnNext; each state builds a stream
 * from a five-second clock, the option value (null becomes 0) and an additional offset (always 0
 * here). The result is formatted as a time of day, marked approximate when exact is false and the
 * mode matches. The flex-start getters delegate to the appliance view model, and three of them
 * cache the returned stream.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.FlexStartViewModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class TimeOptionViewModel extends NumericOptionViewModel<Integer> implements FlexStartViewModel {
    /**
     * Final and set in both constructor branches, so it is always START or END.
     */
    protected final OptionTimeMode timeMode;
    protected final GenericProperty<String> operationStateProperty;
    protected final GenericProperty<Integer> elapsedProgramTimeProperty;
    /**
     * Filled on first request, so later calls return the same stream instance.
     */
    private Observable<Boolean> allowFlexStartCache;
    private Observable<Boolean> flexAvailableCache;
    private Observable<Boolean> flexEnabledCache;

    /**
     * When false, times that may be approximate are labelled as approximate.
     */
    protected boolean exact = true;

    protected enum OptionTimeMode {
        OPTION_TIME_MODE_START,
        OPTION_TIME_MODE_END
    }

    public TimeOptionViewModel(ResourceHelper resourceProvider, TrackingManager trackingContext, HomeApplianceViewModel applianceContext, OptionDescription option) {
        super(resourceProvider, trackingContext, applianceContext, option);
        this.operationStateProperty = applianceContext.getGenericProperty("BSH.Common.Status.OperationState");
        this.elapsedProgramTimeProperty = applianceContext.getGenericProperty("BSH.Common.Option.ElapsedProgramTime");
        /*
        The START or END mode is taken from the referenced option.
         */
        if(option.getReferencedProperty().getKey().equals("BSH.Common.Option.FinishInRelative")){
            this.timeMode = OptionTimeMode.OPTION_TIME_MODE_END;
        }else{
            this.timeMode = OptionTimeMode.OPTION_TIME_MODE_START;
        }
    }

    @Override
    public Observable<String> getEndTimeText() {
        // Each operation-state emission builds a new label stream, and switchOnNext drops the
        // previous one. The state must not be null, because a switch on a null String throws
        // NullPointerException.
        return Observable.switchOnNext(applianceViewModel.operationState().observe()
                .map(this::observeSubtitleForState));
    }

    private Observable<String> observeSubtitleForState(String operationState) {
        Observable<String> result;
        switch (operationState) {
            case "BSH.Common.EnumType.OperationState.Run":
            case "BSH.Common.EnumType.OperationState.DelayedStart": {
                if(timeMode == OptionTimeMode.OPTION_TIME_MODE_START){
                    // In START mode during Run or DelayedStart, the end is the clock tick plus the
                    // value, and the offset is ignored. For example, a value of 5400 shows 90
                    // minutes after the tick.
                    result = Observable.combineLatest(getStartTime(), getValue(),
                            (now, value) -> {
                                return formatEndWithOffset(now,value);
                            });
                }
                else if(timeMode == OptionTimeMode.OPTION_TIME_MODE_END){
                    // This branch has no clock input, so the label is recomputed only when the
                    // value or the offset emits. It uses the system time at that moment.
                    result = Observable.combineLatest(getValue(), getAdditionalOffset(),
                            (value, can) -> {
                                return formatElapsedEnd(value,can);
                            });
                }
                else{
                    result = Observable.combineLatest(getStartTime(), getValue(), getAdditionalOffset(),
                            (now, value, can) -> {
                                return formatEndTimeForMode(now, value,can);
                            });
                }
                return result;
            }
            default:
                // In every other operation state the label depends on the mode, through
                // formatEndTimeForMode.
                result = Observable.combineLatest(getStartTime(), getValue(), getAdditionalOffset(), (now, value, can) -> {
                    return formatEndTimeForMode(now, value,can);
                });
                return result;
        }
    }

    // End time: now plus value and the default value.
    private String formatElapsedEnd(Integer value, Integer can) {
        // A null offset yields no text.
        if(can != null){
            // Example: value 3600 and default 0 give an end one hour after now.
            return formatEndTime(System.currentTimeMillis() + (value + can) * 1000L);
        }
        return null;
    }


    private Observable<String> observeStartLabel(String operationState) {
        Observable<String> result;
        switch (operationState) {
            case "BSH.Common.EnumType.OperationState.Run":
            case "BSH.Common.EnumType.OperationState.DelayedStart":
                if(timeMode == OptionTimeMode.OPTION_TIME_MODE_START){
                    // The label is refreshed on every clock tick, because each tick carries a new
                    // Calendar.
                    result = Observable.combineLatest(getStartTime().distinctUntilChanged(), getValue().distinctUntilChanged(), getAdditionalOffset().distinctUntilChanged(),
                            (now, value, can) -> {
                                return formatStartWithOffset(now,value,can);}
                    );
                }
                else if(timeMode == OptionTimeMode.OPTION_TIME_MODE_END) {
                    // In END mode the start label is the current system time plus the value. It is
                    // recomputed only when the value emits.
                    result = getValue().map(
                            value -> formatNowWithOffset(value)
                    );
                }
                else{
                    // Unreachable because timeMode is always START or END, but a null here would
                    // make the outer switchOnNext fail.
                    result = null;
                }
                return result;
            default:
                result = Observable.combineLatest(getStartTime(), getValue(), getAdditionalOffset(),
                    (now, value, can) -> {
                        return formatTimeForMode(now,value,can);}
                );
                return result;
        }
    }

    private String formatNowWithOffset(Integer value) {
        // The 1000L factor makes the multiplication long. The maximum value of 2678400 seconds
        // times 1000 exceeds Integer.MAX_VALUE and would overflow in int arithmetic.
        return formatStartTime(System.currentTimeMillis() + value * 1000L);
    }


    // Start time: now plus value and the default value.
    private String formatStartWithOffset(Calendar now, Integer value, Integer can) {
        String result = null;
        if(can != null){
            // Stays null when the offset is null.
            result = formatStartTime(now.getTimeInMillis() + (value + can) * 1000L);
        }
        return result;
    }

    private String formatTimeForMode(Calendar now, Integer value, Integer can) {
        // Stays null when START mode has a null offset; formatTimeOfDay then returns null. For
        // example, START with value 3600 and offset 0 at 10:00 gives 11:00.
        Long time = null;

        long nowMillis = now.getTimeInMillis();
        if(timeMode == OptionTimeMode.OPTION_TIME_MODE_START){
            if(can != null){
                time = nowMillis + (value + can) * 1000L;
            }
        }
        else if(timeMode == OptionTimeMode.OPTION_TIME_MODE_END){
            time = nowMillis + value * 1000L;
        }

        return formatStartTime(time);
    }

    private String formatTimeOfDay(Long time, boolean canBeApproximately) {
        // A null time gives null text rather than a formatted clock value.
        if (time == null) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String timeString = resourceHelper.formatTime(calendar, false);

        // The approximate wording is used only for a time whose mode allows it, and only when
        // exact has been cleared.
        if (canBeApproximately && !exact) {
            return resourceHelper.formatResString(R.string.content_program_start_approximately, timeString);
        }

        return timeString;
    }

    private String formatStartTime(Long time) {
        // A start time can be marked approximate only in START mode.
        return formatTimeOfDay(time, timeMode == OptionTimeMode.OPTION_TIME_MODE_START);
    }

    private String formatEndTime(long endTime) {
        // An end time can be marked approximate only in END mode.
        return formatTimeOfDay(endTime, timeMode == OptionTimeMode.OPTION_TIME_MODE_END);
    }

    // In end mode value and the default value are added to now.
    private String formatEndTimeForMode(Calendar now, Integer value, Integer can) {
        String result = null;
        if(timeMode == OptionTimeMode.OPTION_TIME_MODE_START){
            // In START mode the offset is ignored. In END mode a null offset leaves the result
            // null.
            result = formatEndTime(now.getTimeInMillis() + value * 1000L);
        }
        else if(timeMode == OptionTimeMode.OPTION_TIME_MODE_END){
            if(can != null){
                result = formatEndTime(now.getTimeInMillis() + (value + can) * 1000L);
            }
        }

        return result;
    }

    private String formatEndWithOffset(Calendar now, Integer value) {
        return formatEndTime(now.getTimeInMillis() + value * 1000L);
    }

    @Override
    public Observable<Calendar> getStartTime() {
        // Emits immediately and then every five seconds, each time with the current time. These
        // ticks keep the clock-based labels current.
        return Observable.interval(0L, 5L, TimeUnit.SECONDS).map(tick -> Calendar.getInstance());
    }

    @Override
    protected Integer defaultMaximum() {
        // 31 days * 24 hours * 60 minutes * 60 seconds
        return 2678400;
    }

    @Override
    protected Integer defaultStepSize() {
        return 1 ;
    }

    @Override
    protected Integer defaultMinimum() {
        return 0;
    }

    @Override
    public Observable<Integer> getAdditionalOffset() {
        // Always 0 in this class, so the null-offset branches matter only for overrides.
        return Observable.just(0);
    }

    @Override
    public Observable<Integer> getValue() {
        // Null values become 0 so that the time arithmetic never unboxes null.
        return super.getValue().map(v -> v == null ? 0 : v);
    }

    @Override
    public Observable<String> getStartTimeText() {
        return Observable.switchOnNext(applianceViewModel.operationState().observe()
                .map(this::observeStartLabel));
    }

    @Override
    public String getSummaryText(){
        return this.applianceViewModel.getFeatureKeyDescription("BSH.Common.Setting.AllowFlexStart");
    }

    @Override
    public String getCheckboxLabel() {
        return this.applianceViewModel.getFeatureKeyTitle("BSH.Common.Setting.AllowFlexStart");
    }

    @Override
    public Observable<String> getSubtitle() {
        // we have no content in this field at the moment
        return Observable.just(null);
    }

    @Override
    public Observable<Drawable> getStartIcon() {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.time_start_icon_enabled));
    }

    @Override
    public Observable<Drawable> getEndIcon() {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.time_end_icon_enabled));
    }

    @Override
    public Observable<String> getDescriptionText() {
        // we have no content in this field at the moment
        return Observable.just(null);
    }

    @Override
    public Observable<String> getEndTimeTitle() {
        return this.applianceViewModel.getFlexFinishInRelative();
    }

    @Override
    public Observable<String> getDurationTitle() {
        return this.applianceViewModel.getFlexStartStatus();
    }

    @Override
    public Observable<String> getDurationText() { return this.getAdditionalOffset().map(v -> this.applianceViewModel.getHomeApplianceModuleUnitContext().formatValue(v, property.getValueType(), true)); };

    @Override
    public Observable<String> getStartTimeTitle(){
        return this.applianceViewModel.getFlexStartInRelative();
    }

    @Override
    public void setEnergyManagerChecked(boolean accepted){
        this.applianceViewModel.setFlexStartAllowed(accepted);
    }

    @Override
    public boolean isEnergyManagerChecked(){
        return this.applianceViewModel.supportsFlexStart();
    }

    @Override
    public boolean isSmartMode() {
        // START mode is reported as smart mode.
        return this.timeMode == OptionTimeMode.OPTION_TIME_MODE_START;
    }

    @Override
    public Observable<Boolean> isCheckboxVisible() {
        if(this.flexAvailableCache == null){
            this.flexAvailableCache = this.applianceViewModel.getFlexAvailable();
        }
        return this.flexAvailableCache;
    }

    @Override
    public Observable<Boolean> isRelativeTime() {
        if(this.allowFlexStartCache == null){
            this.allowFlexStartCache = this.applianceViewModel.getAllowFlexStart();
        }
        return this.allowFlexStartCache;
    }

    @Override
    public Observable<Boolean> isCheckboxEnabled() {
        if(this.flexEnabledCache == null){
            this.flexEnabledCache = this.applianceViewModel.getFlexEnabled();
        }
        return this.flexEnabledCache;
    }

    @Override
    public boolean isLocked(){
        // Reports the exact flag, which starts as true.
        return this.exact;
    }
}
