/*
 * Builds the logging rows of the debug settings: a title row, a log level picker, two switches
 * bound to file logging flags, a UDP switch, IP and port fields, and a button that shares the
 * current log files. Each row is a view model that getSettingItems creates fresh from properties
 * of the AppSettings store, so switches and text fields read and write stored settings directly.
 * Button rows wrap private methods in FunctionCommand. These methods reconfigure
 * TimberConfigurator, or post StartActivityEvent or ControlDialogEvent on the EventBus for the UI
 * layer to handle. The log level is stored as a priority and shown as a name, and LogLevels
 * converts it in both directions.
 */
package com.telvivel.homeconnect.app.debugsettings;

import android.content.Intent;
import android.net.Uri;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.modules.content.settings.activities.DocumentInteractionActivity;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.services.logging.LogLevels;
import com.telvivel.homeconnect.app.services.logging.TimberConfigurator;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.FileUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import ma.bindings.BindingManager;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import static rx.Observable.empty;
import static rx.Observable.just;

public class LoggingDebugSettings implements SettingItemProvider {
    /**
     * Bindings owned by this provider; shutdown releases them through unbindAll.
     */
    private final BindingManager subscriptions = new LoggingBinder();
    private final ResourceHelper resources;
    private final TimberConfigurator loggingConfigurator;
    private final AppSettings settingsStore;
    /**
     * List shared with every item view model this class creates; the caller supplies it.
     */
    private final List<ValueControlViewModel> viewModels;
    /**
     * Lets this class ask the UI layer to start an activity or show a dialog without holding an
     * Activity.
     */
    private final EventBus eventBus;

    public LoggingDebugSettings(TimberConfigurator loggingConfigurator, ResourceHelper resources, AppSettings settingsStore, List<ValueControlViewModel> viewModels, EventBus eventBus) {
        this.resources = resources;
        this.loggingConfigurator = loggingConfigurator;
        this.settingsStore = settingsStore;
        this.viewModels = viewModels;
        this.eventBus = eventBus;
    }

    /**
     * Button row whose command merges and shares the current log files through shareCurrentLogs.
     */
    private SettingButtonItemViewModel createCurrentLogsButton() {
        FunctionCommand openCommand = new FunctionCommand(this::shareCurrentLogs);
        return new SimpleSettingButtonItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_current_logs_title)),
                just(null),
                just(resources.getString(R.string.settings_debug_current_logs_description)),
                just(true),
                just(true),
                just(resources.getString(R.string.settings_debug_current_logs_command)),
                openCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_logging_current_logs
        );
    }

    private SettingItemViewModel createLoggingToggle() {
        return new DefaultSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_logging_label)),
                just(null),
                just(true));
    }

    /**
     * Text row for the UDP logging target IP. The same stored property is passed for both value
     * arguments, and the send button runs applyLoggingIp, which pushes the stored IP and port to
     * the configurator.
     */
    private EditableTextItemViewModel createLoggingIpItem() {
        FunctionCommand applyCommand = new FunctionCommand(this::applyLoggingIp);
        return new EditableTextItem(viewModels,
                just(resources.getString(R.string.settings_debug_logging_ip)),
                just(null),
                just(null),
                just(true),
                just(true),
                settingsStore.getUdpLoggingIp(),
                settingsStore.getUdpLoggingIp(),
                NewEditTextStyle.DEFAULT,
                just(true),
                just(resources.getString(R.string.settings_account_send_button_text)),
                applyCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_logging_ip_address
        );
    }

    /**
     * Button row whose text is the current level name from observeLogLevel; pressing it opens the
     * selection dialog through openLogLevelDialog.
     */
    private SettingButtonItemViewModel createLogLevelItem() {
        FunctionCommand openCommand = new FunctionCommand(this::openLogLevelDialog);
        return new SimpleSettingButtonItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_logging_loglvl_label)),
                just(null),
                just(null),
                just(true),
                just(true),
                observeLogLevel(),
                openCommand,
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_logging_loglevel
        );
    }

    private BooleanSettingViewModel createLogToFileItem() {
        return new BooleanSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_logging_logfile_btm)),
                just(null),
                just(null),
                just(true),
                just(true),
                settingsStore.getFileBtmLoggingEnabled(),
                R.id.setting_logging_log_to_file
        );
    }

    private BooleanSettingViewModel createLogFileItem() {
        return new BooleanSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_logging_logfile)),
                just(null),
                just(null),
                just(true),
                just(true),
                settingsStore.getFileLoggingEnabled(),
                R.id.setting_logging_log_to_file
        );
    }

    /**
     * Switch bound to the stored UDP logging flag; the target comes from the IP and port rows.
     */
    private BooleanSettingViewModel createLogUdpItem() {
        return new BooleanSettingItemViewModel(viewModels,
                just(resources.getString(R.string.settings_debug_logging_logudp)),
                just(null),
                just(null),
                just(true),
                just(true),
                settingsStore.getUdpLoggingEnabled(),
                R.id.setting_logging_log_to_udp
        );
    }

    /**
     * Text row for the UDP port, built like createLoggingIpItem; its send button runs
     * applyLoggingPort, which applies the same IP and port pair.
     */
    private EditableTextItemViewModel createLoggingPortItem() {
        FunctionCommand applyCommand = new FunctionCommand(this::applyLoggingPort);
        return new EditableTextItem(viewModels,
                just(resources.getString(R.string.settings_debug_logging_port)),
                just(null),
                just(null),
                just(true),
                just(true),
                settingsStore.getUdpLoggingPort(),
                settingsStore.getUdpLoggingPort(),
                NewEditTextStyle.DEFAULT,
                just(true),
                just(resources.getString(R.string.settings_account_send_button_text)),
                applyCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_logging_port
        );
    }

    /**
     * Merges all file logs into one temporary text file and posts an activity start that offers
     * that file under the current logs title. Returns an empty Observable, which completes without
     * emitting.
     */
    private Observable shareCurrentLogs() {
        List fileList = loggingConfigurator.getFileLogs();
        // The list from getFileLogs is sorted in place by modification time, and this fixes the
        // order in which the files are joined in the merged log.
        Collections.sort(fileList, new Comparators.FileModifiedComparator());

        // Stays Uri.EMPTY if merging throws; the intent is then still built and posted with that
        // Uri.
        Uri uri = Uri.EMPTY;
        try {
            // Files are joined in list order into a temp file with prefix tempLog and suffix .txt,
            // created through the application context.
            uri = Uri.fromFile(FileUtils.mergeFilesToTempFile(HomeConnectApplication.getContext(), "tempLog", ".txt", fileList));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = DocumentInteractionActivity.createFileIntent(
                HomeConnectApplication.getContext(),
                uri,
                resources.getString(R.string.settings_debug_current_logs_title),
                true);

        // Whatever handles StartActivityEvent starts the intent, so no Activity is needed here.
        eventBus.post(new StartActivityEvent(intent));
        return empty();
    }

    /**
     * Reads both the stored IP and the stored port when clicked, so the configurator gets the
     * latest pair whichever field's button was pressed. For example, after editing only the IP,
     * the port already stored is sent with it.
     */
    private Observable applyLoggingIp() {
        loggingConfigurator.updateUdpLogging(settingsStore.getUdpLoggingIp().get(), settingsStore.getUdpLoggingPort().get());
        return empty();
    }

    /**
     * Posts a ControlDialogEvent with a single-choice list of all level names from LogLevels. The
     * list is preselected with the name of the stored priority, and the chosen name goes to
     * setLogLevel.
     */
    private Observable openLogLevelDialog() {
        SingleSelectListControlDialog controlDialog = new SingleSelectListControlDialog<>(
                resources,
                eventBus,
                just(resources.getString(R.string.settings_debug_logging_loglvl_label)),
                just(null),
                Value2.create(LogLevels.getLevelNames()),
                PassThroughFunction.instance,
                just(LogLevels.toLevelName(settingsStore.getLogLevel().get())),
                LoggingDebugSettings.this::setLogLevel);

        eventBus.post(new ControlDialogEvent(controlDialog));
        return empty();
    }

    /**
     * Matches applyLoggingIp: updateUdpLogging takes the IP and the port together, so both stored
     * values are sent.
     */
    private Observable applyLoggingPort() {
        loggingConfigurator.updateUdpLogging(settingsStore.getUdpLoggingIp().get(), settingsStore.getUdpLoggingPort().get());
        return empty();
    }

    /**
     * Returns its argument unchanged; PassThroughFunction.call delegates here.
     */
    static String passThrough(String input) {
        return input;
    }

    /**
     * Converts the picked name back to a priority before storing it, keeping the priority form
     * that observeLogLevel and openLogLevelDialog read.
     */
    private void setLogLevel(String levelName) {
        settingsStore.getLogLevel().set(LogLevels.toPriority(levelName));
    }

    /**
     * Maps each priority emitted by the stored level to its name, so the level button shows the
     * stored setting by name.
     */
    private Observable<String> observeLogLevel() {
        return settingsStore.getLogLevel().observe().map(LogLevels::toLevelName);
    }

    /**
     * Emits one list built on each call, with new view models and commands; the array order is the
     * order of the list.
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        return just(ListUtils.listOf(new SettingItemViewModel[]{createLoggingToggle(),
                createLogLevelItem(),
                createLogFileItem(),
                createLogToFileItem(),
                createLogUdpItem(),
                createLoggingIpItem(),
                createLoggingPortItem(),
                createCurrentLogsButton()
        }));
    }

    @Override
    public void shutdown() {
        subscriptions.unbindAll();
    }
}
