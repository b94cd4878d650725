/*
 * Builds a DebugSettingsGroup from the shared Bootstrapper services on a set-up activity and takes
 * the first list of setting rows it emits. The tests drive those rows either directly or through
 * the views and dialogs the rows open. Helpers find a row by its order id and type, run a button
 * row's action, and pick an entry by its text in the latest dialog. The tests check rendering, and
 * that the rows write to app settings, the preference store, feature toggles and the multihub
 * localization. They also check that the action tester posts one navigation event. Inline
 * schedulers keep every step synchronous.
 */
package com.telvivel.homeconnect.app.debugsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.telvivel.homeconnect.app.services.logging.LogLevels.UNKNOWN_PRIORITY;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.InlineSchedulers;
import com.telvivel.homeconnect.app.control_library.ControlLibraryDetailActivity;
import com.telvivel.homeconnect.app.control_library.ControlLibraryListActivity;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingDetailItemViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.views.SettingItem;
import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendType;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.widgets.IconCheckedTextView;
import com.telvivel.homeconnect.app.widgets.Switch;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/**
 * The debug settings group as the profile builds it (ProfileSettingsViewModelFactory), on a
 * resumed screen of the app that shows the dialogs and starts the activities its rows ask for.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsGroupTest {

    /**
     * The application singleton whose settings the rows write and the assertions read back.
     */
    private final Bootstrapper app = Bootstrapper.getInstance();
    private ControlLibraryDetailActivity screen;
    private DebugSettingsGroup group;
    private List<SettingItemViewModel> rows;

    @Before
    public void openDebugSettings() {
        InlineSchedulers.install();
        // The resumed activity gives dialogs a window and records the activities the rows start,
        // which shadowOf(screen) later reads.
        screen = Robolectric.buildActivity(ControlLibraryDetailActivity.class).setup().get();
        group = new DebugSettingsGroup(app.getDataManager(), app.getLoggingConfigurator(), app.getAssetReader(),
                RuntimeEnvironment.getApplication(), app.getHubManager(), app.getEventBus(), app.getMultihubLocalization(),
                app.getRemoteNotifications(), app.getActionHandler(), app.getAppSettings(), AppConfigDefaults.DeviceCapabilities);
        // toBlocking().first() takes only the first emitted list, so rows added by later emissions
        // are not seen here.
        rows = group.getSettingItems().toBlocking().first();
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /**
     * Only SettingDetailItemViewModel rows are considered, matched by getOrder() equal to the
     * resource id. The first one that also has the requested type wins. If no row matches, the
     * test fails with the id instead of getting null.
     */
    private <T> T row(int id, Class<T> type) {
        for (SettingItemViewModel row : rows) {
            if (row instanceof SettingDetailItemViewModel && ((SettingDetailItemViewModel) row).getOrder() == id && type.isInstance(row)) {
                return type.cast(row);
            }
        }
        throw new AssertionError("no row " + id);
    }

    private void press(int id) {
        // Subscribes without handlers. The idle that follows lets any dialog or activity start the
        // action posted happen before the test inspects it.
        row(id, SettingButtonItemViewModel.class).getAction().execute().subscribe();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the dialog's row with this text, then the dialog's confirm button. */
    private void chooseInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // findRow returns null when no entry has this text, so a misspelled choice fails here with
        // a NullPointerException.
        findRow(window, text).performClick();
        window.findViewById(R.id.buttons_bar_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches depth first and returns the first IconCheckedTextView whose text equals the given
     * text, or null. For a view that is not a ViewGroup, the loop condition fails at once, so
     * leaves end the recursion.
     */
    private static View findRow(View view, String text) {
        if (view instanceof IconCheckedTextView && text.equals(((IconCheckedTextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findRow(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsListShowsTheRowsAndASwitchTapWritesItsSetting() {
        SettingsItemsView list = new SettingsItemsView(screen);
        screen.setContentView(list);
        list.setSettingsItemsViewViewModel(group);
        shadowOf(Looper.getMainLooper()).idle();

        // The list must create exactly one child view per row.
        assertEquals(rows.size(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            SettingItem<?> item = (SettingItem<?>) list.getChildAt(i);
            // Compares by reference, so only the item bound to the certificate-type row has its
            // switch clicked.
            if (item.getSettingItemViewModel() == row(R.id.setting_certificate_type, BooleanSettingViewModel.class)) {
                findSwitch(item).performClick();
            }
        }
        assertTrue(app.getAppSettings().getUseDevCertificates().get());
    }

    /**
     * The same depth-first search as findRow, here for the app's own Switch widget.
     */
    private static Switch findSwitch(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Switch found = findSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void controlLibraryButtonOpensTheControlLibrary() {
        press(R.id.setting_ui_debugging_show_control_library);

        // The button row's action must have started the control library list activity from this
        // screen.
        assertEquals(ControlLibraryListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backendTypeDialogListsTheRegionsTypesWithTheCurrentOneCheckedAndHandsTheChoiceOn() {
        press(R.id.setting_backend_connection_select_backend_type);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // The production type is listed, and MOCK is the one shown as current in the test setup.
        assertNotNull(findRow(dialog, HubBackendType.PRODUCTION.getName()));
        assertTrue(((IconCheckedTextView) findRow(dialog, HubBackendType.MOCK.getName())).isChecked());
        // Choosing MOCK must reach the multihub localization, which the next assertion reads.
        chooseInDialog(HubBackendType.MOCK.getName());
        assertEquals(HubBackendType.MOCK, app.getMultihubLocalization().getBackendType());
    }

    @Test
    public void logLevelChosenInItsDialogIsStoredWhileAReleaseBuildKeepsLoggingOff() {
        press(R.id.setting_logging_loglevel);
        chooseInDialog("ERROR");

        // The default of 0 makes a missing key fail the comparison instead of matching Log.ERROR.
        // The app setting still reports UNKNOWN_PRIORITY.
        assertEquals(Log.ERROR, StaticPreferenceStore.getIntOrDefault(StoreKey.LOG_LEVEL.getStoredKey(), 0));
        assertEquals(UNKNOWN_PRIORITY, (int) app.getAppSettings().getLogLevel().get());
    }

    @Test
    public void certificatePinningStaysOnInAReleaseBuildWhileTheCertificateTypeSwitches() {
        // Both switches are set through their view models' state. Pinning stays enabled while the
        // dev certificates turn on.
        row(R.id.setting_debug_disable_certificate_pinning, BooleanSettingViewModel.class).getBooleanState().set(true);
        row(R.id.setting_certificate_type, BooleanSettingViewModel.class).getBooleanState().set(true);

        assertFalse(app.getAppSettings().getCertificatePinningDisabled().get());
        assertTrue(app.getAppSettings().getUseDevCertificates().get());
    }

    @Test
    public void featureToggleSwitchedInItsRowIsTheToggleTheAppReads() {
        BaseProperty<Boolean> blender = FeatureToggles.getFeatureToggle(FeatureToggles.BLENDER_SUPPORT, RuntimeEnvironment.getApplication());
        // Flipping whatever the current value is avoids depending on the toggle's default.
        boolean before = blender.get();
        for (SettingItemViewModel row : rows) {
            // Rows are matched by their displayed title. If none matches, nothing is set and the
            // final assertion fails.
            if (row instanceof BooleanSettingViewModel && "Blender support".equals(row.getTitle().toBlocking().first())) {
                ((BooleanSettingViewModel) row).getBooleanState().set(!before);
            }
        }

        assertEquals(!before, blender.get());
    }

    @Test
    public void actionUriTypedInTheTesterIsHandedToItsHandler() {
        // A logged-in account is set up first, before the tester executes a URI.
        Account account = new Account("account-1");
        app.getDataManager().getDaoSession().getAccountDao().insert(account);
        app.getServiceHub().login(account);
        // The recorder is registered only while the action runs, so events from the sign-in steps
        // are not counted.
        NavigationRecorder recorder = new NavigationRecorder();
        app.getEventBus().register(recorder);
        EditableTextItem tester = row(R.id.setting_action_handler_execute, EditableTextItem.class);

        tester.getText().set("homeconnect://openProfile");
        tester.getAction().execute().subscribe();
        app.getEventBus().unregister(recorder);

        // Exactly one navigation event must result from the single URI.
        assertEquals(1, recorder.events.size());
    }

    public static class NavigationRecorder {
        final List<NavigateToDirectionEvent> events = new ArrayList<>();

        @Subscribe
        public void on(NavigateToDirectionEvent event) {
            events.add(event);
        }
    }
}
