/*
 * Wraps one program description with display data taken from the feature asset found for its key,
 * if there is one. Title, description and keyword list are computed in the constructor. They are
 * recomputed only when the asset appears or disappears after RestClient.accountDeleted fires.
 * initialize starts that subscription on the iconLoader binder, and shutdown unbinds it, so the
 * two calls belong together. Icons come from the resource helper for the program and from the
 * DrawableProvider for its options.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.FeatureAssetKeywords;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import ma.bindings.event.Event2;
import ma.bindings.widget.CommandBinder;

import rx.Observable;

/**
 * ViewModel associated with a program description and its feature asset entry
 */
public class ProgramDescriptionViewModel implements ProgramInfo {
    private final HomeApplianceData repository;
    private final CommandBinder iconLoader;
    private final DatabaseManager appContext;
    /**
     * Keywords of the current asset. refresh clears and refills this one list in place.
     */
    private final List<String> optionNames = ListUtils.listOf();
    private final ProgramDescription program;
    private final ResourceHelper resources;
    private final DrawableProvider owner;
    private final String key;

    // (possible) associated feature asset data
    private FeatureAssetPrimary state;
    private String title;
    private String description;

    public ProgramDescriptionViewModel(ProgramDescription program, HomeApplianceData repository,
                                ResourceHelper resources, DatabaseManager appContext,
                                DrawableProvider owner) {
        this.iconLoader = new LoggingBinder();
        this.program = program;
        this.repository = repository;
        this.resources = resources;
        this.appContext = appContext;

        // Extract underlying program key
        this.key = program.getKey();
        this.owner = owner;

        // state must be looked up before refresh, because refresh reads it. Reversing the two
        // lines would build the title and keywords from a null asset.
        this.state = FeatureAssets.findFeatureAsset(repository, key, appContext);
        refresh();
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public ProgramDescription getProgramDescription() {
        return program;
    }

    @Override
    public boolean hasOptionStartingWith(String namePart) {
        // Scans every keyword. An empty prefix matches as soon as any keyword exists.
        return !ListUtils.filterToList(optionNames, o -> o.startsWith(namePart)).isEmpty();
    }

    @Override
    public Observable<Drawable> getOptionIcon(String kind) {
        return owner.createDrawable(key, kind);
    }

    @Override
    public boolean containsOption(String kind) {
        return optionNames.contains(kind);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Observable<Drawable> getIcon() {
        // Passes the key and repository to the resource helper, which picks either the asset icon
        // or its fallback.
        return resources.getFmfIconWithFallback(key, repository, true);
    }

    private void onRestClientChanged(Event2 event) {
        FeatureAssetPrimary assetDao = FeatureAssets.findFeatureAsset(repository, key, appContext);
        // Only refresh when the asset appeared or disappeared
        if (!(state == null ^ assetDao == null)) {
            return;
        }
        state = assetDao;
        refresh();
    }

    private void refresh() {
        // The list is cleared first, so keywords from a previous asset do not remain.
        optionNames.clear();
        optionNames.addAll(FeatureAssetKeywords.getKeywords(state));
        title = resources.getFmfTitle(key, state);
        description = resources.getFmfDescription(key, state);
    }

    @Override
    public void initialize() {
        // Re-checks the feature asset whenever RestClient.accountDeleted fires.
        iconLoader.track(RestClient.accountDeleted.asObservable(), this::onRestClientChanged);
    }

    @Override
    public boolean isAvailable() {
        // A null availability counts as unavailable.
        Boolean available = program.available().get();
        return available != null && available;
    }

    @Override
    public void shutdown() {
        // Unbinds everything tracked by iconLoader, including the accountDeleted subscription made
        // in initialize.
        iconLoader.unbindAll();
    }
}
