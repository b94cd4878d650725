/*
 * Enum option view model that also serves as an McpEnumOptionDataSource and carries a mutable
 * selector style, which the widget reads through getSelectorStyle.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumOptionDataSource;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

public class SelectorOptionViewModel extends McpEnumOptionViewModel implements McpEnumOptionDataSource {

    /**
     * Defaults to LIST until setSelectorStyle replaces it; the setter has no null check, so null
     * is stored and returned as it is.
     */
    private SelectorStyle selectorStyle = SelectorStyle.LIST;

    public SelectorOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel viewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, viewModel, optionDescription);
    }

    public void setSelectorStyle(SelectorStyle selectorStyle) {
        this.selectorStyle = selectorStyle;
    }

    @Override
    public SelectorStyle getSelectorStyle() {
        return selectorStyle;
    }
}
