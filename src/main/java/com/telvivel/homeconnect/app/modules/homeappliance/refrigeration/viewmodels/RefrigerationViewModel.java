/*
 * Joins the category-and-filter bar and list-control contracts and adds initialize and shutdown;
 * InventoryListViewModel starts its item and filter subscriptions in initialize.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import com.telvivel.homeconnect.app.widgets.category_and_filter.CategoryAndFilterBarViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ListControlViewModel;

public interface RefrigerationViewModel extends CategoryAndFilterBarViewModel, ListControlViewModel {

    void initialize();

    void shutdown();
}
