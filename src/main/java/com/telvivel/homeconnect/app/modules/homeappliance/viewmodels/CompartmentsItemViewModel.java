/*
 * Multi-control-panel options group for appliance compartments. It passes its items unchanged to
 * OptionsViewModel and only fixes the titles and a constant identifier.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;

import java.util.List;

public class CompartmentsItemViewModel extends OptionsViewModel {

    /**
     * Returned by getIdentifier, so every instance reports the same identifier whatever items it
     * holds.
     */
    private static final String IDENTIFIER = "CompartmentsViewModelIdentifier";

    public CompartmentsItemViewModel(ResourceHelper resources2, HomeApplianceViewModel viewModel, List<ListItem<? extends McpItemModel>> items) {
        super(resources2, viewModel, items);
    }

    @Override
    public String getSimpleViewTitle() {
        // The simple-view title and the full title resolve the same string resource.
        return resources.getString(R.string.multicontrolpanel_compartments_title);
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.multicontrolpanel_compartments_title);
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }
}
