/*
 * Combines laundry option data sources into one duration and time section item. Callers get an
 * instance through the static create method, which returns the OptionDataSourceCombiner interface
 * type. createCombined then wraps the given item models with the resource helper and view model
 * held by the base class.
 */
package com.telvivel.homeconnect.app.appliance.options;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.appliance.base.DurationTimeSectionViewModel;
import com.telvivel.homeconnect.app.commandvalidation.text.AbstractOptionDataSourceCombiner;
import com.telvivel.homeconnect.app.commandvalidation.text.OptionDataSourceCombiner;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;

import java.util.List;

public class LaundryHintSourceFactory extends AbstractOptionDataSourceCombiner {
    protected LaundryHintSourceFactory(ResourceHelper resourceHelper, HomeApplianceViewModel homeApplianceViewModel, List<String> options, List<String> programValues) {
        super(resourceHelper, homeApplianceViewModel, options, programValues);
    }

    public static OptionDataSourceCombiner create(ResourceHelper resourceHelper,
                                                  HomeApplianceViewModel homeApplianceViewModel,
                                                  List<String> options,
                                                  List<String> programValues) {

        return new LaundryHintSourceFactory(resourceHelper, homeApplianceViewModel, options, programValues);
    }

    /**
     * Each call builds a new section model over the list it is given and never returns null,
     * despite the annotation allowing it.
     */
    @Override
    @Nullable
    public McpItemModel createCombined(List<McpItemModel> dataSources) {
        return new DurationTimeSectionViewModel(resourceHelper, viewModel, dataSources);
    }
}
