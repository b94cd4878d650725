/*
 * Multi-select option model whose value is a list of selected enum member keys. The selectable
 * items are the valid members of the option's EnumValueDescription. Selecting an item toggles it
 * in a new list built from the current value, and that list is stored through setValue. Item
 * titles and the collapsed summary title are looked up through the appliance view model.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumListDataSource;
import com.telvivel.homeconnect.hcpservice.EnumValueDescription;
import com.telvivel.homeconnect.hcpservice.OptionDescription;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Feature value option implementation wrapper
 */
public class EnumOptionsViewModel extends BaseOptionViewModel<List<String>> implements McpEnumListDataSource {
    public EnumOptionsViewModel(ResourceHelper resourceHelper, TrackingManager eventTrackingService, HomeApplianceViewModel applianceViewModel, OptionDescription feature) {
        super(resourceHelper, eventTrackingService, applianceViewModel, feature);
    }

    @Override
    public void selectItem(String item) {
        // An existing item is removed (only its first occurrence). A new item is appended at the
        // end.
        final List<String> newSet = ListUtils.cloneToList(getCurrentValue());

        if (newSet.contains(item)) {
            newSet.remove(newSet.indexOf(item));
        } else {
            newSet.add(item);
        }
        setValue(newSet);
    }

    @Override
    public List<String> getSelectedItems() {
        return getCurrentValue();
    }

    @Override
    public Observable<List<String>> getItems() {
        // The valueDescription is cast to EnumValueDescription, so this model expects an
        // enum-valued option.
        return ((EnumValueDescription) valueDescription).validMembers().observe();
    }

    @Override
    public Observable<String> getSimpleViewTitle() {
        return getValue().map(this::buildSummary);
    }

    @Override
    public Observable<Map<String, String>> getItemLabels() {
        return getItems().map(this::buildTitleMap);
    }

    private String buildSummary(List<String> selectedItems) {
        String result = "";
        // Example: a null selection gives an empty string and an empty selection gives the plain
        // list title. For keys a and b the result is "title(a), title(b)", because the last comma
        // and its trailing space are cut off. Four or more keys give the "more" title instead of
        // listing them.
        if (selectedItems != null) {
            int count = (selectedItems.size());
            if (count == 0) {result = resourceHelper.getString(R.string.multicontrolpanel_enum_list_title);}
            else if (count > 0 && count < 4) {
                for(String selectedItem : selectedItems) {
                    result += applianceViewModel.getFeatureKeyTitle(selectedItem) + ", ";
                }
                // Remove the comma at the end of the string
                int i = result.lastIndexOf(",");
                if (i != -1) {
                    result = result.substring(0, i);
                }
            } else {
                result = resourceHelper.getString(R.string.multicontrolpanel_enum_list_title_more);
            }
        }
        return result;
    }

    private Map buildTitleMap(List<String> keys) {
        // Maps each key to its feature title. If a key is repeated, the last title for it is kept.
        Map<String, String> titles = MapUtils.mapOf();
        for (String key : keys) {
            titles.put(key, applianceViewModel.getFeatureKeyTitle(key));
        }
        return titles;
    }

    @Override
    public void setSelectedItems(List items) {
        // Replaces the whole selection at once and bypasses the toggle logic in selectItem.
        super.setValue(items);
    }
}
