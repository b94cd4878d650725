/*
 * Presents a saved custom oven program, offering rename but no delete. Rename posts a
 * ControlDialogEvent carrying an edit-text dialog seeded with the current program name and wired
 * to the oven view model's setProgramName. The title follows the default value of the program's
 * name option when that option exists, and falls back to the inherited title when the option is
 * missing or its value is null. Visibility follows the oven view model's saved state.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels.OvenProgramViewModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl;
import com.telvivel.homeconnect.app.widgets.mcp.CustomProgramModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class OvenCustomProgramViewModel extends ProgramViewModelBase<OvenProgramViewModel> implements CustomProgramModel {

    /**
     * Receives the rename dialog event posted by showRenameDialog.
     */
    private EventBus eventBus;


    public OvenCustomProgramViewModel(final ResourceHelper resourceHelper, final EventBus eventBus, final OvenProgramViewModel ovenViewModel) {
        super(resourceHelper, ovenViewModel);
        this.eventBus = eventBus;
    }

    @Override
    public Observable<Drawable> getDeleteIcon() {
        // No delete icon is supplied; with the null delete text and the null delete action, rename
        // is the only action offered.
        return Observable.just(null);
    }

    @Override
    public Observable<Drawable> getRenameIcon() {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.rename_icon));
    }

    @Override
    public Observable<String> getDeleteText() {
        return Observable.just(null);
    }

    @Override
    public Observable<String> getRenameText() {
        return Observable.just(resourceHelper.getString(R.string.oven_custom_program_rename_button_title));
    }

    @Override
    public Observable<Boolean> isVisible() {
        return viewModel.isCustomProgramSaved();
    }

    @Override
    public Command getRenameAction() {
        // Pairs showRenameDialog with the program-name-enabled stream of the oven view model.
        return new FunctionCommand(this::showRenameDialog, viewModel.isProgramNameEnabled());
    }

    @Override
    public Command getDeleteAction() {
        return null;
    }


    private Observable<String> titleOrDefault(final ProgramInfo programViewModel, final String newValue) {
        // A non-null name is shown as is; null falls back to the inherited title for the program.
        return newValue != null
                ? Observable.just(newValue)
                : super.getProgramTitle(programViewModel);
    }

    private Observable showRenameDialog() {
        // Seeds the editable text with the name the oven view model holds when the dialog opens.
        Value2<String> textValue = Value2.create(viewModel.getProgramName());
        EditTextModelImpl editTextModel = new EditTextModelImpl(Observable.just(null), Observable.just(null),
                viewModel.getFeatureSequence(textValue),0, textValue);

        eventBus.post(new ControlDialogEvent(
                new EditTextDialogViewModel(
                        resourceHelper,
                        eventBus,
                        Observable.just(resourceHelper.getString(R.string.control_dialog_custom_program_rename_title)),
                        Observable.just(resourceHelper.getString(R.string.control_dialog_custom_program_rename_message)),
                        editTextModel,
                        viewModel::setProgramName)));

        // A single null emission returned as the command's result.
        return Observable.just(null);
    }

    @Override
    public Observable<String> getProgramTitle(final ProgramInfo programViewModel) {
        Observable<String> optionTitleObservable = null;

        if (programViewModel != null) {
            final OptionDescription optionDescription = programViewModel.getProgramDescription().getOption("Cooking.Oven.Option.ProgramName");
            if (optionDescription != null) {
                // switchMap keeps only the title stream for the latest name value, dropping the
                // previous fallback stream when the name changes.
                optionTitleObservable = optionDescription.getValueDescription()
                        .defaultValue()
                        .observe()
                        .switchMap(newValue -> titleOrDefault(programViewModel, (String) newValue));
            }
        }

        // Without a program or its name option, the inherited title is used.
        return optionTitleObservable == null
                ? super.getProgramTitle(programViewModel)
                : optionTitleObservable;
    }
}
