package com.telvivel.homeconnect.app.easystart.dishwasher.ui

import com.telvivel.homeconnect.app.commandvalidation.text.AbstractOptionDataSourceCombiner
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.FlexSprayMcpOptionDataSource
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel

/**
 * MCP provider for flex spray options.
 *
 * @param resourceHelper the ResourceHelper instance to use
 * @param homeApplianceViewModel the HomeApplianceViewModel instance to use
 * @param requiredKeys required keys of the combined data source
 * @param optionalKeys optional keys of the combined data source
 */
class FlexSprayMcpOptionProvider(
    resourceHelper: ResourceHelper,
    homeApplianceViewModel: HomeApplianceViewModel,
    requiredKeys: List<String>,
    optionalKeys: List<String>
) : AbstractOptionDataSourceCombiner(
    resourceHelper,
    homeApplianceViewModel,
    requiredKeys,
    optionalKeys
) {
    /**
     * Called with the data sources gathered for the required and optional keys. The list may be
     * null, and it is handed on as is without checks. The combined source also gets the resource
     * helper and the view model held by the base class, so flex spray text and state come from the
     * same appliance as every member source.
     */
    override fun createCombined(
        dataSources: List<McpItemModel>?
    ): McpItemModel = FlexSprayMcpOptionDataSource(
        resourceHelper,
        dataSources,
        viewModel
    )
}
