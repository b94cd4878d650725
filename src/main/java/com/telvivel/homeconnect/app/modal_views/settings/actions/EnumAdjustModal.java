/*
 * Modal view model whose open command posts the modal itself on the event bus as a one-item modal
 * sequence, the command being enabled only while some watched property is readable. The
 * constructor resolves the left-side title from the feature key, builds the command from the
 * property list, and stores the bus and item provider. Setting items come from the provider and
 * are visibility-filtered by the base class. Button and header observables are constant: only a
 * primary close button shows, left, close and back are enabled, right is not.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class EnumAdjustModal extends SettingsModalViewModel implements AdjustModalBase {
    private final Command command;
    /**
     * Field initializers run after the super constructor, so the inherited resources are ready
     * here; this one observable serves as both the primary button text and the subtitle.
     */
    private final Observable<String> closeButtonTitle = Observable.just(resources.getString(R.string.settings_appliance_close_button));
    private final EventBus eventBus;
    private final SettingItemProvider settingItemProvider;
    private final String title;

    private Command createOpenCommand(List<GenericProperty<?>> list) {
        // A null or empty list gives a command that is never enabled. Otherwise combineLatest
        // emits once every property's access has emitted and again on each change; non-Access
        // values are ignored. E.g. two properties with a non-readable access and READ give TRUE;
        // if the second turns non-readable, the result drops to FALSE.
        Observable enabledSource = ListUtils.isNullOrEmpty(list) ? Observable.just(false)
                : Observable.combineLatest(ListUtils.mapToList(list, property -> property.access().observe()), values -> {
            // enabled as soon as any of the properties can be read
            for (Object value : values) {
                if (value instanceof Access) {
                    Access access = (Access) value;
                    if (access == Access.READWRITE || access == Access.READ) {
                        return Boolean.TRUE;
                    }
                }
            }
            return Boolean.FALSE;
        });
        // The action calls back into this modal, so the event bus is only needed when the command
        // runs, not now.
        return new FunctionCommand(new EnumAdjustAction(this), enabledSource);
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        return this.settingItemProvider.getSettingItems();
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(false);
    }

    @NonNull
    public Observable<Boolean> isPrimaryButtonVisible() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<String> getPrimaryButtonText() {
        return this.closeButtonTitle;
    }

    @Override
    public Command getOpenCommand() {
        return this.command;
    }

    @NonNull
    public Observable<Boolean> isSecondaryButtonVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just("");
    }

    @Override
    public Observable<String> getSubtitleText() {
        return this.closeButtonTitle;
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(this.title);
    }

    @NonNull
    public Observable<String> getSecondaryButtonText() {
        return Observable.just("");
    }

    public EnumAdjustModal(Context context, GenericProperty<Boolean> property, List<GenericProperty<?>> list, ResourceHelper resourceHelper, HomeApplianceViewModel homeApplianceViewModel, EventBus eventBus, SettingItemProvider settingItemProvider) {
        super(context, resourceHelper);
        // A null property gives an empty left title; otherwise the title is looked up from the
        // property's key.
        this.title = property == null ? "" : homeApplianceViewModel.getFeatureKeyTitle(property.getKey());
        // Building the command before eventBus is assigned works because openModal reads the bus
        // only when the command executes.
        this.command = createOpenCommand(list);
        this.eventBus = eventBus;
        this.settingItemProvider = settingItemProvider;
    }

    private Observable openModal() {
        // Posting the event is the only effect; the returned Observable is always null.
        this.eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(new ModalView[]{this}))));
        return null;
    }

    /**
     * Called by EnumAdjustAction; the return value is always null and carries nothing.
     */
    public Observable executeOpenCommand() {
        openModal();
        return null;
    }
}
