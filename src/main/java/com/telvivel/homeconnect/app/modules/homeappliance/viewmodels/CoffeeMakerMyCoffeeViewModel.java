/*
 * Supplies the delete and rename actions, their labels and icons, the visibility and the title for
 * a coffee maker's saved custom program, built on ProgramViewModelBase around a wrapped
 * CoffeeMakerViewModel. Both actions only post dialog events on the EventBus. The dialog buttons
 * then call back into the wrapped model (clearSlot, saveMyCoffeeName), so the slot changes only
 * after the user confirms. Visibility and the title come from the wrapped model's observables, and
 * the title prefers the name stored in the program's MyCoffeeName option over the base title.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl;
import com.telvivel.homeconnect.app.widgets.mcp.CustomProgramModel;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.StringValueDescription;

import ma.bindings.validation.PropertyBinding;
import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class CoffeeMakerMyCoffeeViewModel extends ProgramViewModelBase<CoffeeMakerViewModel> implements CustomProgramModel {

    private final EventBus eventBus;

    @NonNull
    private final FeatureToggleProvider localizer;

    public CoffeeMakerMyCoffeeViewModel(ResourceHelper resourceHelper, EventBus eventBus, CoffeeMakerViewModel viewModel, @NonNull FeatureToggleProvider localizer) {
        super(resourceHelper, viewModel);
        this.eventBus = eventBus;
        this.localizer = localizer;
    }

    @Override
    public Command getDeleteAction() {
        return new FunctionCommand(this::showDeleteMyCoffeeDialog);
    }

    @Override
    public Command getRenameAction() {
        return new FunctionCommand(this::showRenameMyCoffeeDialog);
    }

    @Override
    public Observable<String> getDeleteText() {
        return Observable.just(resourceHelper.getString(R.string.coffeemaker_mycoffee_delete_button_title));
    }

    @Override
    public Observable<String> getRenameText() {
        return Observable.just(resourceHelper.getString(R.string.coffeemaker_mycoffee_rename_button_title));
    }

    @Override
    public Observable<Drawable> getRenameIcon() {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.rename_icon));
    }

    @Override
    public Observable<Drawable> getDeleteIcon() {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.delete_icon));
    }

    @Override
    public Observable<Boolean> isVisible() {
        // A null slot-used value counts as false, so the entry stays hidden until the wrapped
        // model reports true.
        return viewModel.observeSlotUsed().map(used -> used == null ? false : used);
    }

    @Override
    public Observable<String> getProgramTitle(final ProgramInfo forProgram) {
        Observable<String> forMyCoffee = null;
        // A null program, or a program without the MyCoffeeName option, leaves forMyCoffee null
        // and falls back to the base title.
        if (forProgram != null) {
            OptionDescription myCoffeeNameOption = forProgram.getProgramDescription().getOption("ConsumerProducts.CoffeeMaker.Option.MyCoffeeName");
            if (myCoffeeNameOption != null) {
                // Each new default value of the option becomes an inner title observable: the
                // saved name, or the base title when the value is null. switchOnNext follows only
                // the newest inner stream and drops the previous one.
                forMyCoffee = Observable.switchOnNext(myCoffeeNameOption.getValueDescription().defaultValue().observe().map((t) -> {return this.resolveProgramTitle(forProgram, (String) t);}));
            }
        }

        return forMyCoffee != null ? forMyCoffee : super.getProgramTitle(forProgram);
    }

    /**
     * Returns Observable.just(null) right after posting, so the command finishes before the user
     * answers. The delete button calls viewModel.clearSlot and cancel does nothing. The message is
     * formatted with the chosen program title as read at this moment, not updated later.
     */
    private Observable showDeleteMyCoffeeDialog() {
        String msgTitle = resourceHelper.getString(R.string.coffeemaker_mycoffee_delete_button_title);
        String destructiveButtonTitle = resourceHelper.getString(R.string.coffeemaker_alertview_delete_mycoffee_button_title);
        String neutralButtonTitle = resourceHelper.getString(R.string.coffeemaker_alertview_cancel_mycoffee_button_title);

        CustomAlertDialogData customAlertDialogData = new CustomAlertDialogData(msgTitle,
                this.resourceHelper.formatResString(R.string.coffeemaker_alertview_delete_mycoffee_message, viewModel.getChosenProgramTitle()),
                destructiveButtonTitle, viewModel::clearSlot, neutralButtonTitle, () -> {});
        ShowAlertDialogEvent eventData = new ShowAlertDialogEvent(customAlertDialogData);
        eventBus.post(eventData);

        return Observable.just(null);
    }

    /**
     * The edited text property starts from the current chosen title and is joined to the wrapped
     * model's playlist name source through PropertyBinding. Pressing save calls saveMyCoffeeName.
     * Like the delete dialog, this returns before the user answers.
     */
    private Observable showRenameMyCoffeeDialog() {
        BaseProperty<String> programTitle = Value2.create(viewModel.getChosenProgramTitle());

        EditTextModelImpl editTextModel = new EditTextModelImpl(
                Observable.just(null),
                Observable.just(this.resourceHelper.getString(R.string.coffeemaker_character_validation_invalid_characters)),
                PropertyBinding.create(programTitle, this.viewModel.getPlaylistNameSource()),
                getMaxCoffeeNameLength(),
                programTitle
        );

        // This local variable shadows the viewModel field, so inside this method the wrapped model
        // must be reached as this.viewModel.
        EditTextDialogViewModel viewModel = new EditTextDialogViewModel(this.resourceHelper, eventBus,
                Observable.just(resourceHelper.getString(R.string.coffeemaker_alertview_apply_mycoffee_title)),
                Observable.just(this.resourceHelper.getString(R.string.coffeemaker_alertview_apply_mycoffee_message)),
                editTextModel,
                this.viewModel::saveMyCoffeeName) {
            // The anonymous subclass only replaces the two button labels with the My Coffee save
            // and cancel strings.
            @Override
            @NonNull
            public Observable<String> getRightText() {
                return Observable.just(resourceHelper.getString(R.string.coffeemaker_alertview_save_mycoffee_button_title));
            }

            @Override
            @NonNull
            public Observable<String> getLeftText() {
                return Observable.just(resourceHelper.getString(R.string.coffeemaker_alertview_cancel_mycoffee_button_title));
            }
        };

        ControlDialogEvent controlDialogEvent = new ControlDialogEvent(viewModel);
        this.eventBus.post(controlDialogEvent);

        return Observable.just(null);
    }

    /**
     * Reads the maximum length from the MyCoffeeName property. It yields 0 when the property is
     * missing or its value description is not a StringValueDescription.
     */
    private int getMaxCoffeeNameLength() {
        GenericProperty myCoffeeSettings = viewModel.getGenericProperty("ConsumerProducts.CoffeeMaker.Option.MyCoffeeName");
        if (myCoffeeSettings == null)
            return 0;
        GenericValueDescription valueDescription = myCoffeeSettings.getValueDescription();
        return (valueDescription instanceof StringValueDescription) ? ((StringValueDescription)valueDescription).maxLength().get() : 0;
    }

    /**
     * A non-null saved name wins even when it is empty; only null falls back to the base title.
     */
    private Observable<String> resolveProgramTitle(ProgramInfo program, String savedName){
        return savedName != null ? Observable.just(savedName) : super.getProgramTitle(program);
    }
}
