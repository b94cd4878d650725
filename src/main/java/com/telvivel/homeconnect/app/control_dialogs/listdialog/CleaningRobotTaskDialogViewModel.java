/*
 * Presents one cleaning robot task as a list dialog. observeItems emits one fixed list: a program
 * hint row, an edit button and a delete button. Title and description are forwarded from the
 * wrapped task view model. Editing and deleting each run the matching command on the task and then
 * close the dialog, so the task performs the change rather than this dialog. The right button
 * always shows the dismiss label and only closes the dialog, and no left text is supplied.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ColoredIconItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotTaskViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class CleaningRobotTaskDialogViewModel extends ScheduledItemsDialog {

    /**
     * Source of the title, description, program hint and the edit and delete commands; every item
     * and text in this dialog reads from it, and it is set once in the constructor.
     */
    private final CleaningRobotTaskViewModel task;

    public CleaningRobotTaskDialogViewModel(CleaningRobotTaskViewModel task, ResourceHelper resources, EventBus eventBus) {
        super(resources, eventBus);

        this.task = task;
    }

    /**
     * Runs the task's delete command and then closes the dialog; the returned value is null rather
     * than an Observable.
     */
    public Observable onDeleteClicked() {
        deleteTask();
        return null;
    }

    /**
     * Same flow as onDeleteClicked but for the edit command: the task's command runs first, then
     * the dialog closes, and null is returned.
     */
    public Observable onEditClicked() {
        editTask();
        return null;
    }

    @Override
    protected Observable<List<SettingItemViewModel>> observeItems() {
        // A new list is built on each call and emitted once; its order fixes the rows shown: hint,
        // edit, delete.
        List<SettingItemViewModel> result  = ListUtils.listOf();
        result.add(createProgramHintItem());
        result.add(createEditButton());
        result.add(createDeleteButton());

        return Observable.just(result);
    }

    /**
     * Always 0; no position state is kept here.
     */
    public int getPosition() {
        return 0;
    }

    /**
     * Nothing to release, because every stream this class creates is a just() value and it holds
     * no subscription of its own.
     */
    @Override
    public void shutdown() { }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText() {
        // Emits null, so no left button text is supplied.
        return Observable.just(null);
    }

    @NonNull
    @Override
    public Observable<String> getDescription() {
        return task.getDescription();
    }

    @NonNull
    @Override
    public Observable<String> getTitle() {
        return task.getTitle();
    }

    @NonNull
    @Override
    public Observable<String> getRightText() {
        return Observable.just(resources.getString(R.string.controldialog_dismiss_button_title));
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        // The right button only closes the dialog; unlike edit and delete, it runs no task
        // command.
        return new FunctionCommand(() -> dismissTaskDialog());
    }

    private Observable dismissTaskDialog() {
        close();
        // An empty Observable completes without emitting, so this command yields no value.
        return Observable.empty();
    }

    public boolean isExpandable() {
        return false;
    }

    private Observable deleteTask() {
        // The task command runs before close(), so it executes while the dialog is still open.
        task.getDeleteCommand().execute();
        close();
        return null;
    }

    private Observable editTask() {
        task.getEditCommand().execute();
        close();
        return null;
    }

    private SettingButtonItemViewModel createDeleteButton() {
        // Delete row. Its label and button text come from the delete dialog strings and its icon
        // is the small delete drawable. The button's enabled state follows the delete command's
        // canExecute stream, and a click runs a ShowFeedbackCallback built with this dialog.
        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.appliance_cleaningrobot_task_delete_dialog_title)),
                Observable.just(resources.getDrawableById(R.drawable.delete_small_icon)),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                Observable.just(resources.getString(R.string.appliance_cleaningrobot_task_delete_dialog_delete_button)),
                new FunctionCommand(new ShowFeedbackCallback(this), task.getDeleteCommand().canExecute()),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                0);
    }

    private ColoredIconItemViewModel createProgramHintItem() {
        // Hint row whose text is the task's program hint stream, drawn in the status font with the
        // first on-surface color; it carries no command.
        return new IconSettingItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                task.getProgramHint(),
                Observable.just(true),
                Observable.just(true),
                Observable.just(null),
                Observable.just(resources.getColorInt(R.attr.onSurfaceColor1)),
                Observable.just(R.style.font_status),
                0);
    }

    private SettingButtonItemViewModel createEditButton() {
        // Edit row. One string serves as both the label and the button text, with the rename icon.
        // Its enabled state follows the edit command's canExecute, and a click runs a
        // ShowRecipeCallback built with this dialog.
        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.appliance_cleaningrobot_task_overview_edit_button)),
                Observable.just(resources.getDrawableById(R.drawable.rename_small_icon)),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                Observable.just(resources.getString(R.string.appliance_cleaningrobot_task_overview_edit_button)),
                new FunctionCommand(new ShowRecipeCallback(this), task.getEditCommand().canExecute()),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                0);
    }

}
