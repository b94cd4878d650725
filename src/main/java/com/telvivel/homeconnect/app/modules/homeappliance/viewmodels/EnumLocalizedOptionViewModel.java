/*
 * Presents an enum option as a list of localized titles and maps a chosen title back to its raw
 * member. The title list is rebuilt on every call from the description's members(), not
 * validMembers(), and each title comes from resourceHelper.getFmfTitleFor with the appliance data.
 * A selection finds the title's position and sets the raw member at that same position, and
 * failures are logged while the value is left unchanged.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.EnumListViewModel;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.List;

public class EnumLocalizedOptionViewModel extends AbstractEnumOptionViewModel implements EnumListViewModel {
    private static final TagLogger logger = LoggerKt.getLoggerForClass(EnumLocalizedOptionViewModel.class);

    public EnumLocalizedOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingManager, HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingManager, homeApplianceViewModel, optionDescription);
    }

    private String localizeValue(String s) {
        return resourceHelper.getFmfTitleFor(s, applianceViewModel.homeApplianceData);
    }

    @Override
    public List<String> getValueOptions() {
        // When members is null, the error is logged and an empty list is returned, so the picker
        // shows no entries.
        final List<String> members = ((EnumValueDescription<String>) valueDescription).members().get();

        List<String> localizedValues;
        if (members != null) {
            localizedValues = ListUtils.mapToList(members, this::localizeValue);
        } else {
            logger.error("Could not retrieve localized values from members because members was null.");
            localizedValues = ListUtils.listOf();
        }

        return localizedValues;
    }

    @Override
    public void setSelectedValue(String localizedValue) {
        // Matches by position. For example, members [A, B] with titles [Eco, Fast]: "Fast" gives
        // index 1, and setValue("B") runs. With duplicate titles, indexOf picks the first match,
        // so a later member with the same title cannot be chosen.
        final int localizedValueIndex = getValueOptions().indexOf(localizedValue);
        if (localizedValueIndex != -1) {
            // Members are read a second time here, so the size check below guards against the list
            // having changed or shrunk since getValueOptions read it.
            final List<String> members = ((EnumValueDescription<String>) valueDescription).members().get();

            if (members != null) {

                int numberOfValues = members.size();
                if (numberOfValues > 0 && localizedValueIndex < numberOfValues) {
                    setValue(members.get(localizedValueIndex));
                } else {
                    logger.error("Index for localized value \"{}\" is not valid for normal members.", localizedValue);
                }
            } else {
                logger.error("Could not retrieve value from members because members was null.");
            }
        } else {
            logger.error("Cannot find {} in localized values.", localizedValue);
        }
    }
}
