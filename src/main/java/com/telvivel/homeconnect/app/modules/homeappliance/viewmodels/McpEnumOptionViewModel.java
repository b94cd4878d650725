/*
 * Declares an enum option view model that can be passed wherever an McpEnumItemModel is expected.
 * Construction forwards all four arguments to AbstractEnumOptionViewModel, and every behaviour
 * comes from that superclass or from the interface.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumItemModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

/**
 * Enum option base that also serves as an MCP enum item model; it adds no behaviour of its own.
 */
public class McpEnumOptionViewModel extends AbstractEnumOptionViewModel implements McpEnumItemModel {

    public McpEnumOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel viewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, viewModel, optionDescription);
    }
}
