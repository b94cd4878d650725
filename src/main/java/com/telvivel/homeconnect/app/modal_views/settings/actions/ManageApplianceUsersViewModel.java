/*
 * Builds the settings modal that lists who is paired with one appliance and lets the account
 * invite, remove or promote users, cancel pending invitations and deregister the appliance.
 * createSettingItems joins the appliance's user list, whether the account is its super user and
 * its pending invitations, and rebuilds the whole row list whenever any of these, or any single
 * user's change stream, emits. Each button row holds a FunctionCommand wrapping a small action
 * object that receives this model and calls back into the public *Action methods. Those methods
 * post alert or control dialogs on the event bus; confirming a dialog issues the REST call, and a
 * failure comes back as an error alert. initialize must run first: it wires the dismiss signal and
 * the account's appliance list, either of which can close the modal, and then asks for an account
 * refresh.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.hcpservice.MappingUtilities;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextSwitchControlDialogViewModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextSwitchControlDialogViewModelImpl;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceInvitation;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ActionButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueStatusItem;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.DeregisterHomeApplianceAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.bindings.validation.PropertyBinding;
import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ManageApplianceUsersViewModel extends SettingsModalViewModel {

    /**
     * Optional appliance model used only by buildTrackingParams to seed the deregister tracking
     * data; when null, that data starts from an empty map.
     */
    @Nullable
    private final HomeApplianceModel trackingContext;
    /**
     * The one appliance this modal manages; its user and invitation observables feed the row list,
     * and its id is matched against the account's appliances to decide whether the modal stays
     * open.
     */
    final HomeApplianceData appliance;
    final RestClient restClient;
    /**
     * Only used to reach the DAO session for global asset lookups in getConfigValue.
     */
    private final DatabaseManager appConfig;
    private final EventBus eventBus;
    /**
     * Visibility stream; a false value makes dismissIfNotVisible close the modal.
     */
    private final Observable<Boolean> dismissSignal;
    private final TrackingManager tracker;
    /**
     * Supplies the user whose country keys config lookups, the appliance list watched for removal,
     * and the super-user flag for this appliance.
     */
    private final Account account;

    /**
     * Only stores its arguments; no subscription or request starts until initialize is called.
     */
    public ManageApplianceUsersViewModel(Context context, ResourceHelper resources, RestClient restClient, HomeApplianceData appliance, Account account, EventBus eventBus, DatabaseManager appConfig, TrackingManager tracker, Observable<Boolean> dismissSignal, @Nullable HomeApplianceModel trackingContext) {
        super(context, resources);
        this.restClient = restClient;
        this.appliance = appliance;
        this.account = account;
        this.eventBus = eventBus;
        this.appConfig = appConfig;
        this.tracker = tracker;
        this.dismissSignal = dismissSignal;
        this.trackingContext = trackingContext;
    }

    @NonNull
    public Observable<Boolean> isBackVisible() {
        return Observable.just(false);
    }

    @NonNull
    public Observable<Boolean> isCloseVisible() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<String> getCancelLabel() {
        return Observable.just(resources.getString(R.string.settings_appliance_cancel_button));
    }

    @NonNull
    public Observable<String> getCloseLabel() {
        return Observable.just(resources.getString(R.string.settings_appliance_close_button));
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        // Close is enabled or not according to DeviceUtils.isDisabledByDefault for this context,
        // read once when the source is built.
        return Observable.just(DeviceUtils.isDisabledByDefault(context));
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public void initialize() {
        // Each false visibility value fires the controller's results with this model, which closes
        // the modal.
        subscriptions.track(dismissSignal, this::dismissIfNotVisible);
        // Whenever the account's appliance list no longer holds an appliance with this id, or is
        // null, the modal closes.
        subscriptions.track(account.getHomeApplianceDataObservable(), this::dismissIfNoUsers);
        // Runs after both subscriptions are tracked, so they are already in place when the refresh
        // starts.
        restClient.fetchAccountRefresh();
    }

    @Override
    public Observable<String> getLeftText() {
        // The header's left text is the super-user modal title; title and subtitle below reuse the
        // cancel and close button strings.
        return Observable.just(resources.getString(R.string.settings_superuser_modal_title));
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.settings_appliance_cancel_button));
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.settings_appliance_close_button));
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(false);
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        // combineLatest waits until all three sources have emitted once, then on every later
        // emission calls buildItemsList, which returns an inner stream; switchOnNext drops the
        // previous inner stream, so only the latest combination's user change streams can rebuild
        // the list.
        return Observable.switchOnNext(Observable.combineLatest(appliance.getApplianceUserObservable(), FeatureAssets.observeAccountAssigned(appliance, account), appliance.getHomeApplianceInvitationsObservable(), this::buildItemsList));
    }


    /**
     * Row with no icon and fixed texts whose button opens the invite dialog through
     * inviteUserCommand; it is added only in the super-user section of buildItems.
     */
    @NonNull
    private SettingItemViewModel buildInviteUserItem() {
        Observable<String> title = Observable.just(resources.getString(R.string.manage_homeappliance_invite_users_title));
        Observable<String> description = Observable.just(resources.getString(R.string.manage_homeappliance_invite_users_description));
        SettingButtonItemViewModel.ButtonType type = SettingButtonItemViewModel.ButtonType.TRANSPARENT;
        Observable<String> buttonTitle = Observable.just(resources.getString(R.string.manage_homeappliance_invite_users_button_title));

        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                title,
                Observable.just(null),
                description,
                Observable.just(true),
                Observable.just(true),
                buttonTitle,
                inviteUserCommand(),
                type,
                R.id.manage_home_appliance_invite_user_item);
    }

    /**
     * Rows come in a fixed order: remove appliance, paired-users header, super-user status, one
     * row per other user, then the invite section only if the account is super user and the
     * appliance is not restricted. Example: super user, two others, one invitation, unrestricted
     * gives 3 + 2 + 2 + 1 = 8 rows; the same but restricted gives 5.
     */
    @NonNull
    private List<SettingItemViewModel> buildItems(boolean isSuperUser, @Nullable ApplianceUser superUser, @NonNull List<ApplianceUser> others, List<HomeApplianceInvitation> pendingInvitations) {
        final List<SettingItemViewModel> items = ListUtils.listOf(new SettingItemViewModel[0]);
        items.add(buildRemoveApplianceItem(isSuperUser, others));
        items.add(buildPairedUsersHeader());
        items.add(buildSuperUserStatusItem(superUser));
        items.addAll(buildUserItems(isSuperUser, others));
        if (isSuperUser && !appliance.isRestricted()) {
            items.add(buildInviteUsersHeader());
            items.add(buildInviteUserItem());
            items.addAll(buildPendingInvitations(pendingInvitations));
        }
        return items;
    }

    @NonNull
    private Collection<? extends SettingItemViewModel> buildPendingInvitations(List<HomeApplianceInvitation> invitations) {
        // Invitations are sorted with TimestampComparator built with false before each one is
        // mapped to a row, so row order follows that comparator, not the order the appliance
        // supplied.
        List<HomeApplianceInvitation> result = ListUtils.cloneToList(invitations);
        Collections.sort(result, new Comparators.TimestampComparator(false));
        return ListUtils.mapToList(result, this::buildPendingInvitationItem);
    }

    /**
     * Title is the recipient id, description is the creation date plus an optional super-user
     * note, and the button opens the cancel-invitation flow for this inviter and recipient.
     */
    private SimpleSettingButtonItemViewModel buildPendingInvitationItem(HomeApplianceInvitation invitation) {
        Observable<String> description = observePendingDescription(invitation)
                .map(description1 -> appendSuperUserNote(invitation, description1));

        // Recipient id comes straight from the invitation's observable, so the title updates when
        // it changes.
        Observable<String> title = invitation.getRecipientIdObservable();

        Observable<String> buttonTitle = Observable.just(resources.getString(R.string.manage_homeappliance_invite_users_cancel_pending_invitation_button_title));

        SettingButtonItemViewModel.ButtonType type = SettingButtonItemViewModel.ButtonType.TRANSPARENT;
        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                title,
                Observable.just(resources.getDrawableById(R.drawable.user_icons_pending_invite)),
                description,
                Observable.just(true),
                Observable.just(true),
                buttonTitle,
                superUserStatusCommand(invitation.getInviterId(), invitation.getRecipientId()),
                type,
                R.id.manage_home_appliance_pending_invitation_item);
    }

    private String appendSuperUserNote(HomeApplianceInvitation invitation, String description) {
        // Confirmed invitations get a second line saying super-user rights will be transferred;
        // unconfirmed ones keep the date text alone.
        return invitation.getConfirmed() ? description + "\n" + resources.getString(R.string.manage_homeappliance_invite_users_will_transfer_super_user_rights_description) : description;
    }

    @NonNull
    private Observable<String> observePendingDescription(HomeApplianceInvitation invitation) {
        // Re-formats the description each time the invitation's creation date emits.
        return invitation.getCreationDateObservable().map(this::formatPendingDescription);
    }

    private String formatPendingDescription(Long timestamp) {
        // Stays null when no timestamp is known, so the description emits null for that
        // invitation. Example: 1,500 becomes 1,500,000 ms before formatting.
        String description = null;
        if (timestamp != null) {
            final Calendar calendar = Calendar.getInstance();
            // the timestamp is given in seconds
            calendar.setTimeInMillis(timestamp * 1000L);
            final String time = resources.formatDateTime(calendar);
            // The formatted date and time fill the placeholder of the pending-invitation
            // description string.
            description = resources.formatResString(R.string.manage_homeappliance_invite_users_cancel_pending_invitation_description, time);
        }
        return description;
    }

    /**
     * Plain header row with no icon above the invite section.
     */
    private SettingItemViewModel buildInviteUsersHeader() {
        return new DefaultSettingItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.manage_homeappliance_invite_users_header_title)),
                Observable.just(null),
                Observable.just(true));
    }

    /**
     * Plain header row with no icon above the paired-user rows.
     */
    private SettingItemViewModel buildPairedUsersHeader() {
        return new DefaultSettingItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.manage_homeappliance_paired_users_header_title)),
                Observable.just(null),
                Observable.just(true));
    }

    @NonNull
    private List<SettingItemViewModel> buildUserItems(boolean isSuperUser, @NonNull List<ApplianceUser> others) {
        List<SettingItemViewModel> result = ListUtils.listOf(new SettingItemViewModel[0]);
        // One tinted account icon observable is built per call and shared by every user row of
        // that build.
        Observable accountIcon = Observable.just(DrawableUtils.tintDrawable(resources.getDrawableById(R.drawable.account_small_icon), resources.getColorInt(R.attr.onBackgroundColor1)));

        for (ApplianceUser user : others) {
            // Label is first and last name filled into the shared username string.
            String applianceUserDescription = resources.formatResString(R.string.settings_appliances_username_label, user.getFirstName(), user.getLastName());
            // A super user gets a row with two buttons, change super user and remove user, each
            // bound to this user; anyone else gets a read-only detail row with the same label and
            // icon.
            if (isSuperUser) {
                result.add(new ActionButtonItem(
                        ListUtils.listOf(new ValueControlViewModel[0]),
                        Observable.just(applianceUserDescription),
                        accountIcon,
                        Observable.just(null),
                        Observable.just(true),
                        Observable.just(true),
                        Observable.just(resources.getString(R.string.settings_superuser_modal_change_superuser_button)),
                        changeSuperUserCommand(user),
                        SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                        Observable.just(resources.getString(R.string.settings_superuser_modal_remove_user_button)),
                        removeUserCommand(user),
                        SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                        R.id.setting_disconnect_user

                ));
            } else {
                result.add(new BaseSettingDetailItemViewModel(
                        ListUtils.listOf(new ValueControlViewModel[0]),
                        Observable.just(applianceUserDescription),
                        accountIcon,
                        Observable.just(null),
                        Observable.just(true),
                        Observable.just(true),
                        R.id.setting_user
                ));
            }
        }
        return result;
    }

    @NonNull
    private StatusItemViewModel buildSuperUserStatusItem(@Nullable ApplianceUser applianceUser) {
        // With no flagged super user the label is an empty string, but the status row is still
        // added.
        String applianceUserDescription = applianceUser != null ? resources.formatResString(R.string.settings_appliances_username_label, applianceUser.getFirstName(), applianceUser.getLastName()) : "";
        return new ValueStatusItem(
                ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(applianceUserDescription),
                Observable.just(resources.getDrawableById(R.drawable.superuser_icon_selected)),
                Observable.just(resources.getString(R.string.settings_appliance_super_user_description)),
                Observable.just(true),
                Observable.just(true),
                Observable.just(resources.getString(R.string.settings_appliance_super_user_status_title)),
                Observable.just(resources.getColorInt(R.attr.onBackgroundColor3)),
                R.id.setting_super_user_status,
                false
        );
    }

    @NonNull
    private SettingButtonItemViewModel buildRemoveApplianceItem(boolean isSuperUser, List<ApplianceUser> applianceUsers) {
        Observable<String> deviceDescription = Observable.just(appliance.getAlias());
        // Icon is the appliance-group icon for the appliance's group key, tinted with the same
        // color as the user icons.
        Observable deviceIcon = Observable.just(DrawableUtils.tintDrawable(resources.getApplianceIconDrawable(MappingUtilities.getHomeApplianceGroup(appliance.getApplianceGroupKey())), resources.getColorInt(R.attr.onBackgroundColor1)));
        Observable<String> removeLabel = Observable.just(resources.getString(R.string.settings_superuser_modal_remove_appliance_button));

        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(new ValueControlViewModel[0]),
                deviceDescription,
                deviceIcon,
                null,
                Observable.just(true),
                Observable.just(true),
                removeLabel,
                removeApplianceCommand(isSuperUser, applianceUsers.size()),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_remove_paired_ha
        );
    }

    @NonNull
    private Command superUserStatusCommand(String inviterId, String recipientId) {
        // Flag starts true and drives the command's enabled state; cancelInvitation clears it and
        // the alert callbacks or the REST completion set it back.
        Value2<Boolean> isEnabled = Value2.create(true);
        return new FunctionCommand(new CancelInvitationAction(this, isEnabled, inviterId, recipientId), isEnabled.observe());
    }

    @NonNull
    private Command inviteUserCommand() {
        // Command with no enabled source, wrapping SaveCallable with this model.
        return new FunctionCommand(new SaveCallable(this));
    }

    @NonNull
    private Observable<List<SettingItemViewModel>> buildItemsList(List<ApplianceUser> applianceUsers, Boolean isSuperUser, List<HomeApplianceInvitation> pendingInvitations) {
        return Observable
                .merge(ListUtils.mapToList(applianceUsers, this::loadUserRights))
                .map(userRights -> combineItems(applianceUsers, isSuperUser, pendingInvitations, userRights));
    }

    private List<SettingItemViewModel> combineItems(List<ApplianceUser> applianceUsers, Boolean isSuperUser, List<HomeApplianceInvitation> pendingInvitations, Event2 userRights) {
        final List<SettingItemViewModel> result = ListUtils.listOf(new SettingItemViewModel[0]);
        // The first user with the super-user flag is the super user, or null if none is flagged;
        // every unflagged user goes to others, and any further flagged users appear in neither.
        ApplianceUser superUser = ListUtils.findFirst(applianceUsers, ApplianceUser::isSuperUserFlag);
        List<ApplianceUser> others = ListUtils.filterToList(applianceUsers, applianceUser -> !applianceUser.isSuperUserFlag());
        result.addAll(buildItems(isSuperUser, superUser, others, pendingInvitations));
        return result;
    }

    private Observable<Event2<ApplianceUser>> loadUserRights(ApplianceUser applianceUser) {
        // startWith gives each user an event at subscription time, so the list builds without
        // waiting for a real change.
        return applianceUser.getChanges().asObservable().startWith(Event2.of(this, applianceUser));
    }

    private Command changeSuperUserCommand(ApplianceUser user) {
        // The action object gets this model and the user; it is the path back into
        // confirmChangeSuperUserAction.
        return new FunctionCommand(new ChangeSuperUserAction(this, user));
    }

    private Command removeUserCommand(ApplianceUser user) {
        return new FunctionCommand(new RemoveUserAction(this, user));
    }

    private Command removeApplianceCommand(boolean isSuperUser, int otherUserCount) {
        // The user count is fixed when the row is built; a rebuilt list creates a new command with
        // the new count.
        return new FunctionCommand(new DeregisterAction(this, isSuperUser, otherUserCount));
    }

    private Observable confirmChangeSuperUser(ApplianceUser applianceUser) {
        // Only the confirm button calls makeSuperUser; the cancel callback does nothing.
        CustomAlertDialogData alertData = new CustomAlertDialogData(
                resources.getString(R.string.settings_superuser_modal_change_superuser_title),
                resources.getString(R.string.settings_superuser_modal_change_superuser_message),
                resources.getString(R.string.settings_superuser_modal_change_superuser_ok),
                () -> makeSuperUser(applianceUser),
                resources.getString(R.string.settings_superuser_modal_change_superuser_cancel),
                () -> {
                }
        );
        eventBus.post(new ShowAlertDialogEvent(alertData));
        // Returns null as the command result; the dialog itself is shown through the event bus.
        return null;
    }

    private void makeSuperUser(ApplianceUser applianceUser) {
        // Sends the user and appliance to the REST client; a failure is shown as an error alert
        // through reportRemoveUserError.
        restClient.sendCommand(applianceUser, appliance).fail(this::reportRemoveUserError);
    }

    private void reportRemoveUserError(Error error) {
        // Any REST error is wrapped as-is into an error alert and posted for display.
        final ErrorAlertDialogData alertData = new ErrorAlertDialogData(error);
        eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    private Observable confirmRemoveUser(ApplianceUser applianceUser) {
        // The user's full name is passed twice, once for each placeholder the message string may
        // use.
        CustomAlertDialogData alertData = new CustomAlertDialogData(
                resources.getString(R.string.settings_superuser_modal_remove_user_title),
                resources.formatResString(R.string.settings_superuser_modal_remove_user_message, applianceUser.getFullName(), applianceUser.getFullName()),
                resources.getString(R.string.settings_superuser_modal_remove_user_ok),
                () -> removeUserFromAppliance(applianceUser),
                resources.getString(R.string.settings_superuser_modal_remove_user_cancel),
                () -> {
                }
        );
        eventBus.post(new ShowAlertDialogEvent(alertData));
        return null;
    }

    private void removeUserFromAppliance(ApplianceUser applianceUser) {
        // Only the confirm button of the remove dialog reaches here; a failed update posts an
        // error alert.
        restClient.sendUpdate(applianceUser, appliance).fail(this::showRemoveUserError);
    }

    private void showRemoveUserError(Error error) {
        final ErrorAlertDialogData alertData = new ErrorAlertDialogData(error);
        eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    private Observable confirmDeregisterAppliance(boolean isSuperUser, int otherUserCount) {
        // The dialog data gets whether the account is super user, whether any other users exist
        // (count above zero), the product type, a CloseScreenAction holding this model, the tap
        // event name, tracking params and the alias.
        final DeregisterHomeApplianceAlertDialogData alertData = new DeregisterHomeApplianceAlertDialogData(isSuperUser, otherUserCount > 0, appliance.getProductTypeName(),
                new CloseScreenAction(this), "Tap.RemoveAppliance", buildTrackingParams(), appliance.getAlias());
        eventBus.post(new ShowAlertDialogEvent(alertData));
        return null;
    }

    private Observable inviteUser() {
        // Boolean.parseBoolean returns false for null, so with no signed-in user or no such config
        // value the dialog accepts e-mail addresses only.
        final boolean useMobilePhoneNumber = Boolean.parseBoolean(getConfigValue("Configuration.Registration.MobilePhoneNumber.Visible"));
        // trims surrounding whitespace from the entered address
        final Value2<String> email = new Value2<String>() {

            @Override
            public void set(String value) {
                // Null input is stored as null; anything else is stored trimmed, so validation and
                // the sent invitation see the trimmed text.
                super.set(value != null ? value.trim() : null);
            }
        };

        // Validity follows the trimmed value, using e-mail rules alone or e-mail or phone rules
        // depending on the config flag.
        final ObservableValue<Boolean> emailOrPhoneNumberValid = buildPhoneOrEmailValidity(useMobilePhoneNumber, email);

        final EditTextModelImpl editTextModel = new EditTextModelImpl(
                getInviteEmailPlaceholder(useMobilePhoneNumber),
                getInviteValidationError(useMobilePhoneNumber),
                emailOrPhoneNumberValid, 0, email);
        final EditTextSwitchControlDialogViewModel dialogViewModel = buildInviteDialog(editTextModel);
        // Posting the control dialog event is what shows the invite dialog; the tap is tracked
        // afterwards.
        eventBus.post(new ControlDialogEvent(dialogViewModel));

        trackTap("Tap.Button.InviteUser");
        return null;
    }

    @NonNull
    private Observable<String> getInviteEmailPlaceholder(boolean emailOrPhoneNumberAllowed) {
        // Placeholder mentions phone numbers only when phone entry is allowed.
        return Observable.just(resources.getString(
                emailOrPhoneNumberAllowed ? R.string.manage_homeappliance_invite_users_dialog_phone_email_placeholder : R.string.manage_homeappliance_invite_users_dialog_email_placeholder));
    }

    @NonNull
    private Observable<String> getInviteValidationError(boolean emailOrPhoneNumberAllowed) {
        // Country code is only read in phone mode and is placed into the error text so it can show
        // the expected number format.
        String countryCode = emailOrPhoneNumberAllowed ? getConfigValue("Configuration.Registration.MobilePhoneNumber.CountryCode") : "";
        final String inviteValidationErrorText = emailOrPhoneNumberAllowed ?
                resources.formatResString(R.string.manage_homeappliance_invite_users_dialog_phone_email_validation_error_text, countryCode)
                : resources.formatResString(R.string.manage_homeappliance_invite_users_dialog_email_validation_error_text);
        return Observable.just(inviteValidationErrorText);
    }

    @Nullable
    private String getConfigValue(String key) {
        final User user = account.getUser();
        return user != null ? resources.getGlobalAssetValue(key, user.getCountry(), appConfig.getDaoSession().getGlobalAssetDao()) : null;
    }

    @NonNull
    private ObservableValue<Boolean> buildPhoneOrEmailValidity(boolean emailOrPhoneNumberAllowed, BaseProperty<String> input) {
        // The e-mail binding is always built; phone mode adds a pattern binding from the
        // configured regex and combines both.
        final PropertyBinding<String> emailValidInputBinding = InputValidators.emailValidation(input);
        if (emailOrPhoneNumberAllowed) {
            final String phoneNumberRegEx = getConfigValue("Configuration.Registration.MobilePhoneNumber.RegEx");
            final PropertyBinding<String> phoneNumberValidInputBinding = InputValidators.patternValidation(input, phoneNumberRegEx);
            // valid if the input is either an e-mail address or a phone number matching the configured pattern
            return new ObservableValue<Boolean>() {
                @Override
                public Boolean get() {
                    // get and observe must agree, so both combine the same two bindings with a
                    // logical or.
                    return phoneNumberValidInputBinding.get() || emailValidInputBinding.get();
                }

                @Override
                public Observable<Boolean> observe() {
                    return RxUtils.orAllOf(emailValidInputBinding.observe(), phoneNumberValidInputBinding.observe());
                }
            };
        } else
            return emailValidInputBinding;
    }

    @NonNull
    private EditTextSwitchControlDialogViewModel buildInviteDialog(EditTextModelImpl editTextModel) {
        // Checkbox starts unchecked; its final value reaches sendInvitation as the transfer-rights
        // flag.
        Value2<Boolean> inviteUserToTransferSuperUserRights = Value2.create(false);
        Observable<String> checkboxLabel = Observable.just(resources.getString(R.string.manage_homeappliance_invite_users_dialog_transfer_superuser_checkbox_label));
        Observable<String> infoText = Observable.just(null);
        return new EditTextSwitchControlDialogViewModelImpl(resources,
                eventBus,
                Observable.just(resources.getString(R.string.manage_homeappliance_invite_users_dialog_title)),
                Observable.just(resources.getString(R.string.manage_homeappliance_invite_users_dialog_description)),
                editTextModel,
                inviteUserToTransferSuperUserRights,
                checkboxLabel,
                infoText,
                inviteCallback(),
                () -> trackCancelInviteUser());
    }

    private void trackCancelInviteUser() {
        trackTap("Tap.Button.CancelInviteUser");
    }

    @NonNull
    private rx.functions.Action2<String, Boolean> inviteCallback() {
        // Receives the text entered in the dialog and the checkbox state.
        return (email, inviteUserToTransferSuperUserRights) -> sendInvitation(email, inviteUserToTransferSuperUserRights);
    }

    private void sendInvitation(String email, Boolean inviteUserToTransferSuperUserRights) {
        // Tracks whether rights transfer was asked for as YES or NO before the request starts, so
        // it is logged even if the request fails.
        trackEvent("Tap.Button.SendUserInvitation", MapUtils.mapOf("Transfer.SuperUser.Rights", inviteUserToTransferSuperUserRights ? "YES" : "NO"));
        restClient.inviteUser(appliance.getApplianceId(), email, inviteUserToTransferSuperUserRights).fail(this::showInviteError);
    }

    private void showInviteError(Error error) {
        // The error code becomes part of the event name. Example: code 404 gives
        // Invite.User.Error.404.
        trackTap(resources.format("Invite.User.Error.%d", error.getErrorCode()));
        final ErrorAlertDialogData alertData = new ErrorAlertDialogData(error);
        eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    private void trackEvent(String action, @Nullable Map<String, String> additionalTrackingParams) {
        // Every event carries the invite section tag; additional params are merged in afterwards
        // and win on a clashing key.
        Map<String, Object> trackingParams = MapUtils.mapOf(
                "APP_SECTION1", "InviteUserToHomeAppliance");
        if (additionalTrackingParams != null) {
            trackingParams.putAll(additionalTrackingParams);
        }
        tracker.trackActionWithData(action, trackingParams);
    }


    /**
     * Disables the cancel button before posting the alert, so repeated taps cannot stack more
     * alerts while one is open; only the alert callbacks or the REST completion enable it again.
     */
    private Observable cancelInvitation(Value2<Boolean> isEnabled, String inviterId, String recipientId) {
        isEnabled.set(false);
        eventBus.post(buildCancelInvitationAlert(inviterId, recipientId, isEnabled));
        trackTap("Tap.Button.CancelPendingInvitation");
        return null;
    }

    @NonNull
    private ShowAlertDialogEvent buildCancelInvitationAlert(String inviterId, String recipientId, Value2<Boolean> isEnabled) {
        // The recipient id fills the alert text while only the inviter id goes to the REST call;
        // both the abort button and the third callback re-enable the button.
        final CustomAlertDialogData alertData = new CustomAlertDialogData(
                resources.getString(R.string.manage_homeappliance_invite_users_cancel_pending_invitation_alert_title),
                resources.formatResString(R.string.manage_homeappliance_invite_users_cancel_pending_invitation_alert_description, recipientId),
                resources.getString(R.string.manage_homeappliance_invite_users_cancel_pending_invitation_alert_button_confirm),
                () -> sendCancelInvitation(inviterId, isEnabled),
                resources.getString(R.string.manage_homeappliance_invite_users_cancel_pending_invitation_alert_button_cancel),
                () -> abortCancelInvitation(isEnabled),
                () -> isEnabled.set(true));
        return new ShowAlertDialogEvent(alertData);
    }

    private void abortCancelInvitation(Value2<Boolean> isEnabled) {
        trackTap("Tap.Button.Cancel.CancelPendingInvitation");
        isEnabled.set(true);
    }

    private void sendCancelInvitation(String inviterId, Value2<Boolean> isEnabled) {
        // always runs after success or failure, so the button is enabled again whatever the
        // outcome; failures also post an error alert.
        restClient.cancelInvitation(inviterId)
                .fail(this::showCancelInvitationError)
                .always((state, result, reject) -> isEnabled.set(true));
        // Tracked right after the request starts, not when it completes.
        trackTap("Tap.Button.Send.CancelPendingInvitation");
    }

    private void showCancelInvitationError(Error error) {
        // Example: code 403 gives the event CancelPendingInvitation.Error.403.
        trackTap(resources.format("CancelPendingInvitation.Error.%d", error.getErrorCode()));
        final ErrorAlertDialogData alertData = new ErrorAlertDialogData(error);
        eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    private void trackTap(String eventName) {
        trackEvent(eventName, null);
    }

    @NonNull
    private Map<String, Object> buildTrackingParams() {
        Map<String, Object> trackingParams = new HashMap<>();
        if (trackingContext != null) {
            trackingParams = trackingContext.getApplianceTracking().getInfo();
        }
        trackingParams.put("APP_SECTION1", "MyHomeAppliances");
        return trackingParams;
    }

    private void dismissIfNotVisible(Boolean visible) {
        // Both the controller holder and the controller it returns are null-checked, since either
        // may be gone once the modal is closing.
        if (!visible && controller != null) {
            final ModalViewController controller = this.controller.get();
            if (controller != null) {
                controller.observeResults().fire(this);
            }
        }
    }

    private void dismissIfNoUsers(List<HomeApplianceData> homeAppliances) {
        // A null appliance list counts as the appliance being gone, so the modal closes too.
        final boolean hasAppliance = homeAppliances != null && ListUtils.anyMatch(homeAppliances, this::isCurrentAppliance);
        if (!hasAppliance && controller != null) {
            final ModalViewController controller = this.controller.get();
            if (controller != null) {
                controller.observeResults().fire(this);
            }
        }
    }

    private Boolean isCurrentAppliance(HomeApplianceData application) {
        final String applianceId = application.getApplianceId();
        // An appliance without an id never matches, even if this appliance's id is also null.
        return applianceId != null && applianceId.equals(appliance.getApplianceId());
    }

    /**
     * Public entry points used by the action objects; each only delegates to the matching private
     * method and returns its result.
     */
    public kotlin.Unit closeScreenAction() {
        return closeScreen();
    }

    public Observable confirmRemoveUserAction(ApplianceUser user) {
        return confirmRemoveUser(user);
    }

    public Observable confirmDeregisterAction(boolean isSuperUser, int otherUserCount) {
        return confirmDeregisterAppliance(isSuperUser, otherUserCount);
    }

    public Observable cancelInvitationAction(Value2<Boolean> isEnabled, String inviterId, String recipientId) {
        return cancelInvitation(isEnabled, inviterId, recipientId);
    }

    public Observable confirmChangeSuperUserAction(ApplianceUser user) {
        return confirmChangeSuperUser(user);
    }

    public Observable inviteUserAction() {
        return inviteUser();
    }

    /**
     * Dismisses the modal and returns null in place of a Unit value.
     */
    private kotlin.Unit closeScreen() {
        dismissModal();
        return null;
    }

}
