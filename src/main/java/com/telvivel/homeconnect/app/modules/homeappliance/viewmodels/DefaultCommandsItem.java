/*
 * Command-grid item that exposes rows of command section items from an optional SectionProvider.
 * When there is no provider it emits a single empty list of rows. Availability follows whether the
 * current rows are non-empty, and UI enablement is true while at least one command can execute.
 * Energy and water forecasts and their texts are delegated to the appliance view model. Title,
 * description, property key, icon and asset keywords are empty.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem;
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import rx.Observable;

public class DefaultCommandsItem implements CommandGridModel {

    /**
     * May be null; getCommandRows covers that case, so no other method checks it.
     */
    private final SectionProvider commandsSource;
    private final HomeApplianceViewModel appliance;
    private static final String IDENTIFIER = "DefaultCommandsItemIdentifier";

    public DefaultCommandsItem(HomeApplianceViewModel appliance, @Nullable SectionProvider commandsSource) {
        this.appliance = appliance;
        this.commandsSource = commandsSource;
    }

    // Emits true while at least one command in any row can be executed.
    private Observable<Boolean> anyCommandEnabled() {
        // switchMap drops the previous combination whenever new rows arrive, so only the latest
        // rows' commands are watched. Rows are flattened into one list. An item adds a constant
        // false when the item, its command or its canExecute stream is null.
        return getCommandRows().switchMap(commands -> Observable.combineLatest(ListUtils.flatMapToList(commands, row -> ListUtils.mapToList(row, (SectionItem sectionItem) -> {
            Command command = sectionItem == null ? null : sectionItem.getCommand();
            Observable<Boolean> canExecute = command == null ? null : command.canExecute();
            return canExecute == null ? Observable.just(false) : canExecute;
        })), results -> {
            for (Object result : results) {
                if ((boolean) result) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Override
    public Observable<List<List<SectionItem>>> getCommandRows() {
        // The provider's stream is passed through as is, so its emissions drive both isAvailable
        // and isUiEnabled.
        return commandsSource != null
                ? commandsSource.getSections()
                : Observable.just(ListUtils.listOf());
    }

    @Override
    public void shutdown() {
    }

    @Override
    @NonNull
    public ObservableValue<List<String>> featureAssetKeywords() {
        // Each call creates a new value that holds an empty list.
        return Value2.create(ListUtils.listOf());
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public Observable<Integer> getEnergyForecast() {
        return appliance.getEnergyForecast();
    }

    @Override
    public String getEnergyForecastText() {
        return appliance.getEnergyForecastText();
    }

    @Override
    public String getIdentifier() {
        // A constant, so all instances share one identifier.
        return IDENTIFIER;
    }

    @Override
    public Observable<Drawable> getIcon() {
        return Observable.just(null);
    }

    @Override
    public int getLayoutIdentifier() {
        return 0;
    }

    @Override
    public @Nullable String getPropertyKey() {
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public Observable<Integer> getWaterForecast() {
        return appliance.getWaterForecast();
    }

    @Override
    public String getWaterForecastText() {
        return appliance.getWaterForecastText();
    }

    @Override
    public Observable<Boolean> isAvailable() {
        // Example: rows [[item]] map to true and an empty row list maps to false. Without a
        // provider, this emits false once.
        return getCommandRows().map(commandRows -> !commandRows.isEmpty());
    }

    @Override
    public Observable<Boolean> isUiEnabled() {
        return anyCommandEnabled();
    }

    @Override
    public boolean showEnergyForecast() {
        // Whether a forecast is shown is decided only by the appliance view model.
        return appliance.hasEnergyForecast();
    }
}
