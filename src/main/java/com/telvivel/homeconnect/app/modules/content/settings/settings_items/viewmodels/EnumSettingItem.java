/*
 * Settings row for a string enum property. Tapping it posts a ControlDialogEvent carrying a
 * single-select list dialog model built from the property's valid members, with a translated title
 * and icon for each member. The dialog writes the choice back through setValue. The button title
 * follows the current value, and the row shows only when the base visibility is true and the enum
 * has more than one member.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.control_dialogs.listdialog.ListDialogModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

public class EnumSettingItem extends GenericPropertySettingViewModel<String> implements SettingButtonItemViewModel {

    /**
     * Created once in the constructor; getAction always returns this same command.
     */
    private final Command command;
    protected final EventBus eventBus;

    public EnumSettingItem(List<ValueControlViewModel> controls, HomeApplianceViewModel appliance, GenericProperty<String> property, ResourceHelper translator, EventBus eventBus) {
        super(controls, appliance, property, translator);
        this.eventBus = eventBus;
        // createDialogHandler is protected; an override runs here, before any subclass field
        // initializers have run.
        command = createDialogHandler();
    }

    /**
     * Icon for one enum value, looked up with a fallback, for this appliance's data.
     */
    private Observable<Drawable> loadIcon(String value) {
        return translator.getFmfIconWithFallback(value, appliance.getHomeApplianceData(),false);
    }

    private String translateValue(String value) {
        return translator.getFmfTitleFor(value, appliance.getHomeApplianceData());
    }

    private Observable postSelectionEvent() {
        ListDialogModel<String> cd = buildDialogModel();
        eventBus.post(new ControlDialogEvent(cd));
        // Completes at once. The value change happens later, through the dialog's setValue
        // callback.
        return Observable.empty();
    }

    @NonNull
    private ListDialogModel<String> buildDialogModel() {
        // This local shadows the translator field, so the field is reached as this.translator
        // below.
        @SuppressWarnings({"Convert2MethodRef", "Convert2Lambda"}) Func1<String, String> translator = new Func1<String, String>() {
            @Override
            public String call(String value) {
                return translateValue(value);
            }
        };
        @SuppressWarnings({"Convert2MethodRef", "Convert2Lambda"}) Func1<String, Observable<Drawable>> iconProvider = new Func1<String, Observable<Drawable>>() {
            @Override
            public Observable<Drawable> call(String value) {
                return loadIcon(value);
            }
        };
        // Dialog title and description come from the property key and are resolved once, now. The
        // current selection follows observable(), and the choice goes to setValue.
        return new SingleSelectListControlDialog<>(this.translator, eventBus,
                Observable.just(translateValue(property.getKey())),
                Observable.just(this.translator.getFmfDescriptionFor(property.getKey(), appliance.getHomeApplianceData())),
                getEnumDescription().validMembers(),
                translator,
                iconProvider,
                this.observable(),
                this::setValue,
                null);
    }

    private EnumValueDescription<String> getEnumDescription() {
        return (EnumValueDescription<String>) property.getValueDescription();
    }

    @Override
    public Command getAction() {
        return command;
    }

    @Override
    public Observable<String> getButtonTitle() {
        return observable().map(appliance::getFeatureKeyTitle);
    }

    @Override
    public ButtonType getButtonType() {
        return ButtonType.ENUM;
    }

    @Override
    public Observable<Boolean> isVisible() {
        // Example: a visible base with members [A, B] shows the row; a null list or a single
        // member hides it, since there is nothing to choose.
        return Observable.combineLatest(super.isVisible(), getEnumDescription().members().observe(), (b, list) -> b && list != null && list.size() > 1);
    }

    @NonNull
    protected FunctionCommand createDialogHandler() {
        // The command wraps postSelectionEvent and is paired with the item's enabled stream.
        return new FunctionCommand(() -> postSelectionEvent(), isEnabled());
    }
}
