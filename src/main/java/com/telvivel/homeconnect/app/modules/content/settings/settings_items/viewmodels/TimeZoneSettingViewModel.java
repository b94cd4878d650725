/*
 * Lets the user pick the appliance's time zone from the list the appliance reports. Available ids
 * are turned into localized names with a short abbreviation and sorted by those names. The
 * property value and its list position in selectedIndex are kept in step in both directions. When
 * the value is empty, not listed or reset, the phone's default zone is applied if the appliance
 * offers it. The picker opens through an alert posted on the event bus, and every write goes
 * through the base setValue, so it is debounced and sent only while writable and connected.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.text.TextUtils;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.AlertParams;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.broadcastreceiver.TimeZoneReceiver;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.FilterableValuesAlertView;
import com.telvivel.homeconnect.app.widgets.viewmodels.SelectionViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.GenericProperty;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class TimeZoneSettingViewModel extends GenericPropertySettingViewModel<String> implements ActionButtonItemViewModel, SelectionViewModel {
    private static final String TIMEZONE_PICKER_POPUP_TAG = "TIMEZONE_PICKER_POPUP";
    /**
     * %1s only sets a minimum width of one character, so the converted id is inserted as is.
     */
    private static final String TIMEZONE_ID_FORMAT = "timezone_%1s";

    /**
     * -1 means no entry is selected; onIndexSelected ignores it.
     */
    private final BaseProperty<Integer> selectedIndex = Value2.create(-1);
    private final BaseProperty<List<String>> timeZoneIds = Value2.create(ListUtils.<String>listOf());
    /**
     * Display label per time zone id, rebuilt together with the sorted id list.
     */
    private final BaseProperty<Map<String, String>> timeZoneNames = new Value2<>(MapUtils.<String, String>mapOf());
    private final EventBus eventBus;

    public TimeZoneSettingViewModel(List<ValueControlViewModel> values,
                                    HomeApplianceViewModel appliance,
                                    GenericProperty<String> property,
                                    ResourceHelper resourceHelper,
                                    EventBus eventBus) {
        super(values, appliance, property, resourceHelper);
        this.eventBus = eventBus;
        disposables.track(appliance.getAvailableTimeZones().observe(), this::updateTimeZones);
        // Only write access passes the filter, so the device zone is proposed once the property
        // can be set.
        disposables.track(appliance.getPropertyAccess(property.getKey()).filter(access -> access == Access.WRITE || access == Access.READWRITE), this::onAccessChanged);
        // Null and repeated values are filtered so each distinct zone is matched to a list
        // position once.
        disposables.track(observable().filter(timeZone -> timeZone != null).distinctUntilChanged().onBackpressureLatest(), this::onZoneChanged);
        // Index changes made by the picker flow back into the value through onIndexSelected.
        disposables.bindOneWay(selectedIndex, this::onIndexSelected);
    }

    private String toZoneKey(String zoneId) {
        // Example: America/New_York becomes timezone_america_new_york, the resource name looked up
        // for its label.
        return String.format(TIMEZONE_ID_FORMAT, zoneId.toLowerCase(Locale.ENGLISH).replaceAll("\\/|-", "_"));
    }

    private Observable<Boolean> observeIsZoneAvailable() {
        // True when the phone's current time zone appears in the appliance list, recomputed
        // whenever either input emits.
        return Observable.combineLatest(observeTimeZoneChanges(), timeZoneIds.observe(), (zone, ids) -> ids != null && ids.contains(zone.getID()));
    }

    private List<String> mapToDisplayNames(List<String> values) {
        return ListUtils.mapToList(values, this::formatZoneName);
    }

    private Observable<Void> showTimeZonePopup(BaseProperty<String> title, BaseProperty<CharSequence> description) {
        String declineButtonTitle = translator.getString(R.string.pickeralertview_decline_button);
        String acceptButtonTitle = translator.getString(R.string.pickeralertview_accept_button);
        FilterableValuesAlertView.Builder builder = new FilterableValuesAlertView.Builder()
                .setTitle(title.get())
                .setMessage(description.get().toString())
                .setButtonNames(new String[]{declineButtonTitle, acceptButtonTitle});
        // The alert is shown by whoever handles the event; the empty observable lets the command
        // complete at once.
        eventBus.post(new AlertParams(builder, TIMEZONE_PICKER_POPUP_TAG, this));
        return Observable.empty();
    }

    private String getDisplayNameOrNotFound(String zoneId) {
        String notFoundEntry = translator.getString(R.string.settings_modules_timezonenotfound_label);
        List<String> availableZones = timeZoneIds.get();
        // Falls back to the not-found label when no value is set, no list is known, or the value
        // is not in the list.
        return zoneId == null || availableZones == null || !availableZones.contains(zoneId) ? notFoundEntry : formatZoneName(zoneId);
    }

    private TimeZone getTimeZoneFromEvent(Event2 event) {
        // Every event resolves to the phone's current default zone; the event's contents are not
        // read.
        return getDeviceTimeZone();
    }

    private Observable<Void> applyDeviceTimeZone() {
        // Goes through setValue, so it has no effect unless the property is writable and sends
        // nothing while disconnected.
        setValue(TimeZone.getDefault().getID());
        return Observable.empty();
    }

    private void updateTimeZones(List<String> zones) {
        Map<String, String> names = new HashMap<>();
        // A null list leaves the previous names and ids in place.
        if (zones != null) {
            for (String id : zones) {
                if (id != null) {
                    names.put(id, formatZoneName(id));
                }
            }
            List<String> ids = ListUtils.cloneToList(zones);
            // Sorting a copy by display label leaves the appliance's list untouched and orders the
            // picker alphabetically by label.
            Collections.sort(ids, (a, b) -> names.get(a).compareTo(names.get(b)));
            timeZoneNames.set(names);
            timeZoneIds.set(ids);
        }
    }

    private void onAccessChanged(Access access) {
        if (TextUtils.isEmpty(getValue())) {
            // Apply device time zone when no value is set yet
            String zoneId = getDeviceTimeZone().getID();
            // Only a zone the appliance offers is applied; otherwise the value stays empty.
            if (timeZoneIds.get().contains(zoneId)) {
                setValue(zoneId);
            }
        }
    }

    private void onZoneChanged(String zone) {
        List<String> zones = timeZoneIds.get();
        if (!zones.contains(zone)) {
            // Is device time zone available?
            zone = getDeviceTimeZone().getID();
            if (zones.contains(zone)) {
                setValue(zone);
            }
        }
        // Example: with list [Europe/Berlin, UTC], an unlisted value and device zone UTC, the
        // value becomes UTC and selectedIndex 1. If the device zone is missing too, indexOf yields
        // -1.
        int position = zones.indexOf(zone);
        if (position != selectedIndex.get()) {
            selectedIndex.set(position);
        }
    }

    private void onIndexSelected(Integer index) {
        List<String> zones = timeZoneIds.get();
        // Out-of-range indices, including -1, are ignored.
        if (index >= 0 && index < zones.size()) {
            String zone = zones.get(index);
            // Comparing with the current value breaks the loop with onZoneChanged, which sets the
            // index after every value change.
            if (!zone.equals(getValue())) {
                setValue(zone);
            }
        }
    }

    @Override
    public Observable<List<String>> getOptionNames() {
        // Labels follow the sorted id order, so position n in the picker matches selectedIndex n.
        return timeZoneIds.observe().map(this::mapToDisplayNames);
    }

    @Override
    public Observable<Map<String, String>> getOptionMap() {
        return timeZoneNames.observe();
    }

    @Override
    public Command getCommand() {
        return new FunctionCommand(new MethodCallAction(TimeZoneSettingViewModel.this));
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getSecondButtonType() {
        return SettingButtonItemViewModel.ButtonType.TRANSPARENT;
    }

    @Override
    public Command getAction() {
        // The latest title and description are copied into properties so showTimeZonePopup can
        // read them synchronously when the command runs.
        BaseProperty<String> titleProperty = Value2.create();
        disposables.track(getTitle(), titleProperty::set);
        BaseProperty<CharSequence> descriptionProperty = Value2.create();
        disposables.track(getDescription(), descriptionProperty::set);
        // The command is enabled only while the property is writable.
        return new FunctionCommand(() -> showTimeZonePopup(titleProperty, descriptionProperty), isEnabled());
    }

    @Override
    public Observable<String> getButtonTitle() {
        // Uses the id list as it stands when a value arrives; a change to the list alone does not
        // re-emit the title.
        return observable().map(this::getDisplayNameOrNotFound);
    }

    @Override
    public Observable<Integer> getTextColor() {
        return Observable.just(R.attr.onBackgroundColor1);
    }

    @Override
    public Observable<String> getSecondaryText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Integer> getTextStyle() {
        return Observable.just(R.style.font_status);
    }

    @Override
    public SettingButtonItemViewModel.ButtonType getButtonType() {
        return SettingButtonItemViewModel.ButtonType.ENUM;
    }

    @Override
    public BaseProperty<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public Observable<CharSequence> getDescription() {
        return Observable.just(translator.getString(R.string.settings_timezone_cell_description));
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(translator.getString(R.string.settings_timezone_cell_title));
    }

    @Override
    public Observable<Boolean> isSettable() {
        // Settable when the phone's time zone is one the appliance lists, so the device zone can
        // be applied.
        return observeIsZoneAvailable();
    }

    @Override
    public Observable<Boolean> isEnabled() {
        return appliance.isPropertyWritable(property.getKey());
    }

    @Override
    public Observable<String> getSecondButtonTitle() {
        return Observable.just(translator.getString(R.string.settings_appliance_timezone_refresh_button_text));
    }

    protected TimeZone getDeviceTimeZone() {
        // Protected so subclasses can supply another zone; onAccessChanged, onZoneChanged and
        // observeTimeZoneChanges read it, while applyDeviceTimeZone uses TimeZone.getDefault
        // directly.
        return TimeZone.getDefault();
    }

    private Observable<TimeZone> observeTimeZoneChanges() {
        // startWith emits one event up front so combineLatest produces a value before any time
        // zone broadcast arrives.
        return TimeZoneReceiver.getSharedState().asObservable().startWith(Event2.of(this, null)).map(this::getTimeZoneFromEvent);
    }

    private String formatZoneName(String id) {
        TimeZone timeZone = TimeZone.getTimeZone(id);
        String identifier = toZoneKey(id);
        // A missing translation falls back to the resource key itself.
        String name = translator.getStringByName(identifier);
        if (name == null) {
            name = identifier;
        }

        // Picks the daylight or standard abbreviation for the current moment, so the label can
        // differ across a daylight saving switch.
        String abbreviation = timeZone.getDisplayName(timeZone.inDaylightTime(Calendar.getInstance().getTime()), TimeZone.SHORT);
        return translator.formatResString(R.string.timezone_abbreviation_format, name, abbreviation);
    }

    public Observable<Void> resetToDeviceZone() {
        // Returns an empty observable so it can back a command that completes immediately.
        return applyDeviceTimeZone();
    }
}
