/*
 * Changes how a McpControlAdapter groups option items: items whose identifiers appear in a
 * compartment identifier set are merged into one filter widget instead of being shown as separate
 * options. The set comes from the search keywords of the view model when it is a
 * FilterableViewModel. getOptionsItemMap splits the incoming items by that set, lets the parent
 * map the rest and adds one ComplexOptionsItem built from the matched items. modifyPriority pins
 * the dispenser function setting to a fixed position and leaves all other keys to the parent.
 */
package com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.common;

import android.content.Context;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.FilterableViewModel;
import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.BaseItem;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.ComplexOptionsItem;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

public class RefrigerationMcpOptionsAdapter extends McpControlAdapter {
    /**
     * Map key under which the combined widget is stored.
     */
    private static final String COMPARTMENTS_GROUP_KEY = "RefrigerationMcpControlAdapter.compartmenrs_group_key";
    /**
     * Empty by default. Without a FilterableViewModel no item matches, and getOptionsItemMap then
     * gives the parent every item.
     */
    private Set<String> compartmentIdentifiers =  Collections.emptySet();

    public RefrigerationMcpOptionsAdapter(Context context,
                                          ResourceHelper resourceHelper,
                                          DataSourceProvider viewModelObject,
                                          Observable<CommandGridModel> commandGrid) {
        super(context, resourceHelper, viewModelObject, commandGrid);
        // Only a FilterableViewModel supplies keywords; any other data source leaves the set
        // empty.
        if (viewModelObject instanceof FilterableViewModel) {
            setCompartmentIdentifiers(((FilterableViewModel) viewModelObject).getSearchKeywords());
        }
    }

    private Boolean isInCompartmentGroup(final ListItem<? extends McpItemModel> item) {
        return compartmentIdentifiers.contains(item.getIdentifier());
    }

    private Boolean isNotInCompartmentGroup(final ListItem<? extends McpItemModel> item) {
        return !compartmentIdentifiers.contains(item.getIdentifier());
    }

    private void setCompartmentIdentifiers(final Set<String> compartmentIdentifiers) {
        this.compartmentIdentifiers = compartmentIdentifiers;
    }

    @Override
    protected Map<String, ComplexOptionsItem> getOptionsItemMap(final List<ListItem<? extends McpItemModel>> items) {
        // The two predicates negate each other, so each item lands in exactly one list. Example:
        // with keywords {A, B} and items A, B, C, item C goes to the parent's map while A and B
        // become one widget.
        List<ListItem<? extends McpItemModel>> filterableItems = ListUtils.filterToList(items, this::isInCompartmentGroup);
        Map<String, ComplexOptionsItem> result = super.getOptionsItemMap(ListUtils.filterToList(items, this::isNotInCompartmentGroup));
        // When nothing matches, the parent's map is returned as it is.
        if (!ListUtils.isNullOrEmpty(filterableItems)) {
            BaseItem complexOptionsItem = new ComplexOptionsItem(context, resourceHelper, false);
            // Position 701 places the combined widget among the other options, and its identifier
            // is copied from the model that the view model builds.
            complexOptionsItem.setPosition(701);
            McpItemModel model = ((FilterableViewModel) viewModel).buildFilterWidget(filterableItems);
            complexOptionsItem.setModel(model);
            complexOptionsItem.setIdentifier(model.getIdentifier());
            // Map.put under a fixed key means the map holds at most one combined widget, and it
            // replaces any parent entry stored under that same key.
            result.put(COMPARTMENTS_GROUP_KEY, (ComplexOptionsItem) complexOptionsItem);
        }
        return result;
    }

    @Override
    protected void modifyPriority(ListItem item, String key) {
        // The dispenser function setting always gets position 1000 and skips the parent's priority
        // rules.
        if ("Refrigeration.Common.Setting.Dispenser.Function".equals(key)) {
            item.setPosition(1000);
        } else {
            super.modifyPriority(item, key);
        }
    }
}
