package com.telvivel.homeconnect.app.commandvalidation.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.FlexSprayMcpOptionDataSource;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DataSourceProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.GenericOptionViewModel;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.SneakyThrower;
import com.telvivel.homeconnect.app.widgets.mcp.CheckBoxItem;
import com.telvivel.homeconnect.app.widgets.mcp.CheckBoxViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.CleaningMapItem;
import com.telvivel.homeconnect.app.widgets.mcp.CleaningMapViewModelContract;
import com.telvivel.homeconnect.app.widgets.mcp.McpSelectableModel;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.mcp.ComplexOptionsItem;
import com.telvivel.homeconnect.app.widgets.mcp.ComplexSliderItem;
import com.telvivel.homeconnect.app.widgets.mcp.NumericViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.CoreTemperatureItem;
import com.telvivel.homeconnect.app.widgets.mcp.DrawableValueModel;
import com.telvivel.homeconnect.app.widgets.mcp.CustomProgramItem;
import com.telvivel.homeconnect.app.widgets.mcp.CustomProgramModel;
import com.telvivel.homeconnect.app.widgets.mcp.DescriptionItem;
import com.telvivel.homeconnect.app.widgets.mcp.EnumItemWidget;
import com.telvivel.homeconnect.app.widgets.mcp.FlexSprayMcpOptionItem;
import com.telvivel.homeconnect.app.widgets.mcp.GenericMcpItem;
import com.telvivel.homeconnect.app.widgets.mcp.IconTextItem;
import com.telvivel.homeconnect.app.widgets.mcp.ReadOnlyTextViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpCheckBoxDataSource;
import com.telvivel.homeconnect.app.widgets.mcp.McpCheckBoxItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumOptionDataSource;
import com.telvivel.homeconnect.app.widgets.mcp.McpEnumOptionItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItem;
import com.telvivel.homeconnect.app.widgets.mcp.TemperatureItemView;
import com.telvivel.homeconnect.app.widgets.mcp.OptionsSourceContract;
import com.telvivel.homeconnect.app.widgets.mcp.WeightItemComplexBase;
import com.telvivel.homeconnect.app.widgets.mcp.McpNumberDataSource;
import com.telvivel.homeconnect.app.widgets.mcp.RangeSliderItem;
import com.telvivel.homeconnect.app.widgets.mcp.DoubleSliderViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.SliderItem;
import com.telvivel.homeconnect.app.widgets.mcp.IntegerSliderViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.TemperatureEnumItem;
import com.telvivel.homeconnect.app.widgets.mcp.EnumListViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.TemperatureItemWidget;
import com.telvivel.homeconnect.app.widgets.mcp.TimePickerItem;
import com.telvivel.homeconnect.app.widgets.mcp.TimeViewModel;
import com.telvivel.homeconnect.app.widgets.mcp.durationoptions.ComplexDurationItem;
import com.telvivel.homeconnect.app.widgets.mcp.durationoptions.DoubleOptionItem;
import com.telvivel.homeconnect.app.widgets.mcp.durationoptions.DoubleOptionModel;
import com.telvivel.homeconnect.app.widgets.mcp.durationoptions.DurationValue;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class McpControlAdapter implements McpItemsSource {
    public static final String OPTIONS_GROUP_KEY = "HomeApplianceMcpControlAdapterImpl.options_group_key";

    protected final Context context;
    protected final ResourceHelper resourceHelper;
    protected final DataSourceProvider viewModel;

    protected final Observable<CommandGridModel> commandsDataSourceObservable;
    protected final List<McpItemModel> combinedDataSources = ListUtils.listOf();

    public McpControlAdapter(Context context, ResourceHelper resourceHelper, DataSourceProvider viewModel,
            Observable<CommandGridModel> commandsDataSourceObservable) {

        this.context = context;
        this.resourceHelper = resourceHelper;
        this.viewModel = viewModel;
        this.commandsDataSourceObservable = commandsDataSourceObservable;
    }

    private void clearCombinedDataSources() {
        // Shuts down every combined source before the list is cleared, so none is left running.
        for (McpItemModel combinedDataSource : combinedDataSources) {
            combinedDataSource.shutdown();
        }

        combinedDataSources.clear();
    }

    /**
     * Update the {@link McpItemModel} associated with the given {@link ListItem} and also its id, if the
     * {@link McpItemModel} instance has changed since the last invocation
     * 
     * @param dataModel
     *            The {@link McpItemModel} to be associated with the given {@code item}
     * @param item
     *            The {@link ListItem} modified in-place with the associated properties
     */
    @SuppressWarnings("unchecked")
    private void configureItem(McpItemModel dataModel, ListItem item) {
        McpItemModel itemDataSource = (McpItemModel) item.getModel().get();

        // Keeps the existing model when it is equal to the new one, so an item reused across
        // updates is not re-bound needlessly.
        if (itemDataSource == null || !itemDataSource.equals(dataModel)) {
            // only set the properties if the instances actually differ
            item.setModel(dataModel);
            item.setIdentifier(dataModel.getIdentifier());
        }
    }

    /**
     * @return The observable of the command data source
     */
    private Observable<CommandGridModel> getCommandDataSource() {
        return commandsDataSourceObservable;
    }

    protected static boolean isOptionsItem(ListItem item) {
        return item instanceof DescriptionItem;
    }

    @Override
    public Observable<CommandGridItem> getCommandsItem() {
        // A one-element array lets the lambdas below replace the cached item; it is kept for as
        // long as the subscription lives.
        CommandGridItem[] commandsItem = { null };

        return getCommandDataSource().<CommandGridItem> map(commandDataSource -> {
            CommandGridItem item;

            // match data source to McpItem instance, replacing the existing command grid item if its type differs
            if (commandDataSource != null) {
                Class<? extends CommandGridItem> itemClazz = getItemType(commandDataSource);

                item = commandsItem[0];

                if (itemClazz != null) {
                    // The item is reused while its class still matches the model, and replaced
                    // only when the required type changes.
                    if (item == null || item.getClass() != itemClazz) {
                        if (item != null) {
                            // only dispose if the concrete item type to create is different from the existing item
                            item.dispose();
                        }

                        item = createMcpItem(itemClazz);
                    }

                    configureItem(commandDataSource, item);

                    commandsItem[0] = item;
                }
            } else {
                // A null model emits null but keeps the cached item, which is disposed only on
                // unsubscribe.
                item = null;
            }

            return item;
        }).doOnUnsubscribe(() -> {
            if (commandsItem[0] != null) {
                commandsItem[0].dispose();
                commandsItem[0] = null;
            }
        });
    }

    @NonNull
    protected <R extends ListItem> R createMcpItem(Class<R> itemClazz) {
        R item;

        try {
            // use reflection to create the McpItem from the corresponding concrete McpItem class
            item = itemClazz.getConstructor(Context.class, ResourceHelper.class).newInstance(context, resourceHelper);
        } catch (InvocationTargetException e) {
            // rethrow the cause
            SneakyThrower.sneakyThrow(e.getCause());
            item = null;
        } catch (Exception e) {
            // Any other reflection failure, such as a missing constructor, becomes an unchecked
            // exception.
            throw new RuntimeException(resourceHelper.format(
                    "McpItem subclasses have to provide a public constructor "
                    + "taking a Context instance Item: %s does not", itemClazz), e);
        }

        return item;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    protected <R extends ListItem> Class<R> getItemType(McpItemModel dataModel) {
        Class newCls;

        // ITEM: Custom Program Item
        if (dataModel instanceof CustomProgramModel) {
            newCls = CustomProgramItem.class;
        }
        // ITEM: Generic Mcp Item
        else if (dataModel instanceof McpItem) {
            newCls = GenericMcpItem.class;
        }
        // ITEM: Commands Item bound to a CommandGridModel
        else if (dataModel instanceof CommandGridModel) {
            newCls = CommandGridItem.class;
        }
        // ITEM: Temperature Mcp Item
        else if (dataModel instanceof DrawableValueModel) {
            newCls = CoreTemperatureItem.class;
        }
        // ITEM: CheckBox Mcp Item
        else if (dataModel instanceof McpCheckBoxDataSource) {
            newCls = McpCheckBoxItem.class;
        }
        // ITEM: Combined Temperature Mcp Item
        else if (dataModel instanceof McpSelectableModel) {
            newCls = TemperatureItemWidget.class;
        }
        // ITEM: Options element
        else if (dataModel instanceof OptionsSourceContract) {
            newCls = TemperatureItemView.class;
        }
        // ITEM: Double option item
        else if (dataModel instanceof DoubleOptionModel) {
            newCls = DoubleOptionItem.class;
        }
        // ITEM: ComplexDurationItem bound to a DurationValue
        else if (dataModel instanceof DurationValue) {
            newCls = ComplexDurationItem.class;
        }
        // ITEM: Percent Mcp Item
        else if (dataModel instanceof McpNumberDataSource) {
            newCls = WeightItemComplexBase.class;
        }
        // ITEM: CheckBox Item
        else if (dataModel instanceof CheckBoxViewModel) {
            newCls = CheckBoxItem.class;
        }
        // ITEM: Enum Option Mcp Item
        else if (dataModel instanceof McpEnumOptionDataSource) {
            newCls = McpEnumOptionItem.class;
        }
        // ITEM: Temperature Enum Item
        else if (dataModel instanceof EnumListViewModel) {
            newCls = TemperatureEnumItem.class;
        }
        // ITEM: Icon Text Item
        else if (dataModel instanceof ReadOnlyTextViewModel) {
            newCls = IconTextItem.class;
        }
        // ITEM: Enum Item
        else if (dataModel instanceof McpEnumItemModel) {
            newCls = EnumItemWidget.class;
        }
        // ITEM: SliderItem
        else if (dataModel instanceof IntegerSliderViewModel) {
            newCls = SliderItem.class;
        }
        // ITEM: RangeSliderItem
        else if (dataModel instanceof DoubleSliderViewModel) {
            newCls = RangeSliderItem.class;
        }
        // ITEM: ComplexSliderItem
        else if (dataModel instanceof NumericViewModel) {
            newCls = ComplexSliderItem.class;
        }
        // ITEM: Cleaning map item
        else if (dataModel instanceof CleaningMapViewModelContract) {
            newCls = CleaningMapItem.class;
        }
        // ITEM: Time Item
        else if (dataModel instanceof TimeViewModel) {
            newCls = TimePickerItem.class;
        }
        // Flex Spray option
        else if (dataModel instanceof FlexSprayMcpOptionDataSource) {
            newCls = FlexSprayMcpOptionItem.class;
        } else if (dataModel instanceof GenericOptionViewModel) {
            // generic option - no item type
            return null;
        } else {
            // Any other model type is a hard failure rather than being silently skipped.
            throw new RuntimeException("Cannot match dataSource of type " + dataModel.getClass().toString()
                    + "to any McpItem");
        }

        return newCls;
    }

    /**
     * No combiners by default, so every option model is shown as its own item.
     */
    protected List<OptionDataSourceCombiner> getMcpDataSourceCombiners() {
        return ListUtils.listOf();
    }

    /**
     * Wraps all option items in one ComplexOptionsItem stored under OPTIONS_GROUP_KEY.
     */
    protected Map<String, ComplexOptionsItem> getOptionsItemMap(List<ListItem<? extends McpItemModel>> items) {
        ComplexOptionsItem optionsItem = new ComplexOptionsItem(context, resourceHelper);

        com.telvivel.homeconnect.app.widgets.mcp.ProgramGroupModel optionsDataSource = viewModel.getMcpOptionsDataSource(items);
        optionsItem.setModel(optionsDataSource);
        optionsItem.setIdentifier(optionsDataSource.getIdentifier());

        Map<String, ComplexOptionsItem> map = new HashMap<>();
        map.put(OPTIONS_GROUP_KEY, optionsItem);

        return map;
    }

    /**
     * @return An observable mapping the option data source list into a list of items with grouped options
     * <p/>
     * This method will emit new options whenever the options data source changes.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Observable<List<ListItem>> getOptionsItems() {
        // Items from the previous emission, kept so their instances can be reused by class and the
        // leftovers disposed.
        List<ListItem> items = ListUtils.listOf();

        return viewModel.getOptionDataSources().<List<ListItem>> map(dataModels -> {
            List<ListItem> newItems = new ArrayList<>();

            // copy the current list
            List<ListItem> currentItems = ListUtils.cloneToList(items);

            // shut down and clear previously combined data sources
            clearCombinedDataSources();

            // all data source combiners currently available
            List<OptionDataSourceCombiner> combiners = getMcpDataSourceCombiners();

            // filter the models using the data source combiners and pick requested combined data sources
            List<McpItemModel> sources;

            // Models accepted by any combiner are removed here; each combiner then gives them back
            // either as one combined source or through takeRemaining.
            sources = ListUtils.mapNonNullToList(dataModels,
                    dataModel -> ListUtils.anyMatch(combiners, combiner -> combiner.accepts(dataModel)) ? null : dataModel);

            for (OptionDataSourceCombiner combiner : combiners) {
                McpItemModel combinedDataSource = combiner.combine();

                if (combinedDataSource != null) {
                    // add combined data source properly formed
                    sources.add(combinedDataSource);

                    // retain combined data source here, so we can properly dispose of it later
                    combinedDataSources.add(combinedDataSource);
                }

                sources.addAll(combiner.takeRemaining());
            }

            // match data sources to McpItem instances or dispose of existing items (if any)
            for (McpItemModel source : sources) {
                Class<? extends ListItem> itemClazz = getItemType(source);

                if (itemClazz != null) {
                    // try to reuse the McpItem instance from the current list
                    ListItem item = null;

                    // Reuses the first leftover item of the same class; when several models share
                    // a class, instances are matched in list order.
                    for (ListItem listItem : currentItems) {
                        if (listItem.getClass() == itemClazz) {
                            item = listItem;
                            break;
                        }
                    }

                    if (item == null) {
                        // no item found to reuse, create a new instance
                        item = createMcpItem(itemClazz);
                    } else {
                        // item found, remove it from temporary copy of current items
                        currentItems.remove(item);
                    }

                    // set the data source and its id if the instance has changed since the last update
                    configureItem(source, item);

                    // set item priority according corresponding property key
                    if (source instanceof BaseOptionViewModel) {
                        modifyPriority(item, ((BaseOptionViewModel) source).getPropertyKey());
                    }

                    // add item to list of new items
                    newItems.add(item);
                }
            }

            // dispose of remaining items
            for (ListItem item : currentItems) {
                // Items not reused by any current model are disposed so they do not leak.
                item.dispose();
            }

            // clear temporary list of current items
            currentItems.clear();

            // partition new items into non-option and options lists
            List<ListItem> nonOptionItems = newItems;
            List<ListItem> optionItems = new ArrayList<>();

            // Removes option items from newItems in place, so nonOptionItems, which is the same
            // list, ends up holding only non-option items.
            for (Iterator<ListItem> itemIterator = newItems.iterator(); itemIterator.hasNext();) {
                ListItem item = itemIterator.next();

                if (isOptionsItem(item)) {
                    optionItems.add(item);
                    itemIterator.remove();
                }
            }

            // The group item is added only when there is at least one option item, so an empty
            // group never appears.
            if (optionItems.size() > 0) {
                // if we have at least one options item
                // create the options item
                Map<String, ComplexOptionsItem> optionsItemMap = getOptionsItemMap((List) optionItems);

                // add the grouped options items
                nonOptionItems.addAll(optionsItemMap.values());
            }

            // sort non-option and combined options items into list based on their scores
            Collections.sort(nonOptionItems, new Comparators.ScoreComparator());

            // clear list of current items
            items.clear();

            // add sorted items to current items
            items.addAll(nonOptionItems);

            return nonOptionItems;
        }).doOnUnsubscribe(() -> {
            // get current options items
            List<ListItem> currentItems = ListUtils.cloneToList(items);

            // shutdown those items
            for (ListItem currentItem : currentItems) {
                currentItem.dispose();
            }

            // forget the disposed items so they are not reused
            items.clear();

            // shut down and clear combined data sources
            clearCombinedDataSources();
        });
    }

    @Override
    public Observable<List<ListItem>> getProgramAndOptionItems() {
        // Emits a new list whenever either source emits; the program item comes first when it is
        // present.
        return Observable.combineLatest(getProgramItem(), getOptionsItems(), (programItem, options) -> {
            // top-level list items representing the program and options
            List<ListItem> topLevelItems = ListUtils.listOf();

            if (programItem != null) {
                topLevelItems.add(programItem);
            }

            topLevelItems.addAll(options);

            return topLevelItems;
        });
    }

    @Override
    public Observable<McpProgramsItem> getProgramItem() {
        McpProgramsItem[] programItem = { null };

        return viewModel.getProgramsDataSource().<McpProgramsItem> map(dataModel -> {
            McpProgramsItem item;

            // match data source to McpItem instance, replacing the existing program item if its type differs
            if (dataModel != null) {
                Class<? extends McpProgramsItem> itemClazz = getItemType(dataModel);

                item = programItem[0];

                if (itemClazz != null) {
                    if (item == null || item.getClass() != itemClazz) {
                        if (item != null) {
                            // only dispose if the concrete item type to create is different from the existing item
                            item.dispose();
                        }

                        item = createMcpItem(itemClazz);
                    }

                    configureItem(dataModel, item);

                    programItem[0] = item;
                }
            } else {
                item = null;
            }

            return item;
        }).doOnUnsubscribe(() -> {
            if (programItem[0] != null) {
                programItem[0].dispose();
                programItem[0] = null;
            }
        });
    }

    /**
     * Hook for subclasses that reorder option items by property key; by default it does nothing.
     */
    protected void modifyPriority(@SuppressWarnings("UnusedParameters") ListItem item,
            @SuppressWarnings("UnusedParameters") String propertyKey) {

        // does nothing here, can be overridden by subclass
    }
}
