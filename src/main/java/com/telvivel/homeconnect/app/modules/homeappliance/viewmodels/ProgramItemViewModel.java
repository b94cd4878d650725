/*
 * Program description view model whose title comes from ResourceHelper.getFmfTitleFor, using the
 * supplied name and appliance data. Everything else is inherited from ProgramDescriptionViewModel,
 * which also receives the appliance data and the resource helper.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

public class ProgramItemViewModel extends ProgramDescriptionViewModel {

    private final String name;
    /**
     * The same reference is also passed to the super constructor. It is stored here so getTitle
     * can use it.
     */
    private final HomeApplianceData dataSource;
    private final ResourceHelper resources;

    public ProgramItemViewModel(ProgramDescription programDescription, String name, HomeApplianceData dataSource, ResourceHelper resources, DatabaseManager databaseManager, DrawableProvider drawableProvider) {
        super(programDescription, dataSource, resources, databaseManager, drawableProvider);
        this.name = name;
        this.dataSource = dataSource;
        this.resources = resources;
    }

    @Override
    public String getTitle() {
        // Looked up again on every call, because nothing here caches the title.
        return resources.getFmfTitleFor(name, dataSource);
    }
}
