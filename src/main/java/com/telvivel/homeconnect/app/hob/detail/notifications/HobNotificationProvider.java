/*
 * Turns hob view-model state into app notifications for the ApplianceNotificationSource base.
 * getNotificationObservables returns nine sources. Each maps a view-model stream to a notification
 * when its condition holds, and to null when it does not. The power-move and join-zone sources
 * depend on demo mode and emit a single null outside it. The remote-control texts prefer the
 * appliance's own feature key title and description, and fall back to the base strings.
 */
package com.telvivel.homeconnect.app.hob.detail.notifications;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels.HobViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Access;

import java.util.List;

import rx.Observable;

public class HobNotificationProvider extends ApplianceNotificationSource<HobViewModel> {

  public HobNotificationProvider(ResourceHelper resourceHelper, HobViewModel viewModel) {
    super(resourceHelper, viewModel);
  }

  @Override
  protected List<Observable<AppNotification>> getNotificationObservables() {
    return ListUtils.listOf(
        localControlActive(),
        wipeProtectionObservable(),
        customerServiceConnectionAllowed(),
        remoteControlInactive(),
        noZoneObservable(),
        powerMoveDemoObservable(),
        joinZoneObservable(),
        localControlOnObservable(),
        localControlObservable());
  }

  /**
   * The appliance's description of RemoteControlActive wins; the base message is used only when
   * that description is null.
   */
  @Override
  protected String getRemoteControlInactiveMessage() {
    String key = viewModel.getFeatureKeyDescription("BSH.Common.Status.RemoteControlActive");
    if (key == null) {
      key = super.getRemoteControlInactiveMessage();
    }
    return key;
  }

  /**
   * The feature key title is put into a formatted resource string. The fallback to the base title
   * depends only on the formatted result being null, not on the title itself.
   */
  @Override
  protected String getRemoteControlInactiveTitle() {
    String key = viewModel.getFeatureKeyTitle("BSH.Common.Status.RemoteControlActive");
    String hint = resourceHelper.formatResString(R.string.hint_remote_control_inactive_placebolder_title, key);
    if(hint == null) {
      hint = super.getRemoteControlInactiveTitle();
    }
    return hint;
  }

  /**
   * A null or empty zone list yields the "place cookware" notification; any non-empty list yields
   * null.
   */
  private Observable<AppNotification> noZoneObservable() {
    return viewModel.getZones()
        .map(zones -> ListUtils.isNullOrEmpty(zones))
        .map(enabled -> noZoneNotification(enabled));
  }

  /**
   * Demo mode is checked once, when this method runs, and is not checked again on later emissions.
   * A null program, or any key other than PowerMoveMode, yields null.
   */
  private Observable<AppNotification> powerMoveDemoObservable() {
    if(viewModel.getHomeApplianceData().isDemo()) {
      return viewModel.chosenProgram().observe()
          .map(program -> program != null && program.getKey().equals("Cooking.Hob.Program.PowerMoveMode"))
          .map(enabled -> powerMoveDemoNotification(enabled));

    }
    return Observable.just(null);
  }

  /**
   * combineLatest emits only after all four sources have emitted at least once, and then again on
   * every change. For example, power on, READ access, 0 active zones and connected produce the
   * switch-off notification; 1 active zone produces null.
   */
  private Observable<AppNotification> localControlObservable() {
    return Observable.combineLatest(
        viewModel.powerState().observe(),
        viewModel.getPropertyAccess("BSH.Common.Setting.PowerState"),
        viewModel.observeActiveZoneCount(),
        viewModel.isConnected(),
        (powerState, access, activeZones, isConnected) ->
            switchOffLocallyNotification(powerState, access, activeZones, isConnected));
  }

  /**
   * This is the counterpart to the switch-off source: it emits the switch-on notification when the
   * power is off, access is read-only and the appliance is connected.
   */
  private Observable<AppNotification> localControlOnObservable() {
    return Observable.combineLatest(
        viewModel.powerState().observe(),
        viewModel.getPropertyAccess("BSH.Common.Setting.PowerState"),
        viewModel.isConnected(),
        (powerState, access, isConnected) ->
            switchOnLocallyNotification(powerState, access, isConnected));
  }

  /**
   * Maps the true-or-false answer for WipeProtectionActive to a notification or null.
   */
  private Observable<AppNotification> wipeProtectionObservable() {
    return viewModel.propertyHasValue("BSH.Common.Status.WipeProtectionActive", true)
        .map(wipeProtectionActive -> wipeProtectionNotification(wipeProtectionActive));
  }

  /**
   * Outside demo mode, JoinZone is not watched at all.
   */
  private Observable<AppNotification> joinZoneObservable() {
    if(viewModel.getHomeApplianceData().isDemo()) {
      return viewModel.propertyHasValue("Cooking.Hob.Option.JoinZone", true)
          .map(active -> joinZoneNotification(active));
    }
    return Observable.just(null);
  }

  /**
   * Boolean.TRUE.equals treats a null value as false, so a null produces no notification.
   */
  private AppNotification joinZoneNotification(Boolean joinZoneActive) {
    return Boolean.TRUE.equals(joinZoneActive) ? createNotification(
        "NOTIFICATION_HOB_DETAIL_JOIN_ZONE_DEMO_MODE",
            resourceHelper.getString(R.string.hint_hob_demomode_joinzone_title),
            resourceHelper.getString(R.string.hint_hob_demomode_joinzone_message),
        NotificationLevel.INFO,
        ListUtils.listOf(new AppNotificationAction[0])) : null;
  }

  private AppNotification noZoneNotification(Boolean enabled) {
    return Boolean.TRUE.equals(enabled) ? createNotification(
        "NOTIFICATION_HOB_DETAIL_NO_ZONE_AVAILABLE",
        resourceHelper.getString(R.string.hint_hob_place_cookware_on_hob_title),
        resourceHelper.getString(R.string.hint_hob_place_cookware_on_hob),
        NotificationLevel.INFO,
        ListUtils.listOf(new AppNotificationAction[0])) : null;
  }

  private AppNotification powerMoveDemoNotification(Boolean enabled) {
    return Boolean.TRUE.equals(enabled) ? createNotification(
        "NOTIFICATION_HOB_DETAIL_POWER_MOVE_DEMO_MODE",
        resourceHelper.getString(R.string.hint_hob_demomode_powermovemode_title),
        resourceHelper.getString(R.string.hint_hob_demomode_powermovemode_message),
        NotificationLevel.INFO,
        ListUtils.listOf(new AppNotificationAction[0])) : null;
  }

  /**
   * Access is compared first, so any access other than READ short-circuits before the Boolean and
   * Integer values are unboxed. After that, a null connection state, power state or zone count
   * throws NullPointerException.
   */
  private AppNotification switchOffLocallyNotification(Boolean powerState, Access access, Integer numberOfActiveZones, Boolean isConnected) {
    return (Access.READ == access && isConnected && powerState && numberOfActiveZones == 0) ?
        createNotification(
            "NOTIFICATION_HOB_DETAIL_SWITCH_OFF_LOCALLY",
          resourceHelper.getString(R.string.hint_hob_switch_off_locally_title),
          resourceHelper.getString(R.string.hint_hob_switch_off_locally_message),
          NotificationLevel.INFO,
          ListUtils.listOf(new AppNotificationAction[0])) : null;
  }

  /**
   * powerState is unboxed first here, so a null power state throws NullPointerException before
   * access is checked.
   */
  private AppNotification switchOnLocallyNotification(Boolean powerState, Access access, Boolean isConnected) {
    return (!powerState && Access.READ == access && isConnected) ?
        createNotification(
            "NOTIFICATION_HOB_DETAIL_SWITCH_ON_LOCALLY",
            resourceHelper.getString(R.string.hint_hob_switch_on_locally_title),
            resourceHelper.getString(R.string.hint_hob_switch_on_locally_message),
            NotificationLevel.INFO,
            ListUtils.listOf(new AppNotificationAction[0])) : null;
  }

  /**
   * The title and message come from the appliance's feature key texts rather than from app string
   * resources.
   */
  private AppNotification wipeProtectionNotification(Boolean wipeProtectionActive) {
    return Boolean.TRUE.equals(wipeProtectionActive) ? createNotification(
        "NOTIFICATION_HOB_DETAIL_WIPE_PROTECTION_ACTIVE",
        viewModel.getFeatureKeyTitle("BSH.Common.Status.WipeProtectionActive"),
        viewModel.getFeatureKeyDescription("BSH.Common.Status.WipeProtectionActive"),
        NotificationLevel.INFO,
        ListUtils.listOf(new AppNotificationAction[0])) : null;
  }
}
