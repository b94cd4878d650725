/*
 * Merges several option data sources into one model. accepts claims a source only if its
 * identifier is in the required or optional list, and stores it in a shared collection. combine
 * builds the merged model through the subclass's createCombined, but only once every required
 * identifier has been collected. takeRemaining then returns whatever combine left behind. Each of
 * these steps clears the collection when it hands items out, so the intended cycle is accepts for
 * each source, then combine, then takeRemaining.
 */
package com.telvivel.homeconnect.app.commandvalidation.text;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;

import java.util.List;

public abstract class AbstractOptionDataSourceCombiner implements OptionDataSourceCombiner {

    private final List<String> optionalIdentifiers;
    private final List<String> requiredIdentifiers;
    /**
     * Holds the claimed sources between accepts and combine or takeRemaining, so one instance
     * carries state across a whole update pass.
     */
    private final List<McpItemModel> collected = ListUtils.listOf();

    protected final ResourceHelper resourceHelper;
    protected final HomeApplianceViewModel viewModel;

    protected AbstractOptionDataSourceCombiner(ResourceHelper resourceHelper, HomeApplianceViewModel viewModel,
            List<String> requiredIdentifiers, List<String> optionalIdentifiers) {

        this.resourceHelper = resourceHelper;
        this.viewModel = viewModel;

        this.requiredIdentifiers = requiredIdentifiers;
        this.optionalIdentifiers = optionalIdentifiers;
    }

    @Override
    public boolean accepts(McpItemModel dataSource) {
        // A source already collected (by equals) is refused, so the caller keeps that duplicate
        // itself.
        if ((requiredIdentifiers.contains(dataSource.getIdentifier()) || optionalIdentifiers.contains(dataSource.getIdentifier()))
                && !collected.contains(dataSource)) {

            collected.add(dataSource);
            return true;
        } else {
            return false;
        }
    }

    @Nullable
    @Override
    public McpItemModel combine() {
        boolean containsAll = true;

        // With required [A, B] and collected [A, C], B has no match and containsAll becomes false.
        // An empty required list leaves containsAll true.
        for (final String identifier : requiredIdentifiers) {
            containsAll = containsAll && ListUtils.anyMatch(collected, dataSource -> identifier.equals(dataSource.getIdentifier()));
        }

        // At least two collected sources are needed. With required [A] and collected [A] only,
        // null is returned and A is left for takeRemaining.
        if (containsAll && collected.size() > 1) {
            // create and return the combined data source and clear collection of managed items
            McpItemModel combined = createCombined(ListUtils.cloneToList(collected));
            collected.clear();

            return combined;
        } else {
            return null;
        }
    }

    protected abstract McpItemModel createCombined(List<McpItemModel> dataSources);

    @Override
    public List<McpItemModel> takeRemaining() {
        // return remaining collected items and clear collection of managed items
        List<McpItemModel> models = ListUtils.listOf();

        // After a successful combine the collection is already empty, so this returns a fresh
        // empty list.
        if (collected.size() > 0) {
            models = ListUtils.cloneToList(collected);
            collected.clear();
        }

        return models;
    }
}
