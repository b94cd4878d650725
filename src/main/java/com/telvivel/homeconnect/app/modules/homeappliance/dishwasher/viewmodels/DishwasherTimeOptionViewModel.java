/*
 * Supplies the dishwasher's start-time option with its own texts, icons and value, derived from
 * appliance status streams instead of the inherited ones. Two status flags drive all of them:
 * whether the door is open, and whether the operation state is Run, Pause, Aborting or Finished.
 * Each flag, like each public stream, is built once and kept in observableCache under its own key.
 * The value stream is the remaining program time, and the end-time text reads it back through
 * getValue, so both move together.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.TimeOptionViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class DishwasherTimeOptionViewModel extends TimeOptionViewModel {
    public DishwasherTimeOptionViewModel(final ResourceHelper resourceHelper,
                                         final TrackingManager trackingManager,
                                         final DishwasherViewModel applianceViewModel,
                                         final OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, applianceViewModel, optionDescription);
        exact = false;
        // Read once from the appliance view model; the value stream of this property feeds
        // remainingTimeObservable.
        remainingProgramTime = applianceViewModel.getGenericProperty("BSH.Common.Option.RemainingProgramTime");
    }

    final GenericProperty<Integer> remainingProgramTime;

    private Observable<Boolean> doorOpenObservable() { return observableCache.getOrCreate("DishwasherTimeOptionViewModel.isDoorOpen", () -> doorOpenState()); }
    /**
     * The sensor-mode flag is true whenever operationRunning sees Run, Pause, Aborting or
     * Finished, so a paused or finished cycle counts as well as a running one.
     */
    private Observable<Boolean> sensorModeObservable() { return observableCache.getOrCreate("DishwasherTimeOptionViewModel.isSensorMode", () -> operationRunning()); }

    // In sensor mode the remaining time is counted down once per second.
    private Observable remainingTimeObservable() {
        // switchOnNext drops the previous inner stream whenever either input changes, so a new
        // remaining time restarts the countdown from that value rather than leaving two timers
        // running. Example: a remaining time of 120 in sensor mode emits 120, 119, 118 one second
        // apart; outside sensor mode it emits 120 once.
        return Observable.switchOnNext(Observable.combineLatest(
                sensorModeObservable(),
                remainingProgramTime.value().observe(),
                (sensorModeActive, remainingTime)-> {
                        // A missing remaining time becomes 0, so the division in simpleEndTimeText
                        // never receives null from this stream.
                        if (remainingTime == null) {
                            return Observable.just(0);
                        }
                        return sensorModeActive ? Observable.timer(0L, 1L, TimeUnit.SECONDS).map(t -> remainingTime - t.intValue()) : Observable.just(remainingTime);
                }
        ));
    }

    private Observable endIconObservable() { return sensorModeObservable().map(sensorModeActive -> endIcon(sensorModeActive)); }
    /**
     * Combines the base class's end-time text with this class's getValue, not the inherited value,
     * so the approximate duration follows the countdown.
     */
    private Observable simpleEndTimeObservable() { return Observable.combineLatest(doorOpenObservable(), sensorModeObservable(), super.getEndTimeText(), getValue(), (isDoorOpened, isSensorMode, finishInText, duration) -> simpleEndTimeText(isDoorOpened, isSensorMode, finishInText, duration)); }
    private Observable startIconObservable() { return sensorModeObservable().map(sensorModeActive-> startIcon(sensorModeActive)); }
    private Observable startTimeObservable() { return Observable.combineLatest(sensorModeObservable(), super.getStartTimeText(), (sensorModeActive, finishInText) -> startTimeText(sensorModeActive, finishInText)); }

    private Observable doorOpenState() {
        // A null door state counts as closed.
        return applianceViewModel
                .getValueObservable("BSH.Common.Status.DoorState")
                .map(s -> s != null && s.equals("BSH.Common.EnumType.DoorState.Open"));
    }

    private Observable operationRunning() {
        // && binds tighter than ||, so each null check pairs with its own equals; a null state
        // maps to false.
        return applianceViewModel
                .getValueObservable("BSH.Common.Status.OperationState")
                .map(s -> s != null && s.equals("BSH.Common.EnumType.OperationState.Finished") ||
                         s != null && s.equals("BSH.Common.EnumType.OperationState.Aborting") ||
                         s != null && s.equals("BSH.Common.EnumType.OperationState.Run") ||
                         s != null && s.equals("BSH.Common.EnumType.OperationState.Pause")
                );
    }

    private String startTimeText(final Boolean sensorModeActive, final String finishInText)
    {
        // In sensor mode a fixed string replaces the start text; otherwise the base text passes
        // through.
        return sensorModeActive ? resourceHelper.getString(R.string.content_dishwasher_sensor_mode) : finishInText;
    }

    private String simpleEndTimeText(final Boolean   isDoorOpened,
                                     final Boolean   isSensorMode,
                                     final String    time,
                                     final Integer   duration)
    {
        // With the door open or in sensor mode, the base end-time text is shown. Otherwise the
        // duration is divided by 60 using integer division, which drops the remainder: 3659 gives
        // 60 and 59 gives 0.
        return (isDoorOpened || isSensorMode)
                ? time
                : resourceHelper.formatResString(R.string.content_dishwasher_duration_approximately, duration/60);
    }

    /**
     * The two icons are complementary: the start icon appears only outside sensor mode and the end
     * icon only inside it, with null meaning no icon.
     */
    private Drawable startIcon(final Boolean sensorModeActive)  {
        return sensorModeActive ? null : resourceHelper.getDrawableById(R.drawable.time_start_icon_enabled);
    }

    private Drawable endIcon(final Boolean sensorModeActive)  {
        return sensorModeActive ? resourceHelper.getDrawableById(R.drawable.time_end_icon_enabled) : null;
    }

    /**
     * The public overrides replace the inherited streams with the sensor-mode-aware ones above,
     * each cached under a key string distinct from the others.
     */
    @Override
    public Observable<Drawable> getStartIcon()  { return observableCache.getOrCreate("DishwasherTimeOptionViewModel.getStartIcon", () -> startIconObservable());   }

    @Override
    public Observable<String>   getEndTimeText() { return observableCache.getOrCreate("DishwasherTimeOptionViewModel.getSimpleEndTimeString", () -> simpleEndTimeObservable()); }

    @Override
    public Observable<String>   getStartTimeText() { return observableCache.getOrCreate("DishwasherTimeOptionViewModel.getStartTimeString", () -> startTimeObservable()); }

    @Override
    public Observable<Drawable> getEndIcon() { return observableCache.getOrCreate("DishwasherTimeOptionViewModel.getEndIcon", () -> endIconObservable()); }

    @Override
    public Observable<Integer> getValue()  { return observableCache.getOrCreate("DishwasherTimeOptionViewModel.getDuration", () -> remainingTimeObservable());   }
}
