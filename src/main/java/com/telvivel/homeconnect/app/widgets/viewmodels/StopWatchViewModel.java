/*
 * Drives a stopwatch widget on an appliance. It offers reset and start/pause commands that write
 * command keys to the appliance, a button title that follows the stopwatch state, and the elapsed
 * time as text. The state comes from one cached observable that the title and the time both use. A
 * command is enabled only while its key is available and writable and the appliance is usable.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.app.utils.extensions.DimensExtensionsKt;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import rx.Observable;

public class StopWatchViewModel extends BaseViewModel implements TextValuesViewModel {

    private final HomeApplianceModel applianceModel;
    /**
     * Elapsed seconds supplied by the caller; value ignores them unless the state is Running or
     * Paused.
     */
    @NonNull
    private final Observable<Integer> durationObservable;

    public StopWatchViewModel(@NonNull HomeApplianceModel applianceModel, DatabaseManager dao, ResourceHelper resourceHelper, @NonNull AppSettings userSettings,
                              Context context, @NonNull Observable<Integer> durationObservable) {
        super(dao, resourceHelper, userSettings, context);
        this.applianceModel = applianceModel;
        this.durationObservable = durationObservable;
    }

    @Override
    public Observable<String> getPrimaryText() {
        return Observable.just(resourceHelper.getString(R.string.appliance_stopwatch_reset_button_title));
    }

    @Override
    public Observable<String> getSecondaryText() {
        return Observable.just(applianceModel.getApplianceInformation().getFeatureName("BSH.Common.Status.StopWatchTime"));
    }

    @Override
    public Observable<String> getTertiaryText() {
        return observeCachedState().map(this::getButtonTitle);
    }

    @Override
    public Command getFirstCommand() {
        return createResetCommand();
    }

    @Override
    public Command getSecondCommand() {
        return createStartPauseCommand();
    }

    /**
     * Emits a new string whenever the state or the distinct duration changes, and nothing until
     * both have emitted once.
     */
    @Override
    public Observable<String> value() {
        Observable<String> stateObservable = observeCachedState();
        Observable<Integer> timeObservable = durationObservable.distinctUntilChanged();

        return Observable.combineLatest(stateObservable, timeObservable, this::formatStopWatchValue);
    }

    /**
     * Executable only while all three conditions hold: the reset key is available, the appliance
     * is usable and the key is writable.
     */
    @NonNull
    private Command createResetCommand() {
        return new FunctionCommand(this::sendResetCommand,
                RxUtils.andAllOf(applianceModel.getBase().observeAvailable("BSH.Common.Command.StopWatchReset"),
                        applianceModel.getApplianceOperations().isUsable(),
                        applianceModel.getBase().observeWritable("BSH.Common.Command.StopWatchReset")));
    }

    @NonNull
    private Command createStartPauseCommand() {
        return new FunctionCommand(this::sendStartPauseCommand,
                RxUtils.andAllOf(applianceModel.getBase().observeAvailable("BSH.Common.Command.StopWatchStartPauseResume"),
                        applianceModel.getApplianceOperations().isUsable(),
                        applianceModel.getBase().observeWritable("BSH.Common.Command.StopWatchStartPauseResume")));
    }

    /**
     * Writes TRUE to the command key and returns null, so the command gets no observable result.
     */
    private Observable sendResetCommand() {
        applianceModel.getBase().setProperty("BSH.Common.Command.StopWatchReset", Boolean.TRUE);
        return null;
    }

    private Observable sendStartPauseCommand() {
        applianceModel.getBase().setProperty("BSH.Common.Command.StopWatchStartPauseResume", Boolean.TRUE);
        return null;
    }

    /**
     * An empty state gives an empty title. Running gives the pause title, and every other state,
     * including Paused and Off, gives the start title.
     */
    private String getButtonTitle(String state) {
        if (StringUtils.isEmpty(state)) {
            return "";
        }

        return state.equals("BSH.Common.EnumType.StopWatchState.Running")
                ? resourceHelper.getString(R.string.appliance_stopwatch_pause_button_title)
                : resourceHelper.getString(R.string.appliance_stopwatch_start_button_title);
    }

    /**
     * A null value becomes the Off state, so a missing state yields the start title and a zero
     * time.
     */
    private Observable observeStopWatchState() {
        return applianceModel.getBase().observeValue("BSH.Common.Status.StopWatchState")
                .map(s -> s != null ? s : "BSH.Common.EnumType.StopWatchState.Off");
    }

    /**
     * Seconds count only while Running or Paused; otherwise, for example Off with 125 seconds, 0
     * is formatted.
     */
    private String formatStopWatchValue(String state, Integer seconds) {
        int timeInSeconds = 0;

        if (seconds != null && ("BSH.Common.EnumType.StopWatchState.Running".equals(state)
                || "BSH.Common.EnumType.StopWatchState.Paused".equals(state))) {
            timeInSeconds = seconds;
        }

        return DimensExtensionsKt.formatElapsedTime(timeInSeconds, resourceHelper);
    }

    /**
     * getTertiaryText and value reuse the observable stored under this one key instead of each
     * building their own.
     */
    private Observable<String> observeCachedState() {
        return observableCache.getOrCreate("StopWatchViewModelImpl.stopWatchState", this::observeStopWatchState);
    }
}
