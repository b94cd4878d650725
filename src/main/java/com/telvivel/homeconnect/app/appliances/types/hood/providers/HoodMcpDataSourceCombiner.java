/*
 * Turns the hood's venting, intensive and boost items into one combined control. The base class
 * receives the required and optional identifiers, and createCombined wraps the models it is given
 * in a HoodVentingOptionViewModel. Callers obtain instances through the static create method,
 * which exposes only the OptionDataSourceCombiner type.
 */
package com.telvivel.homeconnect.app.appliances.types.hood.providers;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.commandvalidation.text.AbstractOptionDataSourceCombiner;
import com.telvivel.homeconnect.app.commandvalidation.text.OptionDataSourceCombiner;
import com.telvivel.homeconnect.app.appliances.types.hood.HoodVentingOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;

import java.util.List;

public class HoodMcpDataSourceCombiner extends AbstractOptionDataSourceCombiner {

    /**
     * Protected, so create is the public way to build one.
     */
    protected HoodMcpDataSourceCombiner(ResourceHelper resourceHelper,
                                        HomeApplianceViewModel viewModel,
                                        List<String> requiredIdentifiers,
                                        List<String> optionalIdentifiers) {
        super(resourceHelper, viewModel, requiredIdentifiers, optionalIdentifiers);
    }

    public static OptionDataSourceCombiner create(ResourceHelper resourceHelper,
                                                  HomeApplianceViewModel viewModel,
                                                  List<String> requiredIdentifiers,
                                                  List<String> optionalIdentifiers) {
        return new HoodMcpDataSourceCombiner(resourceHelper, viewModel, requiredIdentifiers, optionalIdentifiers);
    }

    /**
     * Builds a new view model on every call and never returns null despite the annotation; the
     * models must include the venting level item, because that view model uses it without a null
     * check.
     */
    @Nullable
    @Override
    public McpItemModel createCombined(List<McpItemModel> models) {
        return new HoodVentingOptionViewModel(resourceHelper, viewModel, models);
    }
}
