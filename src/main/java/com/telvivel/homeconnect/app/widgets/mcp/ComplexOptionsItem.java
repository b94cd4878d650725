/*
 * Builds the options item for a program group in two forms: a detailed extension view and a
 * compact base view. The extension view has a filter bar, a grid of description items, a
 * description text and an energy and water forecast panel. The compact view has a two-line title
 * and, optionally, a row of up to four item icons. Every view property is bound to a model stream
 * through the inherited subscriptions, so the views follow the model rather than holding state of
 * their own. Filter choice runs both ways: picking a filter writes its name into the model's name
 * holder, and changes of that holder reselect the filter in the bar.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.EnergyForecastView;
import com.telvivel.homeconnect.app.widgets.SearchFilterBar;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A complex item containing a list.
 */
public class ComplexOptionsItem extends BaseItem<ProgramGroupModel>{
    //region members
    private static final int maxItemCount = 4;
    /**
     * Fixed at construction. When false, the compact view gets no icon row and centres its title
     * in the whole area instead.
     */
    private final boolean flowEnabled;
    //endregion

    //region constructor
    public ComplexOptionsItem(Context context, ResourceHelper resources) {
        // The two-argument form always turns the icon row on.
        this(context , resources , true);
    }

    public ComplexOptionsItem(Context context, ResourceHelper resources, boolean flowEnabled) {
        super(context, resources);
        this.flowEnabled = flowEnabled;
        this.position = 700;
    }
    //endregion

    //region private methods
    private Observable<List<View>> loadItemViews()
    {
        // For each new description item list, builds an inner stream of views. An empty list emits
        // one empty view list at once, because combineLatest over no sources would emit nothing.
        // Any other list combines the latest view of every item. switchOnNext drops the previous
        // list's inner stream when a new list arrives, so views from an outdated list never reach
        // the icon row.
        return Observable.switchOnNext(observeNonNullFlat(ProgramGroupModel::getDescriptionItems)
                .map(list -> list.isEmpty() ? Observable.just((List<View>) new ArrayList<View>()) : Observable.combineLatest(ListUtils.mapToList(list , DescriptionItem::getViewStream), array -> {
                    List<View> result = new ArrayList<>(array.length);
                    // Keeps only non-null View entries in source order and stops at maxItemCount.
                    // For example, with six items whose third view is null, the result holds items
                    // 1, 2, 4 and 5.
                    for (Object anArray : array) {
                        if (anArray != null && anArray instanceof View) {
                            result.add((View) anArray);
                            if(result.size() == maxItemCount) {
                                break;
                            }
                        }
                    }
                    return result;
                })));
    }

    private void onFilterSelected(List<String> filters) {
        // Only the first selected filter counts; an empty selection writes null into the name
        // holder.
        String currentFilter = filters.isEmpty() ? null : filters.get(0);
        getModel().get().getNameHolder().set(currentFilter);
    }

    private void fillFlowLayout(FlowLayout flowLayout, int size, List<View> children) {
        // The row is rebuilt from scratch on every emission, so earlier icons or the subtitle
        // never pile up.
        flowLayout.removeAllViews();

        if(children.size() == 0) {
            TextView textView = new TextView(context);
            textView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
            TextViewCompat.setTextAppearance(textView, R.style.font_body);
            textView.setText(getModel().get().getSubtitle());
            // -2 is WRAP_CONTENT for both width and height, so the subtitle keeps its natural
            // size.
            flowLayout.addView(textView, -2, -2);
        }
        else {
            // Integer quarter of the icon size. For size 40, padding is 10 and each slot is 60
            // wide and 40 high; for size 42, padding is still 10.
            int padding = size / 4;
            for (View child : children) {
                // Overwrites any horizontal padding the item view already had, and clears its top
                // and bottom padding.
                child.setPadding(padding, 0, padding, 0);
                flowLayout.addView(child, size + 2 * padding, size);
            }
        }
    }
    //endregion

    //region override methods and defaults
    @Override
    protected View createExtensionView() {
        // Inflated without a parent; the caller decides where the view goes.
        View result = LayoutInflater.from(context).inflate(R.layout.mcp_options_item_complex, null);
        final LinearLayout searchContainer = (LinearLayout) result.findViewById(R.id.mcp_options_item_complex_search_filter_bar_container);
        final SearchFilterBar searchFilter = (SearchFilterBar) result.findViewById(R.id.mcp_options_item_complex_search_filter_bar);
        // The bar is used only for filter chips, with its search field hidden.
        searchFilter.setSearchFieldHidden(true);
        searchFilter.setFilterTextAppearance(R.style.font_status);
        searchFilter.setBackgroundColor(themeResources.getColorInt(R.attr.backgroundColor));
        searchFilter.setFilterItemColorSelectorId(R.color.check_box_selector_filter_appliances);
        final RecyclerView recycler = (RecyclerView) result.findViewById(R.id.mcp_options_item_complex_content);

        final TextView description = (TextView) result.findViewById(R.id.mcp_options_item_complex_description);
        final EnergyForecastView energyForecastView = (EnergyForecastView) result.findViewById(R.id.mcp_options_item_complex_energy_forecast_view);


        // Backing list of the grid adapter. It is changed only by the description-items binding
        // further down, which always calls notifyDataSetChanged right after.
        final List<DescriptionItem> items = new ArrayList<>();
        final int spacing = themeResources.getDimensionPixels(R.dimen.space_m);
        final int columns = themeResources.getIntegerResource(R.integer.mcp_options_item_complex_columns);
        // Each holder is a bare FrameLayout; binding moves the item's own view into it rather than
        // inflating a new one.
        final RecyclerView.Adapter adapter = new RecyclerView.Adapter<ItemViewHolder>() {
            @Override
            public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
                itemViewHolder.attachView(items.get(i).getView());
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ItemViewHolder(new FrameLayout(context));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        recycler.setAdapter(adapter);
        recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so a full data refresh swaps the cell contents without the
        // default cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        recycler.setItemAnimator(itemAnimator);

        recycler.setLayoutManager(new GridLayoutManager(context , columns));
        // Every cell gets spacing on its left and bottom, but cells in the first column get no
        // left gap. For example, with 3 columns and spacing 16, positions 0, 3 and 6 get left 0,
        // the others get left 16, and all get bottom 16.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacing;
                outRect.right = 0;
                outRect.bottom = spacing;
                outRect.top = 0;

                // no left spacing for the first column
                if(parent.getChildAdapterPosition(view) % columns == 0){
                    outRect.left = 0;
                }
            }
        });

        /////////////////////////////////////////////////////////////////////
        //region bindings
        /////////////////////////////////////////////////////////////////////

        subscriptions.trackOn(observeNonNullFlat(ProgramGroupModel::isSelectable),
                isSearchable -> searchContainer.setVisibility(isSearchable ? View.VISIBLE : View.GONE), Schedulers.computation(), AndroidSchedulers.mainThread());
        // The group's filter list becomes the full set of chips offered in the bar.
        subscriptions.trackOn(observeNonNullFlat(ProgramGroupModel::getFilters),
                filters -> searchFilter.allFilters.set(ListUtils.cloneToList(filters)), Schedulers.computation(), AndroidSchedulers.mainThread());
        // User selection in the bar goes to onFilterSelected. Together with the next binding, this
        // keeps the bar and the name holder in step.
        subscriptions.trackOn(searchFilter.selectedFilters.observe(),
                this::onFilterSelected, Schedulers.computation(), AndroidSchedulers.mainThread());
        // Each name-holder value is set as a one-element selection in the bar.
        subscriptions.trackOn(observeNonNullFlat(programsModel -> programsModel.getNameHolder().observe()),
                category -> searchFilter.selectedFilters.set(ListUtils.listOf(new String[]{category})), Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(ProgramGroupModel::getDescriptionItems),
                newItems -> {
                    // The backing list is replaced wholesale before the adapter is told that
                    // everything changed; the grid shows all items, unlike the four-icon cap of
                    // the compact row.
                    items.clear();
                    items.addAll(newItems);
                    adapter.notifyDataSetChanged();
                }, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(ProgramGroupModel::getDescriptionText),
                text -> description.setText(text == null ? "" : text), Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNull(McpItemModel::showEnergyForecast),
                flag -> energyForecastView.setVisibility(flag ? View.VISIBLE : View.GONE), Schedulers.computation(), AndroidSchedulers.mainThread());

        // Water and energy values are pushed to the forecast view separately. Its visibility is
        // handled on its own by the showEnergyForecast binding above.
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getWaterForecast),
                waterForecast -> energyForecastView.setWater(waterForecast), Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getEnergyForecast),
                energyForecast -> energyForecastView.setEnergy(energyForecast), Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::getEnergyForecastText),
                energyForecastText -> energyForecastView.setEnergyText(energyForecastText), Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::getWaterForecastText),
                waterForecastText -> energyForecastView.setWaterText(waterForecastText), Schedulers.computation(), AndroidSchedulers.mainThread());

        //endregion

        /////////////////////////////////////////////////////////////////////
        //end of bindings
        /////////////////////////////////////////////////////////////////////


        return result;
    }

    @Override
    protected View createBaseView()
    {
        // Small spacing used as the divider padding and, halved, as the margins around the title.
        final int size = themeResources.getDimensionPixels(R.dimen.space_s);
        final TextView result = new TextView(context);
        this.subscriptions.trackOn(observeNonNull(ProgramGroupModel::getSimpleViewTitle), result::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        result.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        result.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        TextViewCompat.setTextAppearance(result, R.style.font_body);
        // A fixed two lines with an end ellipsis keeps the compact view's height the same whatever
        // the title length.
        result.setLines(2);
        result.setEllipsize(TextUtils.TruncateAt.END);


        // On these devices only the title is returned, centred vertically, and dimmed to half
        // opacity while the UI is disabled.
        if(DeviceUtils.isEnabledByDefault(context)) {
            result.setGravity(Gravity.CENTER_VERTICAL);
            this.subscriptions.track(observeNonNullFlat(McpItemModel::isUiEnabled), enabled -> result.setAlpha(enabled ? 1f : 0.5f));
            return result;

        } else {
            // Otherwise a vertical layout stacks the title over the optional icon row, with a
            // transparent divider between them.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            layout.setDividerDrawable(new ColorDrawable(themeResources.getColorInt(R.attr.transparent)));
            layout.setDividerPadding(size);


            // Dimming is applied to the whole stack, so the title and icons fade together.
            subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                    enabled -> layout.setAlpha(enabled ? 1f : 0.5f), Schedulers.computation(), AndroidSchedulers.mainThread());

            // Height 0 with weight 1 makes the title and the icon row split the height equally.
            // The title's bottom margin of size/2 and the row's top margin of size/2 together
            // leave a gap of size between them.
            LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            textViewLayoutParams.setMargins(0, 0, 0, size / 2);
            layout.addView(result, textViewLayoutParams);

            if (flowEnabled) {
                final FlowLayout flowLayout = new FlowLayout(context);
                flowLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                final int iconSize = themeResources.getDimensionPixels(R.dimen.mcp_options_item_hint_size);
                // The row is refilled from loadItemViews each time the item views change, using
                // the hint-size dimension as the icon size.
                this.subscriptions.trackOn(this.loadItemViews(), list -> fillFlowLayout(flowLayout, iconSize, list), Schedulers.computation(), AndroidSchedulers.mainThread());

                int padding = themeResources.getDimensionPixels(R.dimen.space_m);

                if (DeviceUtils.isDisabledByDefault(context)) {
                    // Horizontal padding is added only in the disabled-by-default device mode.
                    layout.setPadding(padding, 0, padding, 0);
                }

                this.subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                        enabled -> layout.setAlpha(enabled ? 1f : 0.5f), Schedulers.computation(), AndroidSchedulers.mainThread());

                LinearLayout.LayoutParams flowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
                flowLayoutParams.setMargins(0, size / 2, 0, 0);
                layout.addView(flowLayout, flowLayoutParams);
            } else {
                // Without an icon row, the title is centred in both directions.
                result.setGravity(Gravity.CENTER);
            }

            return layout;
        }
    }
    //endregion

    //region private classes
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds one FrameLayout per grid cell; the cell's content is swapped on each bind.
         */
        public ItemViewHolder(View view){
            super(view);
        }

        public void attachView(View view){
            // The item view may still sit in another holder's frame from an earlier bind, and
            // Android throws if a view that already has a parent is added. So it is detached first
            // and the frame is emptied before the add.
            ViewGroup vg = (ViewGroup)view.getParent();
            if(vg != null)
                vg.removeView(view);

            ((FrameLayout)itemView).removeAllViews();
            ((FrameLayout)itemView).removeAllViewsInLayout();
            ((FrameLayout)itemView).addView(view);
        }
    }
    //endregion
}
