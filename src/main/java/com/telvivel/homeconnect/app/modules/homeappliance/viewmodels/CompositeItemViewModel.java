/*
 * Abstract multi-control-panel item that wraps several child item models and answers for them as
 * one. Availability and UI enablement pass the matching stream of each child to RxUtils.orAll, and
 * the identifier joins the child identifiers. The forecast, icon, title and description accessors
 * return empty values. Subclasses share the cache, resource helper and appliance view model
 * through protected fields. shutdown releases whatever was bound on the lifecycle binder.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;

import java.util.List;

import ma.bindings.widget.CommandBinder;

import rx.Observable;

public abstract class CompositeItemViewModel implements McpItemModel {

    /**
     * Not final, unlike lifecycle, so a subclass may replace the cache.
     */
    protected ObservableCache state = new ObservableCache();
    /**
     * shutdown calls unbindAll on this binder, so bindings made through it end with the item.
     */
    protected final CommandBinder lifecycle = new LoggingBinder();
    protected ResourceHelper resourceHelper;
    protected final HomeApplianceViewModel viewModel;
    private final List<McpItemModel> items;

    public CompositeItemViewModel(ResourceHelper resourceHelper, HomeApplianceViewModel viewModel, List<McpItemModel> items) {
        this.resourceHelper = resourceHelper;
        this.viewModel = viewModel;
        this.items = items;
    }

    @Nullable
    protected <T> GenericValueDescription<T> toValueDescription(McpItemModel item) {
        // Only BaseOptionViewModel children yield their valueDescription. Any other item type, or
        // null, gives null, so callers must handle a missing description. The generic type is not
        // checked.
        return item instanceof BaseOptionViewModel ? ((BaseOptionViewModel) item).valueDescription : null;
    }

    @Override
    public Observable<Integer> getEnergyForecast() {
        return Observable.just(null);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public Observable<Drawable> getIcon() {
        return Observable.just(null);
    }

    @Override
    public int getLayoutIdentifier() {
        return 0;
    }

    // Concatenation of the identifiers of all contained items.
    @Override
    public String getIdentifier() {
        // Identifiers are joined in list order without a separator, so "A" and "B" give "AB". With
        // no items the result is empty.
        String s = "";
        for(McpItemModel item : items) {
            s += item.getIdentifier();
        }
        return s;
    }

    @Override
    public Observable<Integer> getWaterForecast() {
        return Observable.just(null);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getEnergyForecastText() {
        return null;
    }

    @Override
    public String getWaterForecastText() {
        return null;
    }

    @Override
    public Observable<Boolean> isAvailable() {
        // Maps each child to its isAvailable stream in list order and merges the streams through
        // RxUtils.orAll.
        return RxUtils.orAll(ListUtils.mapToList(items, McpItemModel::isAvailable));
    }

    @Override
    public Observable<Boolean> isUiEnabled() {
        // Same combination as isAvailable, applied to each child's isUiEnabled stream.
        return RxUtils.orAll(ListUtils.mapToList(items, McpItemModel::isUiEnabled));
    }

    @Override
    public boolean showEnergyForecast() {
        return false;
    }

    @Override
    public void shutdown() {
        lifecycle.unbindAll();
    }
}
