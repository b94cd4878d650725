/*
 * Shows an appliance's connection and backend-connection state as a settings item. Each getter
 * combines appliance streams (isConnected, isConnecting, the connection type, the
 * AllowBackendConnection setting and the BackendConnected status) with the connectionEnabled
 * stream supplied by the caller. It maps the latest values to prebuilt icon styles, colors, label
 * strings or a notification list. The constructor resolves every color and drawable once, so the
 * mapping methods only choose among fixed objects. isEnabledState and getAction both depend on the
 * AllowBackendConnection value being an explicit false, and running the action writes true to that
 * setting through the appliance view model.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ButtonsViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ButtonsViewModel.ButtonIconState;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.ConnectionType;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import rx.Observable;

/**
 * Implementation of {@link NotificationSettingButtonViewModel} which shows the backend connection
 * state of the Home Appliance.
 */

public class BackendConnectionItemViewModel extends BaseSettingDetailItemViewModel implements NotificationSettingButtonViewModel {

    private final HomeApplianceViewModel applianceViewModel;
    private final ResourceHelper resourceProvider;
    /**
     * Supplied by the caller. It drives getPressAction and fills the second slot of getClickAction
     * and getNotifications, where the callbacks name that value connecting.
     */
    private final Observable<Boolean> connectionEnabled;
    private final Context context;

    /**
     * Prebuilt icon states that every emission reuses; the style mappers return these same
     * instances rather than building new ones.
     */
    private final ButtonIconState connectedStyle;
    private final Drawable warningIcon;
    private final ButtonIconState errorStyle;
    private final ButtonIconState disconnectedHorizontalStyle;
    private final ButtonIconState disconnectedRightStyle;
    private final ButtonIconState neutralStyle;
    /**
     * Colors for getTintColor. neutralColor is resolved from onBackgroundColor1 at the end of the
     * constructor, while the neutral icon styles use onBackgroundColor3.
     */
    private final int successColor;
    private final int errorColor;
    private final int neutralColor;

    /**
     * Stream of the AllowBackendConnection setting, fetched once in the constructor and shared by
     * getClickAction, getNotifications, isEnabledState and the enable condition of getAction.
     */
    private Observable<Boolean> allowBackendObservable;

    public BackendConnectionItemViewModel(
            List<ValueControlViewModel> modules,
            Observable<Boolean> visibleObservable,
            Observable<Boolean> enabledObservable,
            ResourceHelper resourceProvider,
            HomeApplianceViewModel applianceViewModel,
            Observable<Boolean> connectionEnabled,
            Context context,
            int iconWidth) {
        // The label, icon and description streams passed to the base each emit only null; this
        // class supplies its texts and icons through getLabelText, getButtonTitle and its icon
        // getters.
        super(modules, Observable.just(null), Observable.just(null), Observable.just(null), visibleObservable, enabledObservable, iconWidth);

        this.resourceProvider = resourceProvider;
        this.applianceViewModel = applianceViewModel;
        this.connectionEnabled = connectionEnabled;
        this.context = context;

        this.allowBackendObservable = applianceViewModel.getValueObservable("BSH.Common.Setting.AllowBackendConnection");

        // These locals shadow the fields of the same name; the fields are assigned separately at
        // the end of the constructor.
        int successColor = resourceProvider.getColorInt(R.attr.successColor);
        connectedStyle = new ButtonsViewModel.ButtonIconState(successColor);

        int errorColor = resourceProvider.getColorInt(R.attr.errorColor);
        // warningIcon is tinted with the error color and reused both inside errorStyle and as the
        // icon of every entry built by buildNotifications.
        warningIcon = DrawableUtils.tintDrawable(resourceProvider.getDrawableById(R.drawable.warning_icon), errorColor);
        Drawable warningIconBackground = resourceProvider.getDrawableById(R.drawable.warning_icon_background);
        errorStyle = new ButtonIconState(errorColor, warningIcon, warningIconBackground);

        int neutralColor = resourceProvider.getColorInt(R.attr.onBackgroundColor3);

        // The two disconnected styles differ only in their drawable, and neither has a background
        // drawable.
        Drawable dcHorizontal = resourceProvider.getDrawableById(R.drawable.disconnected_horizontal_icon);
        disconnectedHorizontalStyle = new ButtonIconState(neutralColor, dcHorizontal, null);

        Drawable dcRight = resourceProvider.getDrawableById(R.drawable.disconnected_right_icon);
        disconnectedRightStyle = new ButtonIconState(neutralColor, dcRight, null);

        int onBackgroundColor3 = resourceProvider.getColorInt(R.attr.onBackgroundColor3);
        neutralStyle = new ButtonIconState(onBackgroundColor3);

        this.successColor = resourceProvider.getColorInt(R.attr.successColor);
        this.errorColor = resourceProvider.getColorInt(R.attr.errorColor);
        this.neutralColor = resourceProvider.getColorInt(R.attr.onBackgroundColor1);
    }

    @Override
    public Observable<ButtonIconState> getPressAction() {
        // Emits connectedStyle when connectionEnabled is true and errorStyle when it is false; a
        // null emission cannot be unboxed in connectedStyleFor.
        return connectionEnabled.map(this::connectedStyleFor);
    }

    private ButtonIconState connectedStyleFor(Boolean connected) {
        return connected ? connectedStyle : errorStyle;
    }

    @Override
    public Observable<ButtonIconState> getReleaseAction() {
        // combineLatest emits only after both the connection flag and the connection type have
        // emitted, then again on every change of either.
        return Observable.combineLatest(applianceViewModel.isConnected(),
                applianceViewModel.getHomeApplianceConnectionType(), this::statusStyle);
    }

    /**
     * Example: connected with type LOCAL gives connectedStyle, connected with any other type gives
     * disconnectedHorizontalStyle, and not connected gives errorStyle whatever the type.
     */
    private ButtonIconState statusStyle(Boolean connected, ConnectionType connectionType) {
        if (connected) {
            if (connectionType == ConnectionType.LOCAL) {
                return connectedStyle;
            }
            return disconnectedHorizontalStyle;
        }
        return errorStyle;
    }

    /**
     * Fills the not-established text with the given names; it is used for the device-to-server
     * line (device name) and for the appliance line (appliance alias).
     */
    private String notEstablishedMessage(String deviceName, String serverName) {
        return resourceProvider.formatResString(R.string.settings_connection_overview_notification_connection_not_established, deviceName, serverName);
    }

    /**
     * Connected takes precedence over connecting: (true, true) yields the connected label, (false,
     * true) the connecting label and (false, false) the disconnected label.
     */
    private String connectionLabel(Boolean connected, Boolean connecting) {
        return connected ? resourceProvider.getString(R.string.settings_connection_overview_label_connected) :
                connecting ? resourceProvider.getString(R.string.settings_connection_overview_label_connecting) :
                        resourceProvider.getString(R.string.settings_connection_overview_label_disconnected);
    }

    /**
     * Uses the same precedence as connectionLabel: connected gives successColor, otherwise
     * connecting gives neutralColor (onBackgroundColor1), otherwise errorColor.
     */
    private Integer statusColorFor(Boolean connected, Boolean connecting) {
        if (connected) {
            return successColor;
        }
        return connecting ? neutralColor : errorColor;
    }

    /**
     * Appends entries in a fixed order, each with warningIcon and neutralColor. Example:
     * connected=false, connecting=false, backendEnabled=true and backendConnected=false yield
     * three entries: device not established, the no-connection hint, and appliance not
     * established. With connected and connecting true and backendEnabled false, the list stays
     * empty.
     */
    private List<Notification> buildNotifications(String deviceName, String serverName,
                                                   Boolean connected, Boolean connecting,
                                                   Boolean backendEnabled, Boolean backendConnected, String applianceAlias) {
        List<Notification> notificationList = ListUtils.listOf(new Notification[0]);

        // Here connecting carries the connectionEnabled value from getNotifications, so a false
        // there adds the device-to-server message.
        if (!connecting) {
            notificationList.add(new Notification(warningIcon, notEstablishedMessage(deviceName, serverName), neutralColor));
        }

        if (!connected) {
            notificationList.add(new Notification(warningIcon, resourceProvider.getString(R.string.hint_appliance_no_connection), neutralColor));
        }

        // Null in either backend value skips this entry, so only backendEnabled=true together with
        // backendConnected=false adds the appliance message.
        if (backendEnabled != null && backendEnabled && backendConnected != null && !backendConnected) {
            notificationList.add(new Notification(warningIcon, notEstablishedMessage(applianceAlias, serverName), neutralColor));
        }

        return notificationList;
    }

    @Override
    public Observable<String> getLabelText() {
        return Observable.combineLatest(applianceViewModel.isConnected(), applianceViewModel.isConnecting(),
                this::connectionLabel);
    }

    @Override
    public Observable<Integer> getTintColor() {
        return Observable.combineLatest(applianceViewModel.isConnected(), applianceViewModel.isConnecting(),
                this::statusColorFor);
    }

    @Override
    public Observable<ButtonIconState> getClickAction() {
        // A fresh BackendConnected stream is requested on each call and combined with the other
        // three for backendStyle.
        Observable<Boolean> backendConnectedObservable = applianceViewModel.getValueObservable("BSH.Common.Status.BackendConnected");
        return Observable.combineLatest(applianceViewModel.isConnected(), connectionEnabled, allowBackendObservable,
                backendConnectedObservable, this::backendStyle);
    }

    /**
     * The second argument receives connectionEnabled, not isConnecting. Example: connected with
     * backendEnabled=false gives disconnectedRightStyle; connected with backendEnabled null and
     * backendConnected true gives connectedStyle; any other connected case gives errorStyle; not
     * connected gives errorStyle when connecting is true and neutralStyle when it is false.
     */
    private ButtonIconState backendStyle(Boolean connected, Boolean connecting, Boolean backendEnabled, Boolean backendConnected) {
        if (connected) {
            // Boolean.FALSE.equals and Boolean.TRUE.equals treat null as neither value, so a
            // missing setting falls through to the backendConnected check, and a missing status
            // ends in errorStyle.
            if (Boolean.FALSE.equals(backendEnabled)) {
                return disconnectedRightStyle;
            }

            if (Boolean.TRUE.equals(backendConnected)) {
                return connectedStyle;
            }

            return errorStyle;
        } else if (connecting) {
            return errorStyle;
        } else {
            return neutralStyle;
        }
    }

    @Override
    public Observable<String> getButtonTitle() {
        return Observable.just(resourceProvider.getString(R.string.settings_connection_overview_button_enable_backend));
    }

    @Override
    public Observable<Drawable> getBackgroundIcon() {
        Drawable defaultIcon = null;
        // Falls back to the placeholder graphic when there is no appliance view model, no
        // appliance group, or no drawable for that group.
        if(applianceViewModel != null && applianceViewModel.getHomeApplianceGroup() != null) {
            defaultIcon = resourceProvider.getApplianceDrawable(applianceViewModel.getHomeApplianceGroup());
        }
        return Observable.just(defaultIcon != null ? defaultIcon : resourceProvider.getDrawableById(R.drawable.placeholder_graphic));
    }

    @Override
    public Observable<Drawable> getNormalIcon() {
        return Observable.just(resourceProvider.getDrawableById(R.drawable.enddevice_graphic));
    }

    @Override
    public Observable<Drawable> getActiveIcon() {
        return Observable.just(resourceProvider.getDrawableById(R.drawable.cloud_graphic));
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getButtonType() {
        return SettingButtonItemViewModel.ButtonType.TRANSPARENT;
    }

    @Override
    public Observable<List<Notification>> getNotifications() {
        Observable<Boolean> backendConnectedObservable = applianceViewModel.getValueObservable("BSH.Common.Status.BackendConnected");
        // The device name and server name are resolved once per call, so later emissions reuse
        // these strings. The smartphone string is used when DeviceUtils.isEnabledByDefault returns
        // true, the tablet string otherwise.
        boolean useSmartphone = DeviceUtils.isEnabledByDefault(context);
        String deviceName = resourceProvider.getString(
                useSmartphone ? R.string.mobile_enddevice_type_smartphone : R.string.mobile_enddevice_type_tablet);
        String serverName = resourceProvider.getString(R.string.hca_server);
        // Emits nothing until all five sources have emitted, then rebuilds the whole list on any
        // change.
        return Observable.combineLatest(applianceViewModel.isConnected(),
                connectionEnabled, allowBackendObservable, backendConnectedObservable,
                applianceViewModel.getHomeApplianceAliasObservable(),
                (connected, connecting, backendEnabled, backendConnected, applianceAlias) ->
                        buildNotifications(deviceName, serverName, connected, connecting, backendEnabled, backendConnected, applianceAlias)
        );
    }

    @Override
    public Observable<Boolean> isEnabledState() {
        // True only for an explicit false setting; null and true both give false, so the item is
        // enabled only while backend connection is known to be disallowed.
        return allowBackendObservable.map(value -> value != null && !value);
    }

    /**
     * Reads the property's value when the command runs and writes true only if that value is null
     * or false, so running it while the connection is already allowed sends nothing. The returned
     * empty Observable completes at once without items.
     */
    private Observable enableBackendConnection(GenericProperty property) {
        Boolean enableBackendConnection = (Boolean) property.value().get();
        if (enableBackendConnection == null || !enableBackendConnection) {
            applianceViewModel.changeProperty(property.getKey(), true);
        }
        return Observable.empty();
    }

    @Override
    public Command getAction() {
        // The property is looked up once per getAction call and captured by the command; the
        // command's enable condition is the same explicit-false test as isEnabledState.
        GenericProperty allowBackendConnection = applianceViewModel.getGenericProperty("BSH.Common.Setting.AllowBackendConnection");
        return new FunctionCommand(() -> enableBackendConnection(allowBackendConnection), allowBackendObservable.map(value -> value != null && !value));
    }
}
