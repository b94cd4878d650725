/*
 * Shows the lighting settings of one home appliance: a confirmable on/off toggle bound to
 * Cooking.Common.Setting.Lighting, followed by a numeric brightness item. Title and description
 * are the appliance's texts for that same feature key. Both items are built fresh on each
 * observeItems call and emitted once. The only footer action is a right-hand dismiss button that
 * closes the dialog.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ConfirmableToggleViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.NumericValueItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

public class LightingControlDialog extends ScheduledItemsDialog implements SettingListDialog {
    /**
     * Looked up once in the constructor and handed to every toggle item built later. The
     * brightness property, by contrast, is fetched on each call.
     */
    final GenericProperty<Boolean> lightingProperty;
    private final HomeApplianceViewModel applianceViewModel;
    /**
     * Binder whose bindings shutdown releases.
     */
    private final CommandBinder log = new LoggingBinder();
    @NonNull
    private final FeatureToggleProvider dataSource;

    public LightingControlDialog(ResourceHelper resources,
                                 EventBus eventBus,
                                 @NonNull FeatureToggleProvider dataSource,
                                 HomeApplianceViewModel applianceViewModel) {
        super(resources, eventBus);
        this.applianceViewModel = applianceViewModel;
        this.dataSource = dataSource;
        lightingProperty = applianceViewModel.getGenericProperty("Cooking.Common.Setting.Lighting");
    }

    /**
     * Fetches Cooking.Common.Setting.LightingBrightness from the appliance on each call and wraps
     * it in a numeric item.
     */
    private SettingItemViewModel createBrightnessButton() {
        NumericValueItem item = new NumericValueItem(null,
                applianceViewModel,
                applianceViewModel.getGenericProperty("Cooking.Common.Setting.LightingBrightness"),
                resources);
        return item;
    }

    /**
     * Passes the event bus and the feature toggle provider through to the toggle; this is the only
     * place the class uses the provider.
     */
    private SettingItemViewModel createLightingButton() {
        ConfirmableToggleViewModel item = new ConfirmableToggleViewModel(null,
                applianceViewModel,
                lightingProperty,
                resources,
                eventBus,
                dataSource);
        return item;
    }

    /**
     * Closes the dialog, then emits a single null value and completes.
     */
    private rx.Observable dismissAction() {
        close();
        return rx.Observable.just(null);
    }

    public int getLayoutVariant() {
        return 0;
    }

    @Override
    @NonNull
    public rx.Observable<String> getTitle() {
        return rx.Observable.just(applianceViewModel.getFeatureKeyTitle("Cooking.Common.Setting.Lighting"));
    }

    @Override
    @NonNull
    public rx.Observable<String> getDescription() {
        return rx.Observable.just(applianceViewModel.getFeatureKeyDescription("Cooking.Common.Setting.Lighting"));
    }

    @Override
    @NonNull
    public rx.Observable<String> getLeftText() {
        // No left text; only the right dismiss button is labelled.
        return rx.Observable.just(null);
    }

    @Override
    @NonNull
    public rx.Observable<String> getRightText() {
        return rx.Observable.just(resources.getString(R.string.controldialog_dismiss_button_title));
    }

    @Override
    public void shutdown() {
        log.unbindAll();
    }

    @Override
    @NonNull
    public rx.Observable<Boolean> isRightButtonVisible() {
        return rx.Observable.just(true);
    }

    @Override
    protected rx.Observable<List<SettingItemViewModel>> observeItems() {
        // The lighting toggle comes first and the brightness item second, and a new pair is
        // created on each call.
        return rx.Observable.just(ListUtils.listOf(createLightingButton(),
                createBrightnessButton()));
    }

    @Override
    @NonNull
    public Command getRightCommand() {
        return new FunctionCommand(() -> dismissAction());
    }
}
