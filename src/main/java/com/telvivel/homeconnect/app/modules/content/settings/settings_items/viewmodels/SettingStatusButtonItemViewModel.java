/*
 * Presents a boolean appliance property as a settings row with a status line and a button that
 * runs an appliance command. Each emitted property value is mapped to a status label. The button
 * title, its enabled state and its action all come from the command's key. The action is built by
 * the shared factory on the command-button view model, which receives the same enabled stream that
 * isEnabled returns.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.command.Command;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class SettingStatusButtonItemViewModel extends GenericPropertySettingViewModel<Boolean>
	implements BooleanSwitchItemViewModel {
	private final EventBus eventBus;
	private final CommandDescription<?> command;
	/**
	 * Passed through unchanged to the command factory in getAction; nothing else in this class
	 * reads it.
	 */
	@NonNull private final FeatureToggleProvider stateSource;

	public SettingStatusButtonItemViewModel(
		List<ValueControlViewModel> valueControlViewModels,
		HomeApplianceViewModel homeAppliance,
		GenericProperty<Boolean> property,
		ResourceHelper resourceHelper,
		EventBus eventBus,
		@NonNull FeatureToggleProvider stateSource,
		CommandDescription command) {
		super(valueControlViewModels, homeAppliance, property, resourceHelper);
		this.eventBus = eventBus;
		this.command = command;
		this.stateSource = stateSource;
	}

	/**
	 * A null value means no value has arrived yet and yields an empty string, not a deactivated
	 * label. The energy-manager pairing status key gets paired or not-paired wording; every other
	 * key gets the generic activated or deactivated text.
	 */
	private String statusText(Boolean active) {
		if (active == null) return "";

		String text;
		if ("BSH.Common.Status.CustomerEnergyManagerPaired".equals(property.getKey())) {
			text = translator.getString(
				active
					? R.string.settings_modules_energy_manager_paired_label
					: R.string.settings_modules_energy_manager_not_paired_label);
		} else {
			text = translator.getString(
				active ? R.string.settings_modules_status_activated : R.string.settings_modules_status_deactivated);
		}
		return text;
	}

	@Override
	public Observable<String> getButtonTitle() {
		return Observable.just(appliance.getFeatureKeyTitle(command.getKey()));
	}

	@Override
	public Observable<String> getStatus() {
		// Each emission of the property value is turned into a label through statusText, so a
		// switch from true to false updates the text without rebuilding the row.
		return property.value().observe().map(this::statusText);
	}

	@Override
	public Observable<Integer> getColorAttr() {
		return Observable.just(translator.getColorInt(R.attr.onBackgroundColor2));
	}

	@Override
	public Command getAction() {
		// Builds a new command on every call through the shared factory, passing the same
		// isEnabled() stream that this class exposes.
		return CommandSettingButtonItemViewModel.createCommand(translator, eventBus, stateSource, command, appliance, isEnabled());
	}

	@Override
	public Observable<Boolean> isEnabled() {
		return appliance.isCommandExecutable(command.getKey());
	}

	@Override
	public SettingButtonItemViewModel.ButtonType getButtonType() {
		return ButtonType.TRANSPARENT;
	}

	@Override
	public boolean isStatusOnly() {
		return false;
	}
}
