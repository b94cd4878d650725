/*
 * Provides the firmware update option rows: a group header and an enum-style button row whose
 * caption is the label of the selected option. Nothing is provided while the account is null. The
 * option key lives in selectedOption, seeded from account.getName() and refreshed on each account
 * change event. Tapping the row posts a single-select dialog on the event bus. Choosing an option
 * sets selectedOption at once, sends the key through restClient.deleteAccount, and writes it to
 * the account name when that call is done. Bindings made while building rows are released by
 * shutdown.
 */
package com.telvivel.homeconnect.app.legal.settings;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;
import java.util.Map;

import ma.bindings.command.FunctionCommand;
import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

public class FirmwareUpdateSettingsViewModel implements SettingItemProvider {

    private final CommandBinder bindings = new LoggingBinder();
    private final BaseProperty<Account> accountObservable;
    private final List<ValueControlViewModel> widgets;
    /**
     * Maps option keys "all", "security" and "none" to localized labels. The keys, not the labels,
     * are what selectedOption holds and what is sent to the server.
     */
    private final Map<String, String> optionLabels;

    private final EventBus eventBus;

    /**
     * Shared by the row caption and the dialog's preselection, so both reflect the same current
     * key.
     */
    private final BaseProperty<String> selectedOption = Value2.create();

    private final ResourceHelper resources;

    private final RestClient restClient;

    public FirmwareUpdateSettingsViewModel(ResourceHelper resources, EventBus eventBus, RestClient restClient, BaseProperty<Account> accountObservable, List<ValueControlViewModel> widgets) {
        this.resources = resources;
        this.eventBus = eventBus;
        this.restClient = restClient;
        this.accountObservable = accountObservable;
        this.widgets = widgets;
        this.optionLabels = MapUtils.mapOf(
                "all", resources.getString(R.string.settings_firmwareupdate_allowwithoutconfirmation),
                "security", resources.getString(R.string.settings_firmwareupdate_allowsecurityrelated),
                "none", resources.getString(R.string.settings_firmwareupdate_confirmall));
    }

    private Observable<String> loadString(@StringRes int id) {
        return Observable.just(resources.getString(id));
    }

    private SettingItemViewModel buildGroupItem() {
        return new DefaultSettingItemViewModel(
                widgets,
                loadString(R.string.settings_app_settings_firmwareupdategroup_label),
                Observable.empty(),
                Observable.just(true));
    }

    /**
     * Runs once per account emission. A non-null account seeds the selection and subscribes to its
     * change events through bindings.
     */
    private SettingItemViewModel buildUpdateItem(Account account) {
        if (account != null) {
            selectedOption.set(account.getName());
            bindings.bindEvent(account.getChanges(), event -> onOptionSelected(account, event));
        }

        // The command captures this specific account, so the dialog always applies to the account
        // the row was built for.
        final FunctionCommand command = new FunctionCommand(() -> showUpdateDialog(account));


        return new SimpleSettingButtonItemViewModel(
                widgets,
                loadString(R.string.settings_app_settings_firmwareupdate_title),
                Observable.empty(),
                loadString(R.string.settings_firmwareupdate_description),
                Observable.just(true),
                Observable.just(account != null),
                selectedOption.observe().map(this::labelFor),
                command,
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_update_options
        );
    }

    /**
     * A key missing from the map, or one mapped to an empty label, shows the "please select" text.
     * For example, "security" yields its label, while an unknown key yields the prompt.
     */
    private String labelFor(String option) {
        final String label = optionLabels.get(option);
        return TextUtils.isEmpty(label) ? resources.getString(R.string.settings_firmwareupdate_pleaseselect) : label;
    }

    /**
     * The event payload is ignored; any change re-reads the account name as the selected key.
     */
    private void onOptionSelected(Account account, Event2 event) {
        selectedOption.set(account.getName());
    }

    private Observable showUpdateDialog(Account account) {
        // FirstStringFunc reduces each key/label entry to its key, so the dialog's options are
        // keys, which labelFor turns back into labels.
        final Value2 options = Value2.create(MapUtils.mapEntries(optionLabels, FirstStringFunc.instance));
        final Action1<String> action1 = selection -> applyUpdateOption(account, selection);
        final SingleSelectListControlDialog<String> controlDialog = new SingleSelectListControlDialog<>(resources, eventBus,
                Observable.just(resources.getString(R.string.settings_app_firmwareupdate_title)),
                Observable.just(resources.getString(R.string.settings_firmwareupdate_description)),
                options, this::labelFor, selectedOption.observe(), action1);

        // Showing the dialog is left to whoever handles ControlDialogEvent. The empty Observable
        // completes the command immediately.
        eventBus.post(new ControlDialogEvent(controlDialog));
        return Observable.empty();
    }

    /**
     * A null account gives an empty list, which hides the whole section including the group
     * header.
     */
    private List buildItems(Account account) {
        if(account == null) {
            return ListUtils.listOf();
        } else {
            return ListUtils.listOf(
                    buildGroupItem(),
                    buildUpdateItem(account)
            );
        }
    }

    /**
     * A null selection is ignored. The local selection changes before the request finishes, while
     * the account name changes only in the done callback.
     */
    private void applyUpdateOption(Account account, String option) {
        if(option != null) {
            restClient.deleteAccount(option).done(response -> {
                if (account != null) {
                    account.setName(option);
                }
            });
            selectedOption.set(option);
        }
    }


    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Each account emission rebuilds the list from scratch via buildItems.
        return accountObservable.observe().map(this::buildItems);
    }

    @Override
    public void shutdown() {
        // Drops the account change subscriptions created in buildUpdateItem.
        bindings.unbindAll();
    }

    /**
     * Returns the option unchanged and ignores the label; FirstStringFunc calls it per map entry.
     */
    static String access$3300(String option, String label) {
        return option;
    }
}
