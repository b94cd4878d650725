/*
 * Turns one cleaning-robot task, given as a program description, into a list row and context-menu
 * item: the title comes from the target area names, the icon from the cleaning mode with a state
 * badge, the description from the start time and program settings, and the hint from failure, end
 * time and state. Each value is read from the program's option map by option key, and a missing
 * option gives a single null instead of a stream. Most derived streams are requested from the
 * shared ObservableCache under a key made of a label plus the program description's hash code.
 * Edit and delete run as commands whose enabled state comes from the parent robot view model.
 * Their effects are posted to the EventBus as navigation, alert-dialog or control-dialog events.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.CleaningRobotTaskDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.ProgressView;
import com.telvivel.homeconnect.app.widgets.viewmodels.ListControlItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.TaskItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ToolButtonViewModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.ObservableValue;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * One instance per task program, used both as a task list row and as a list-control item; every
 * value shown in the UI is exposed as an Observable built from the program's options.
 */
public class CleaningRobotTaskViewModel implements TaskItemViewModel, ListControlItemViewModel {
    private final ResourceHelper resourceHelper;
    private final ObservableCache observableCache;
    /**
     * Read with get() at each use rather than once; getWeekday returns an empty string when the
     * reference has been cleared.
     */
    private final WeakReference<CleaningRobotViewModel> cleaningRobotViewModel;
    private final ProgramDescription programDescription;
    /**
     * Option descriptions keyed by option key strings; each lookup below checks for null and
     * containsKey before reading an option.
     */
    private final Map<String, OptionDescription> optionDescriptionMap;
    private final EventBus eventBus;
    @androidx.annotation.NonNull
    private final FeatureToggleProvider featureToggleProvider;

    public CleaningRobotTaskViewModel(ResourceHelper resourceHelper, ObservableCache observableCache, CleaningRobotViewModel crViewModel,
                                      EventBus eventBus, ProgramDescription programDescription,
                                      @androidx.annotation.NonNull FeatureToggleProvider featureToggleProvider) {
        this.resourceHelper = resourceHelper;
        this.observableCache = observableCache;
        this.cleaningRobotViewModel = new WeakReference<>(crViewModel);
        this.programDescription = programDescription;
        // Raw cast so that options can be fetched by their key string such as
        // "ConsumerProducts.CleaningRobot.Option.TaskState".
        this.optionDescriptionMap = (Map) programDescription.getOptions();
        this.eventBus = eventBus;
        this.featureToggleProvider = featureToggleProvider;
    }

    @Override
    public Observable<Boolean> isProgressViewIndeterminateModeActive() {
        // True only while the mapped state is RUNNING; a null state from a missing TaskState
        // option maps to false.
        return getTaskState()
                .map(this::isTaskRunning);
    }

    @Override
    public Action0 getItemClickAction() {
        // A new command is built on every click, so the writability of SelectedTask is read from
        // the parent at click time.
        return () -> getEditCommand().execute();
    }

    @Override
    public Observable<String> getTitle() {
        return getAreaNames();
    }

    @Override
    public Observable<Drawable> getIcon() {
        // Emits only once both the program icon and the task state have emitted, and again
        // whenever either changes, rebuilding the badged icon each time.
        return Observable.combineLatest(getProgramIcon(), getTaskState(), this::getIconFor);
    }

    @Override
    public Observable<String> getDescription() {
        // Joins the two texts with a comma, e.g. "08:30" and "Map 1, Turbo, Mon, Fri" give "08:30,
        // Map 1, Turbo, Mon, Fri".
        return Observable.combineLatest(
                getTaskStartTimeText(), getProgramSettingsText(),
                (taskStartTime, programSettings) -> taskStartTime + ", " + programSettings);
    }

    @Override
    public Observable<ProgressView.State> getProgressState() {
        // Only RUNNING maps to a progress state; READY, DONE, ALERT and a null state all emit
        // null.
        return getTaskState().map(state -> {
            if (state == State.RUNNING) {
                return ProgressView.State.PROGRESS_VIEW_STATE_RUNNING;
            }
            return null;
        });
    }

    @Override
    public Action0 getContextMenuClickAction() {
        return showTaskItemControlDialog();
    }

    /**
     * No button state is held here: the getter returns null and the setter below discards its
     * argument.
     */
    @Override
    public ButtonsState getButtonShowedState() {
        return null;
    }

    @Override
    public void setButtonShowedState(ButtonsState buttonShowedState) {

    }

    @Override
    public List<ToolButtonViewModel> getToolButtons() {
        // Two tool buttons in this order: delete, then edit (rename icon). Both icons are tinted
        // with onPrimaryColor, and each button gets its own background color attribute.
        return ListUtils.listOf(new ToolButtonViewModel() {
            @Override
            public Drawable getIcon() {
                return DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.delete_small_icon),
                        resourceHelper.getColorInt(R.attr.onPrimaryColor));
            }

            @Override
            public Command getCommand() {
                return getDeleteCommand();
            }

            @Override
            public int getColor() {
                return resourceHelper.getColorInt(R.attr.onBackgroundColor1);
            }
        }, new ToolButtonViewModel() {
            @Override
            public Drawable getIcon() {
                return DrawableUtils.tintDrawable(resourceHelper.getDrawableById(R.drawable.rename_small_icon),
                        resourceHelper.getColorInt(R.attr.onPrimaryColor));
            }

            @Override
            public Command getCommand() {
                return getEditCommand();
            }

            @Override
            public int getColor() {
                return resourceHelper.getColorInt(R.attr.primaryColor);
            }
        });
    }

    @Override
    @androidx.annotation.NonNull
    public Observable<Date> getTaskStartTimeObservable() {
        ObservableValue<Date> taskStartProperty = getTaskStartTimeProperty();
        // With no start-time option it emits a single null instead of returning null, keeping the
        // NonNull contract for callers.
        return null != taskStartProperty ? taskStartProperty.observe() : Observable.just(null);
    }

    @Override
    public Date getTaskStartTime() {
        // Synchronous counterpart of getTaskStartTimeObservable: reads the current default value,
        // or null when the option is absent.
        ObservableValue<Date> taskStartProperty = getTaskStartTimeProperty();
        return null != taskStartProperty ? taskStartProperty.get() : null;
    }

    @Override
    public Observable<String> getTaskStartTimeText() {
        // The option's default value is turned into a localized time string by wrapping the Date
        // in a Calendar; a value that is not a Date gives an empty string, and a missing option
        // gives a single null.
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskStartTime")) {
            return observableCache
                    .getOrCreate("TaskViewModel.getTasktStartTime" + programDescription.hashCode(),
                            () -> optionDescriptionMap
                                    .get("ConsumerProducts.CleaningRobot.Option.TaskStartTime")
                                    .getValueDescription()
                                    .defaultValue()
                                    .observe().map((o) -> {
                                        if (o instanceof Date) {
                                            Date date = (Date) o;
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(date);
                                            return resourceHelper.getTimeString(cal);
                                        }
                                        return "";

                                    }));
        } else {
            return Observable.just(null);
        }
    }

    @Override
    public Observable<String> getProgramSettingsText() {
        // Combines map name, the parent's title for the cleaning mode key and the scheduled-day
        // text, e.g. "Ground floor", "Silent" and "Mon, Wed" give "Ground floor, Silent, Mon,
        // Wed"; an empty result becomes "N/A".
        return observableCache
                .getOrCreate("TaskViewModel.getProgramSettingsText" + programDescription.hashCode(),
                        () -> Observable.combineLatest(
                                getTargetMapName(),
                                getTaskCleaningMode(),
                                getScheduleDayText(),
                                (mapname, cleaningMode, scheduleDay) ->
                                        resourceHelper.format("%s, %s, %s",
                                                mapname,
                                                cleaningRobotViewModel.get().getFeatureKeyTitle(cleaningMode),
                                                scheduleDay)))
                .map((text) -> TextUtils.isEmpty(text) ? "N/A" : text);
    }

    @Override
    public Observable<String> getProgramHint() {
        // Picks a hint by priority: any failure description other than the None enum wins;
        // otherwise the success text with weekday and time if end time is available, non-null and
        // the state is DONE; otherwise the running text for RUNNING; else the default text. For
        // example failure None, availability true, end Friday 10:15 and DONE give the success
        // string filled with the Friday title and 10:15.
        return observableCache.getOrCreate("TaskViewModel.getProgramHint" + programDescription.hashCode(),
                () -> Observable.combineLatest(
                        getTaskFailureDescription(), isEndTimeAvailable(), getTaskEndTime(),
                        getTaskState(),
                        (taskFailureDescription, endTimeAvailable, endTime, state) -> {

                            if (taskFailureDescription != null
                                    && !"ConsumerProducts.CleaningRobot.EnumType.TaskFailureDescription.None"
                                    .equals(taskFailureDescription)) {
                                return cleaningRobotViewModel.get().getFeatureKeyTitle(taskFailureDescription);
                            } else if (Boolean.TRUE.equals(endTimeAvailable) && endTime != null && state == State.DONE) {
                                String weekday = getWeekday(endTime);
                                return resourceHelper
                                        .formatResString(R.string.appliance_cleaningrobot_task_item_hint_success,
                                                weekday, resourceHelper.getTimeString(endTime));
                            } else if (state == State.RUNNING) {
                                return resourceHelper
                                        .getString(R.string.appliance_cleaningrobot_task_item_hint_running);
                            } else {
                                return resourceHelper.getString(R.string.appliance_cleaningrobot_task_item_hint_default);
                            }
                        }))
                .map(s -> TextUtils.isEmpty(s) ? "N/A" : s);
    }

    @Override
    public Observable<String> getAreaNames() {
        // A null or empty list becomes "N/A"; otherwise null entries are replaced by "N/A" and the
        // names are joined with ", ", so ["Kitchen", null, "Hall"] becomes "Kitchen, N/A, Hall".
        return getAreaNameList().map(names -> {
            if (names == null || names.isEmpty()) {
                return "N/A";
            }
            names = ListUtils.mapToList(names, s -> {
                if (s == null) {
                    return "N/A";

                } else {
                    return s;
                }
            });
            String ret = names.get(0);
            for (int i = 1; i < names.size(); i++) {
                ret += ", " + names.get(i);
            }
            return ret;
        });
    }

    @Override
    @androidx.annotation.NonNull
    public Observable<List<String>> getScheduledDaysObservable() {
        // Streams the TaskScheduledDays default value as a list of day keys; with no such option
        // it emits one null, which getScheduleDayText turns into an empty string.
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskScheduledDays")) {
            return observableCache
                    .getOrCreate("TaskViewModel.getScheduleDaysObservable" + programDescription.hashCode(),
                            () -> optionDescriptionMap.get("ConsumerProducts.CleaningRobot.Option.TaskScheduledDays").getValueDescription()
                                    .defaultValue().observe());
        } else {
            return Observable.just(null);
        }

    }

    @Override
    public String getItemId() {
        // The item id is the program key, the same value getProgramKey returns and DeleteTask
        // receives.
        return programDescription.getKey();
    }

    @Override
    public Command getDeleteCommand() {
        // Whether the command can run comes from the parent's check on the DeleteTask command;
        // running it only posts a confirmation dialog, and the deletion itself happens on confirm.
        return new FunctionCommand(this::buildDelete,
                cleaningRobotViewModel.get().isCommandExecutable("ConsumerProducts.CleaningRobot.Command.DeleteTask"));
    }

    @Override
    public Command getEditCommand() {
        // Enabled only while the SelectedTask option is writable, because editing first writes
        // that option.
        return new FunctionCommand(this::buildEdit,
                cleaningRobotViewModel.get().isPropertyWritable("ConsumerProducts.CleaningRobot.Option.SelectedTask"));
    }

    @Override
    public String getProgramKey() {
        return this.programDescription.getKey();
    }

    @Override
    public Observable<TaskItemViewModel.State> getTaskState() {
        // Maps TaskState enum strings to item states; None and any unknown string give READY,
        // while a null value (including a missing option) stays null.
        return observableCache.getOrCreate("TaskViewModel.getTaskState" + programDescription.hashCode(),
                () -> getTaskStateObservable().map((state) -> {
                    if (state != null) {
                        switch (state) {
                            case "ConsumerProducts.CleaningRobot.EnumType.TaskState.Failure":
                                return State.ALERT;

                            case "ConsumerProducts.CleaningRobot.EnumType.TaskState.Success":
                                return State.DONE;

                            case "ConsumerProducts.CleaningRobot.EnumType.TaskState.Running":
                                return State.RUNNING;


                            case "ConsumerProducts.CleaningRobot.EnumType.TaskState.None":
                            default:
                                return State.READY;
                        }
                    }
                    return null;
                }));
    }

    /**
     * FunctionCommand adapter: the work is done by the side effect in buildEditAction, and the
     * returned Observable is null.
     */
    public Observable buildEdit() {
        buildEditAction();
        return null;
    }

    /**
     * FunctionCommand adapter for deletion: it posts the confirmation dialog and returns null.
     */
    public Observable buildDelete() {
        buildDeleteDialog();
        return null;
    }

    private ObservableValue<Date> getTaskStartTimeProperty() {
        // The default value is cast to ObservableValue<Date> so callers can both observe it and
        // read it synchronously with get().
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskStartTime")) {
            return (ObservableValue<Date>) optionDescriptionMap
                    .get("ConsumerProducts.CleaningRobot.Option.TaskStartTime").getValueDescription()
                    .defaultValue();
        } else {
            return null;
        }
    }

    private boolean isTaskRunning(State state) {
        return state == State.RUNNING;
    }

    /**
     * Each day key becomes its parent title followed by ", ", and the text is cut at the last
     * comma: ["Monday","Friday"] with titles "Mon" and "Fri" gives "Mon, Fri, " and then "Mon,
     * Fri". A null or empty list gives "" because lastIndexOf returns -1.
     */
    private Observable<String> getScheduleDayText() {
        return observableCache.getOrCreate("TaskViewModel.getScheduleDayText" + programDescription.hashCode(),
                () -> getScheduledDaysObservable().map(days -> {
                    String ret = "";
                    if (days != null) {
                        for (String cleaningRoboActivityDay : days) {
                            ret += cleaningRobotViewModel.get().getFeatureKeyTitle(cleaningRoboActivityDay) + ", ";
                        }
                    }
                    int lastIndex = ret.lastIndexOf(',');
                    if (lastIndex != -1) {
                        return ret.substring(0, lastIndex);
                    }
                    return ret;
                }));
    }

    private Observable<String> getTaskCleaningMode() {
        // Streams the TaskCleaningMode key, used both for the settings text title and to pick the
        // program icon.
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskCleaningMode")) {
            return observableCache.getOrCreate("TaskViewModel.getTaskCleaningMode" + programDescription.hashCode(),
                    () -> optionDescriptionMap
                            .get("ConsumerProducts.CleaningRobot.Option.TaskCleaningMode")
                            .getValueDescription()
                            .defaultValue().observe());
        } else {
            return Observable.just(null);
        }
    }

    private Observable<Boolean> isEndTimeAvailable() {
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskEndTime")) {
            // Availability of the end-time option is observed directly from available() and is not
            // put in the cache; with no such option it emits one null, which the hint treats as
            // not available.
            return optionDescriptionMap.get("ConsumerProducts.CleaningRobot.Option.TaskEndTime").available().observe();
        } else {
            return Observable.just(null);
        }
    }

    private Observable<Calendar> getTaskEndTime() {
        // End time is observed as a Calendar, which the hint passes to getWeekday and
        // getTimeString.
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskEndTime")) {
            return observableCache.getOrCreate("TaskViewModel.getTaskEndTime" + programDescription.hashCode(),
                    () -> optionDescriptionMap
                            .get("ConsumerProducts.CleaningRobot.Option.TaskEndTime")
                            .getValueDescription()
                            .defaultValue().observe());
        } else {
            return Observable.just(null);
        }
    }

    private Observable<String> getTaskFailureDescription() {
        // A null value or the None enum here lets the hint fall through to the end-time and state
        // cases.
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskFailureDescription")) {
            return observableCache.getOrCreate("TaskViewModel.getTaskFailureDescription" + programDescription.hashCode(),
                    () -> optionDescriptionMap
                            .get("ConsumerProducts.CleaningRobot.Option.TaskFailureDescription")
                            .getValueDescription()
                            .defaultValue().observe());
        } else {
            return Observable.just(null);
        }
    }

    private Observable<String> getTaskStateObservable() {
        // Raw TaskState strings, mapped to item states by getTaskState.
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskState")) {
            return observableCache.getOrCreate("TaskViewModel.getTaskStateObservable" + programDescription.hashCode(),
                    () -> optionDescriptionMap
                            .get("ConsumerProducts.CleaningRobot.Option.TaskState")
                            .getValueDescription()
                            .defaultValue().observe());
        } else {
            return Observable.just(null);
        }
    }

    private Observable<String> getTargetMapObservable() {
        // Emits the target map id, which getTargetMapName resolves to a display name through the
        // parent.
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskTargetMap")) {
            return observableCache.getOrCreate("TaskViewModel.getTargetMapObservable" + programDescription.hashCode(),
                    () -> optionDescriptionMap
                            .get("ConsumerProducts.CleaningRobot.Option.TaskTargetMap")
                            .getValueDescription()
                            .defaultValue().observe());
        } else {
            return Observable.just(null);
        }
    }


    // Names of the areas whose group ids are targeted by this task
    private Observable<List<String>> getAreaNameList() {
        // For each emitted target-area list, the parent's areas are filtered to those whose
        // current groupId is in the list and each one is mapped to its name stream; those streams
        // are passed to RxUtils.zipList with an identity function and followed by an empty list.
        // switchOnNext follows only the newest inner stream. groupId is read once per emitted
        // list, and a null list matches no area.
        if (optionDescriptionMap != null && optionDescriptionMap.containsKey("ConsumerProducts.CleaningRobot.Option.TaskTargetAreas")) {
            return observableCache
                    .getOrCreate("TaskViewModel.getAreaNameList" + programDescription.hashCode(),
                            () -> Observable
                                    .switchOnNext(optionDescriptionMap.get("ConsumerProducts.CleaningRobot.Option.TaskTargetAreas").getValueDescription()
                                            .defaultValue()
                                            .observe().map(list ->
                                                    RxUtils.zipList(
                                                            ListUtils.mapToList(ListUtils.filterToList(
                                                                    cleaningRobotViewModel.get().getAllAreas(), area ->
                                                                            (null != list) && ((List) list).contains(area.groupId.get())),
                                                                    area -> area.name.observe()), new Func1<List<String>, List<String>>() {
                                                                @Override
                                                                public List<String> call(List<String> strings) {
                                                                    return strings;
                                                                }
                                                            })
                                                            .concatWith(Observable.just(ListUtils.listOf())))));
        } else {
            return Observable.just(null);
        }
    }

    @Override
    public Observable<Integer> getCircleColor() {
        // The circle color is a constant transparent color attribute, emitted once.
        return Observable.just(resourceHelper.getColorInt(R.attr.transparent));
    }

    private Observable<Drawable> getProgramIcon() {
        // Each cleaning-mode change switches to the parent's icon stream for that mode and drops
        // the stream for the previous mode.
        return observableCache.getOrCreate("TaskViewModel.getProgramIcon" + programDescription.hashCode(),
                () -> Observable.switchOnNext(
                        getTaskCleaningMode().map(mode -> cleaningRobotViewModel.get().getFeatureKeyIcon(mode))));
    }

    private Observable<String> getTargetMapName() {
        // Each new map id switches to the parent's name stream for that id, so a later rename of
        // the same map still reaches the settings text.
        return observableCache.getOrCreate("TaskViewModel.getTargetMapName" + programDescription.hashCode(),
                () -> Observable.switchOnNext((
                        getTargetMapObservable().map(mapId -> cleaningRobotViewModel.get().getNameForMapId(mapId)))));
    }

    /**
     * Only DONE and ALERT add a badge; every other state, including null, returns the program icon
     * unchanged. Paddings are intrinsic-size differences, e.g. a 48x48 program icon with a 16x16
     * badge gives padding_right 32, plus padding_bottom 32 for DONE or padding_top 32 for ALERT,
     * and the rest stay 0.
     */
    private Drawable getIconFor(Drawable programIcon, State state) {
        Drawable statusIcon = null;
        int padding_top = 0;
        int padding_bottom = 0;
        int padding_right = 0;
        int padding_left = 0;
        if (state == State.DONE) {
            statusIcon = resourceHelper.getDrawableById(R.drawable.check_mark_round_icon);
            padding_bottom = programIcon.getIntrinsicHeight() - statusIcon.getIntrinsicHeight();
        } else if (state == State.ALERT) {
            statusIcon = resourceHelper.getDrawableById(R.drawable.alert_statusbar_icon);
            padding_top = programIcon.getIntrinsicHeight() - statusIcon.getIntrinsicHeight();
        }
        if (statusIcon != null) {
            padding_right = programIcon.getIntrinsicWidth() - statusIcon.getIntrinsicWidth();
            return DrawableUtils.combineDrawablesWithInsets(programIcon, statusIcon, padding_right, padding_top,
                    padding_left, padding_bottom);
        }
        return programIcon;
    }

    @androidx.annotation.NonNull
    private Action0 showTaskItemControlDialog() {
        // Posted sticky so the event is kept on the EventBus for subscribers that register after
        // posting; the dialog model gets this item to act on.
        return () -> eventBus.postSticky(new ControlDialogEvent(new CleaningRobotTaskDialogViewModel(this, resourceHelper, eventBus)));
    }

    private Observable buildEditAction() {
        if (null != programDescription) {
            // The task is written to SelectedTask before the navigation event is posted, so the
            // selection is sent before the task creation screen for this appliance is requested.
            cleaningRobotViewModel.get().changeProperty("ConsumerProducts.CleaningRobot.Option.SelectedTask", getProgramKey());
        }
        final NavigateToDirectionEvent navigationEvent = new NavigateToDirectionEvent(HomeNavDirections
                .Actions.toTaskCreation(cleaningRobotViewModel.get().getHomeApplianceData().getApplianceId()));
        eventBus.post(navigationEvent);
        return null;
    }

    private Observable buildDeleteDialog() {
        final CustomAlertDialogData alertDialogData;
        if (null != programDescription) {
            // The confirm action runs DeleteTask with this program's key through the parent, and
            // the cancel action does nothing. The event is posted normally, not sticky.
            alertDialogData = new CustomAlertDialogData(
                    resourceHelper.getString(R.string.appliance_cleaningrobot_task_delete_dialog_title),
                    resourceHelper.getString(R.string.appliance_cleaningrobot_task_delete_dialog_message),
                    resourceHelper.getString(R.string.appliance_cleaningrobot_task_delete_dialog_delete_button),
                    () -> cleaningRobotViewModel
                            .get()
                            .executeCommand("ConsumerProducts.CleaningRobot.Command.DeleteTask", programDescription.getKey()),
                    resourceHelper.getString(R.string.appliance_cleaningrobot_task_delete_dialog_cancel_button),
                    () -> {
                    }
            );


            final ShowAlertDialogEvent dialogEvent = new ShowAlertDialogEvent(alertDialogData);
            eventBus.post(dialogEvent);

        }
        return null;
    }

    public String getWeekday(Calendar endTime) {
        // DAY_OF_WEEK runs from SUNDAY to SATURDAY; each value is mapped to its StartDays enum key
        // and then to the parent's title, e.g. a Calendar on a Friday gives the title for the
        // Friday key. The method returns an empty string if the parent is cleared or the day falls
        // outside the seven cases.
        final int day = endTime.get(Calendar.DAY_OF_WEEK);
        HomeApplianceViewModel cleaningRobotBase = cleaningRobotViewModel.get();
        if (null != cleaningRobotBase) {
            switch (day) {
                case Calendar.SUNDAY:
                    return cleaningRobotBase.getFeatureKeyTitle("ConsumerProducts.CleaningRobot.EnumType.StartDays.Sunday");

                case Calendar.MONDAY:
                    return cleaningRobotBase.getFeatureKeyTitle("ConsumerProducts.CleaningRobot.EnumType.StartDays.Monday");

                case Calendar.TUESDAY:
                    return cleaningRobotBase.getFeatureKeyTitle("ConsumerProducts.CleaningRobot.EnumType.StartDays.Tuesday");

                case Calendar.WEDNESDAY:
                    return cleaningRobotBase.getFeatureKeyTitle("ConsumerProducts.CleaningRobot.EnumType.StartDays.Wednesday");

                case Calendar.THURSDAY:
                    return cleaningRobotBase.getFeatureKeyTitle("ConsumerProducts.CleaningRobot.EnumType.StartDays.Thursday");

                case Calendar.FRIDAY:
                    return cleaningRobotBase.getFeatureKeyTitle("ConsumerProducts.CleaningRobot.EnumType.StartDays.Friday");

                case Calendar.SATURDAY:
                    return cleaningRobotBase.getFeatureKeyTitle("ConsumerProducts.CleaningRobot.EnumType.StartDays.Saturday");


            }
        }
        return "";
    }

}
