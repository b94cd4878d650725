/*
 * Maps hob view-model items to list widgets for the MCP control list. getItemType picks icon or
 * image pickers for certain items and leaves everything else to the base adapter.
 * getMcpDataSourceCombiners registers one combiner that merges the power level and free-control
 * pot position options into a single PotPositionViewModel. createCombiner and createItem build
 * that combiner.
 */
package com.telvivel.homeconnect.app.hob.detail.notifications;

import android.content.Context;

import com.telvivel.homeconnect.app.commandvalidation.text.McpControlAdapter;
import com.telvivel.homeconnect.app.commandvalidation.text.AbstractOptionDataSourceCombiner;
import com.telvivel.homeconnect.app.commandvalidation.text.OptionDataSourceCombiner;
import com.telvivel.homeconnect.app.modules.homeappliance.hob.viewmodels.PotPositionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.IconPickerItem;
import com.telvivel.homeconnect.app.widgets.mcp.ImagePickerItem;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.ReadOnlyStatusViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.ReadOnlyTextViewModel;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class HobMcpListProvider extends McpControlAdapter {
  public HobMcpListProvider(Context context, ResourceHelper resourceHelper, DataSourceProvider homeApplianceViewModel, Observable<CommandGridModel> commandGridObservable) {
    super(context, resourceHelper, homeApplianceViewModel, commandGridObservable);
  }

  /**
   * A ReadOnlyTextViewModel becomes an IconPickerItem only if its identifier matches one of the
   * six cases. Any other identifier, such as JoinZone, falls through the switch to the base type.
   * Every ReadOnlyStatusViewModel becomes an ImagePickerItem, whatever its identifier.
   */
  @Override protected Class<? extends ListItem> getItemType(McpItemModel item) {
    if(item instanceof ReadOnlyTextViewModel) {
      // Level-style options are shown as icon pickers
      switch (item.getIdentifier()) {
        case "Cooking.Hob.Option.PowerMoveModeValueFront":
        case "Cooking.Hob.Option.PowerMoveModeValueMiddle":
        case "Cooking.Hob.Option.PowerMoveModeValueRear":
        case "Cooking.Hob.Option.PowerLevel":
        case "Cooking.Hob.Option.CookingSensorLevel":
        case "Cooking.Hob.Option.FryingSensorLevel":
          return IconPickerItem.class;
      }
    }
    else if(item instanceof ReadOnlyStatusViewModel) {
      return ImagePickerItem.class;
    }
    return super.getItemType(item);
  }

  @Override protected List<OptionDataSourceCombiner> getMcpDataSourceCombiners() {
    // Power level and pot position are merged into a single pot position item
    OptionDataSourceCombiner potPositionCombiner = createCombiner(
        ListUtils.listOf("Cooking.Hob.Option.PowerLevel", "Cooking.Hob.Option.FreeControlModePotPosition"),
        (list, viewModel) -> createItem(list, viewModel));

    // Returns a single-element list; a new combiner is created on every call.
    return ListUtils.listOf(potPositionCombiner);
  }

  /**
   * Wraps the function in an anonymous AbstractOptionDataSourceCombiner. It is bound to the given
   * option keys and an empty list, and its createCombined forwards the collected displayables to
   * the function. The cast of viewModel to HomeApplianceViewModel throws ClassCastException if the
   * data source provider is of another type.
   */
  private OptionDataSourceCombiner createCombiner(List<String> optionKeys, Func2<List<McpItemModel>, HomeApplianceViewModel, McpItemModel> createCombined) {
    return new AbstractOptionDataSourceCombiner(resourceHelper, (HomeApplianceViewModel) viewModel, optionKeys, Collections.emptyList()) {
      @Override protected McpItemModel createCombined(List<McpItemModel> featureDisplayables) {
        return createCombined.call(featureDisplayables, viewModel);
      }
    };
  }

  /**
   * The raw List holds the displayables collected for the power level and pot position keys, and
   * it is passed to PotPositionViewModel as is.
   */
  private McpItemModel createItem(List data, HomeApplianceViewModel viewModel) {
    return new PotPositionViewModel(resourceHelper, viewModel, data);
  }
}
