/*
 * Presents a hob's power level option and its free control pot position option as one composite
 * list item. The constructor finds both options among the grouped items by identifier and appends
 * either one the list does not yet hold. Most item and text getters and setters forward to the
 * power level option. Both icon getters return the pot position option's icon.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CompositeItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.AbstractEnumOptionViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.ReadOnlyStatusViewModel;

import java.util.List;

import ma.bindings.property.Value2;
import ma.bindings.property.ObservableValue;

import rx.Observable;

public class PotPositionViewModel extends CompositeItemViewModel implements ReadOnlyStatusViewModel {

    /**
     * Supplies the selection, text, checkbox and value state this item exposes; both reads and
     * writes go to it.
     */
    private final PropertyIconViewModel powerLevelOption;
    /**
     * Used here only for its icon, which stands for the pot position.
     */
    private final AbstractEnumOptionViewModel freeControlOption;

    public PotPositionViewModel(ResourceHelper resourceHelper,
                                HomeApplianceViewModel applianceViewModel,
                                List<McpItemModel> groupedItems) {
        super(resourceHelper, applianceViewModel, groupedItems);
        // findFirst returns the first item with a matching identifier. The cast requires that item
        // to be a PropertyIconViewModel.
        powerLevelOption = (PropertyIconViewModel) ListUtils.findFirst(groupedItems,
                item -> "Cooking.Hob.Option.PowerLevel".equals(item.getIdentifier()));

        // Looked up the same way, by its own identifier, and cast to the enum option type.
        freeControlOption = (AbstractEnumOptionViewModel) ListUtils.findFirst(groupedItems,
                item -> "Cooking.Hob.Option.FreeControlModePotPosition".equals(item.getIdentifier()));

        // Either option not already in the list that was passed in is appended to it, so the
        // caller's list may be changed.
        if (!groupedItems.contains(powerLevelOption)) {
            groupedItems.add(powerLevelOption);
        }
        if (!groupedItems.contains(freeControlOption)) {
            groupedItems.add(freeControlOption);
        }
    }

    @Nullable
    @Override
    public String getPropertyKey() {
        // The composite has no property key of its own, so callers get null.
        return null;
    }

    @Override
    @NonNull
    public ObservableValue<List<String>> featureAssetKeywords() {
        // An empty keyword list, wrapped as an observable value.
        return Value2.create(ListUtils.listOf(new String[0]));
    }

    @Override
    public Observable<String> getSimpleTitle() {
        // No simple title stream is given; getTitle supplies the title from the power level
        // option.
        return null;
    }

    @Override
    public Observable<Drawable> getIcon() {
        // The item is shown with the pot position icon, not the power level option's icon.
        return freeControlOption.getIcon();
    }

    @Override
    public Observable<Boolean> isCheckBoxVisible() {
        return powerLevelOption.isCheckBoxVisible();
    }

    @Override
    public Observable<Integer> getItemCount() {
        return powerLevelOption.getItemCount();
    }

    @Override
    public Observable<String> getMaxLabel() {
        return powerLevelOption.getMaxLabel();
    }

    @Override
    public Observable<Spanned> getSpannedText() {
        return powerLevelOption.getSpannedText();
    }

    @Override
    public Observable<Drawable> getCheckBoxIcon() {
        return powerLevelOption.getCheckBoxIcon();
    }

    @Override
    public Observable<String> getLabel() {
        return powerLevelOption.getLabel();
    }

    @Override
    public Observable<String> getHint() {
        return powerLevelOption.getHint();
    }

    @Override
    public Observable<String> getText() {
        return powerLevelOption.getText();
    }

    @Override
    public ObservableValue<List<String>> getOptions() {
        return powerLevelOption.getOptions();
    }

    @Override
    public Observable<Integer> getSelectedIndex() {
        return powerLevelOption.getSelectedIndex();
    }

    @Override
    public Observable<Integer> getDefaultIndex() {
        return powerLevelOption.getDefaultIndex();
    }

    @Override
    public Observable<String> getValue() {
        return powerLevelOption.getValue();
    }

    @Override
    public Observable<Boolean> isCheckBoxEnabled() {
        return powerLevelOption.isCheckBoxEnabled();
    }

    @Override
    public Observable<List<String>> getItems() {
        return powerLevelOption.getItems();
    }

    @Override
    public Observable<Boolean> isChecked() {
        return powerLevelOption.isChecked();
    }

    @Override
    public void selectIndex(int index) {
        // Selecting an index changes only the power level option.
        powerLevelOption.selectIndex(index);
    }

    @Override
    public Observable<Drawable> getImageIcon() {
        // Returns the same pot position icon as getIcon.
        return freeControlOption.getIcon();
    }

    @Override
    public Observable<List<Drawable>> getIcons() {
        // Emits a single null rather than a list of icons.
        return Observable.just(null);
    }

    @Override
    public String getTitle() {
        return powerLevelOption.getTitle();
    }

    @Override
    public String getCheckBoxText() {
        return powerLevelOption.getCheckBoxText();
    }

    @Override
    public void setValue(String newValue) {
        // Writes go to the power level option; this class never sets the pot position option.
        powerLevelOption.setValue(newValue);
    }

    @Override
    public void setChecked(boolean checked) {
        // The checked state is likewise kept only on the power level option.
        powerLevelOption.setChecked(checked);
    }
}
