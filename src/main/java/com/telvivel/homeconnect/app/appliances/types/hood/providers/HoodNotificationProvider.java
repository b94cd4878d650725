/*
 * Gives ApplianceNotificationSource the notification streams for a hood: only the
 * local-control-active notification built by the base class.
 */
package com.telvivel.homeconnect.app.appliances.types.hood.providers;

import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.appliances.types.hood.HoodViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class HoodNotificationProvider extends ApplianceNotificationSource<HoodViewModel>  {

    public HoodNotificationProvider(ResourceHelper resources,
                                    HoodViewModel dryerViewModel) {
        super(resources, dryerViewModel);
    }

    /**
     * Builds a new single-element list on each call.
     */
    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        return ListUtils.listOf(localControlActive());
    }
}
