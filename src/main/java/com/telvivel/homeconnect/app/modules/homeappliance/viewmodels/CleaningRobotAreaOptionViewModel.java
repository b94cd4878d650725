/*
 * Adapts a multi-select cleaning robot option, whose value is a list of area group ids, to an area
 * picker. It toggles ids in and out of the selection, lists the selectable areas and builds a
 * short summary title from both. Area data comes from the owning CleaningRobotViewModel, which
 * applianceViewModel must be, or the cast in getCleaningRobotViewModel fails. The referenced
 * property key captured at construction decides which map supplies the areas.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.AreaItemModel;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.List;

import rx.Observable;

public class CleaningRobotAreaOptionViewModel extends BaseOptionViewModel<List<String>> implements AreaItemModel {

    private final String referencedPropertyKey;

    public CleaningRobotAreaOptionViewModel(ResourceHelper resourceHelper, TrackingManager trackingContext, final HomeApplianceViewModel homeApplianceViewModel, OptionDescription optionDescription) {
        super(resourceHelper, trackingContext, homeApplianceViewModel, optionDescription);

        this.referencedPropertyKey = optionDescription.getReferencedProperty().getKey();
    }

    /**
     * Toggles membership on the list returned by cloneToList and stores the result through
     * setValue; for example, [a, b] with b gives [a], and with c gives [a, b, c]. Only the first
     * occurrence is removed.
     */
    @Override
    public void setSelectedArea(String value) {
        List<String> selectedItems = ListUtils.cloneToList(getCurrentValue());

        if (selectedItems.contains(value)) {
            selectedItems.remove(selectedItems.indexOf(value));
        } else {
            selectedItems.add(value);
        }

        setSelectedAreas(selectedItems);
    }

    @Override
    public Observable<List<Area>> getAreas() {
        // For the target-areas option the areas follow the map chosen in the task target map
        // option; any other option uses the robot's current map. Both paths drop areas of
        // Restricted type.
        if ("ConsumerProducts.CleaningRobot.Option.TaskTargetAreas".equals(this.referencedPropertyKey)) {
            Observable<String> v = this.getCleaningRobotViewModel().getValueObservable("ConsumerProducts.CleaningRobot.Option.TaskTargetMap");
            return this.getCleaningRobotViewModel().getAreasForMapId(v)
                    .map(data -> ListUtils.filterToList(data, area ->
                            !"ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted"
                                    .equals(area.type.get())));
        } else {
            return this.getCleaningRobotViewModel().areasForCurrentMap()
                    .observe().map(data -> ListUtils
                            .filterToList(data, area -> !"ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted"
                                    .equals(area.type.get())));
        }
    }

    @Override
    public Observable<String> getSimpleViewTitle() {
        // combineLatest emits nothing until both the selection and the area list have emitted
        // once, then recomputes the title whenever either changes.
        return Observable
                .combineLatest(this.getValue(), this.getAreas(), this::buildSimpleViewTitle);
    }

    /**
     * Keeps, in selection order, the non-null selected ids that match some area's group id; the
     * break stops at the first matching area, so each occurrence is added at most once. A null
     * selection gives an empty list.
     */
    private List<String> filterValidAreaIds(List<String> groupIds, List<Area> areas) {
        List<String> validAreaIds = ListUtils.listOf();

        if (groupIds != null) {
            List<String> filteredGroupIds = ListUtils.filterToList(groupIds, ObjectUtils::isNotNull);

            for (String groupId : filteredGroupIds) {
                for (Area area : areas) {
                    if (groupId.equals(area.groupId.get())) {
                        validAreaIds.add(groupId);
                        break;
                    }
                }
            }
        }

        return validAreaIds;
    }

    /**
     * With one to three valid areas the title is their names joined by commas, with four or more
     * it is the "more" string, and with none it is the generic title. For example, Kitchen and
     * Hall give "Kitchen, " plus "Hall, ", and cutting at the last comma leaves "Kitchen, Hall".
     */
    private String buildSimpleViewTitle(List selectedGroupIds, List areas) {
        String title;
        final List<String> validAreaIds = this.filterValidAreaIds(selectedGroupIds, areas);

        if (validAreaIds != null && !validAreaIds.isEmpty()) {
            if (validAreaIds.size() < 4) {

                String areaNames = "";

                for (String groupId : validAreaIds) {
                    Area area = this.findAreaByGroupId(areas, groupId);

                    if (area != null) {
                        areaNames += area.name.get() + ", ";
                    }
                }

                int lastComma = areaNames.lastIndexOf(",");

                if (lastComma != -1) {
                    areaNames = areaNames.substring(0, lastComma);
                }

                title = areaNames;
            } else {
                title = resourceHelper.getString(R.string.multicontrolpanel_enum_list_title_more);
            }
        } else {
            title = resourceHelper.getString(R.string.multicontrolpanel_enum_list_title);
        }

        return title;
    }

    private Area findAreaByGroupId(List<Area> areas, String groupId) {
        return ListUtils.findFirst(areas, area -> area.groupId.get().equals(groupId));
    }

    private CleaningRobotViewModel getCleaningRobotViewModel() {
        return (CleaningRobotViewModel) this.applianceViewModel;
    }

    @Override
    public void setSelectedAreas(List<String> selectedGroupIds) {
        setValue(selectedGroupIds);
    }

    @Override
    public List<String> getSelectedAreas() {
        return getCurrentValue();
    }
}
