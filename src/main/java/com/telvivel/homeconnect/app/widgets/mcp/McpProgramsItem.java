/*
 * Abstract program-selection item with a fixed width taken from a dimension resource. The compact
 * view shows the model's title and an icon tinted in the text colour. The extension view binds a
 * search/filter bar to the model in both directions. It fills a grid of programs through a diffing
 * ListAdapter, and clicking a cell selects that program by its adapter position. It also shows the
 * selected program's description, which is scrolled back to the top whenever it changes. An
 * energy/water forecast view is created lazily inside descriptionContainer the first time the
 * model asks for it. After that it is only shown or hidden, and forecast values are pushed to it
 * only while it exists.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.EnergyForecastView;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.ScrollView;
import com.telvivel.homeconnect.app.widgets.SearchFilterBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class McpProgramsItem<T extends ProgramSelectionModel> extends BaseItem<T> {
    /**
     * Exposed to subclasses; this class does not post to it.
     */
    protected EventBus eventBus = Bootstrapper.getInstance().getEventBus();
    /**
     * Null until the model first asks to show the forecast. Forecast values that arrive while it
     * is null are dropped, and because those streams are de-duplicated, they reach the view only
     * on the next different value.
     */
    private EnergyForecastView energyForecastView;
    /**
     * Assigned in createExtensionView before any subscription that can call toggleEnergyForecast,
     * which adds the forecast view into it.
     */
    protected LinearLayout descriptionContainer;

    private int itemWidth;

    public McpProgramsItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);

        position = 1000;
        itemWidth = resourceHelper.getDimensionPixels(R.dimen.mcp_programs_item_width);
    }

    /**
     * Only the first selected filter is applied: ["A", "B"] sets "A", and an empty list sets null.
     */
    private void applyFilter(List<String> filter) {
        String selectedFilter = null;

        if(!filter.isEmpty()) {
            selectedFilter = filter.get(0);
        }

        model.get().setFilter(selectedFilter);
    }

    private void updateEnergy(Integer energyForecast) {
        if (energyForecastView != null)
            energyForecastView.setEnergy(energyForecast);
    }

    private void updateEnergyText(String energyText) {
        if (energyForecastView != null)
            energyForecastView.setEnergyText(energyText);
    }

    private void updateWaterText(String waterText) {
        if (energyForecastView != null)
            energyForecastView.setWaterText(waterText);
    }

    /**
     * A copy is submitted because ListAdapter ignores a submit of the list instance it already
     * holds, and it diffs asynchronously against the list it was given. The grid then scrolls to
     * the model's currently selected program.
     */
    private void updateProgramList(ListAdapter<McpProgramsItemData, ProgramItemHolder> programsAdapter, RecyclerView contentView, List<McpProgramsItemData> data) {
        programsAdapter.submitList(ListUtils.cloneToList(data));
        ProgramSelectionModel model = this.model.get();

        if(model != null) {
            contentView.scrollToPosition(model.getCurrentSelectedProgramIndex());
        }
    }

    /**
     * The first show creates the view with weight 1, a left margin of space_m, and a top margin
     * when DeviceUtils.isDisabledByDefault is true. Later calls only toggle visibility, and hiding
     * before creation does nothing.
     */
    private void toggleEnergyForecast(Boolean show) {
        if(show) {
            if(energyForecastView == null) {
                energyForecastView = new EnergyForecastView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                params.leftMargin = themeResources.getDimensionPixels(R.dimen.space_m);

                if(DeviceUtils.isDisabledByDefault(context))
                    params.topMargin = themeResources.getDimensionPixels(R.dimen.space_m);

                descriptionContainer.addView(energyForecastView, params);
            } else {
                energyForecastView.setVisibility(View.VISIBLE);
            }
        } else {
            if(energyForecastView != null) {
                energyForecastView.setVisibility(View.GONE);
            }
        }
    }

    private void updateWater(Integer waterForecast) {
        if (energyForecastView != null)
            energyForecastView.setWater(waterForecast);
    }

    @Override
    protected View createContentView() {
        return createBaseView();
    }

    @Override
    protected View createExtensionView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.mcp_programs_item_complex, null);
        LinearLayout filterBarContainer = (LinearLayout) rootView.findViewById(R.id.mcp_programs_item_complex_search_filter_bar_container);
        SearchFilterBar searchFilterBar = (SearchFilterBar) rootView.findViewById(R.id.mcp_programs_item_complex_search_filter_bar);
        RecyclerView contentView = (RecyclerView) rootView.findViewById(R.id.mcp_programs_item_complex_content);
        ScrollView descriptionContainerView = (ScrollView) rootView.findViewById(R.id.mcp_programs_item_complex_description_container_scrollview);
        TextView descriptionTextView = (TextView) rootView.findViewById(R.id.mcp_programs_item_complex_description);
        descriptionContainer = (LinearLayout) rootView.findViewById(R.id.mcp_programs_item_complex_description_container);
        searchFilterBar.setFilterTextAppearance(R.style.font_status);
        searchFilterBar.setBackgroundColor(themeResources.getColorInt(R.attr.backgroundColor));
        searchFilterBar.setFilterItemColorSelectorId(R.color.check_box_selector_filter_appliances);
        // The bar is seeded with the model's selected filter before the subscription that writes
        // bar changes back into the model.
        searchFilterBar.selectedFilters.set(ListUtils.listOf(model.get().getSelectedFilter()));
        subscriptions.trackOn(searchFilterBar.selectedFilters.observe(), this::applyFilter, Schedulers.computation(), AndroidSchedulers.mainThread());

        // The model's search text is copied into the bar only when it is non-null and non-empty.
        if(model.get().getSearchFilter() != null && !model.get().getSearchFilter().isEmpty()) {
            searchFilterBar.searchText.set(model.get().getSearchFilter());
        }

        subscriptions.trackOn(searchFilterBar.searchText.observe(), searchText -> model.get().setSearchFilter(searchText), Schedulers.computation(), AndroidSchedulers.mainThread());
        // The filter list is copied before being set on the bar, so the bar does not share the
        // model's list instance.
        subscriptions.trackOn(observeNonNullFlat(ProgramSelectionModel::getFilters), filters -> searchFilterBar.allFilters.set(ListUtils.cloneToList(filters)), Schedulers.computation(), AndroidSchedulers.mainThread());
        // Visibility is touched only when filterability actually flips.
        subscriptions.trackOn(observeNonNullFlat(ProgramSelectionModel::isFilterable).distinctUntilChanged(), filterable -> { filterBarContainer.setVisibility(filterable ? View.VISIBLE : View.GONE); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(ProgramSelectionModel::shouldShowSearchField), showSearchField -> searchFilterBar.setSearchFieldHidden(!showSearchField), Schedulers.computation(), AndroidSchedulers.mainThread());

        final int spacing = themeResources.getDimensionPixels(R.dimen.space_m);
        final int programColumnCount = themeResources.getIntegerResource(R.integer.mcp_programs_item_complex_columns);
        // Items match when their ids are equal, and their contents match when the whole items are
        // equal by ObjectUtils.isEqual. A change of text on the same id therefore rebinds the
        // existing cell rather than removing and inserting it.
        final ListAdapter<McpProgramsItemData, ProgramItemHolder> programsAdapter = new ListAdapter<McpProgramsItemData, ProgramItemHolder>(new DiffUtil.ItemCallback<McpProgramsItemData>() {
            @Override
            public boolean areContentsTheSame(McpProgramsItemData oldItem, McpProgramsItemData newItem) {
                return ObjectUtils.isEqual(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(McpProgramsItemData oldItem, McpProgramsItemData newItem) {
                return ObjectUtils.isEqual(oldItem.getId(), newItem.getId());
            }
        }) {
            @Override
            public void onBindViewHolder(@NonNull ProgramItemHolder holder, int pos) {
                McpProgramsItemData data = getItem(pos);
                IconTextView textView = holder.getTextView();
                // Null flags count as false and a null id becomes view id 0.
                boolean selected = data.getSelected() != null ? data.getSelected() : false;
                boolean enabled = data.getEnabled() != null ? data.getEnabled() : false;
                int itemId = data.getId() != null ? data.getId() : 0;
                // The selected program uses primaryColor and others use onSurfaceColor1. The icon
                // is tinted in the same colour.
                int textColor = selected ? themeResources.getColorInt(R.attr.primaryColor) : themeResources.getColorInt(R.attr.onSurfaceColor1);

                textView.setText(data.getText());
                textView.setTextColor(textColor);
                textView.setEnabled(enabled);
                textView.setSelected(selected);
                textView.setId(itemId);
                // The click passes the holder's current adapter position to
                // setSelectedProgram.
                textView.setOnClickListener(view -> {
                    // The position is read at click time because diffs can move the holder after
                    // binding, which would leave pos stale. NO_POSITION means the holder is no
                    // longer backed by an adapter item, so the click is ignored.
                    int currentPos = holder.getAdapterPosition();

                    if (currentPos != RecyclerView.NO_POSITION) {
                        McpProgramsItem.this.model.get().setSelectedProgram(currentPos);
                    }
                });

                Drawable icon = data.getIcon();

                textView.setIcon(DrawableUtils.tintDrawable(icon, textColor));
            }

            @NonNull
            @Override
            public ProgramItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int pos) {
                return new ProgramItemHolder(new IconTextView(context));
            }
        };

        contentView.setAdapter(programsAdapter);
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final SimpleItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, in-place rebinds from the diff swap content without a
        // cross-fade.
        animator.setSupportsChangeAnimations(false);
        contentView.setItemAnimator(animator);
        contentView.setLayoutManager(new GridLayoutManager(context, programColumnCount));
        // Every cell gets bottom spacing and left spacing, except cells in the first column. With
        // 3 columns, positions 0, 3 and 6 get a left offset of 0.
        contentView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacing;
                outRect.right = 0;
                outRect.bottom = spacing;
                outRect.top = 0;

                if (parent.getChildAdapterPosition(view) % programColumnCount == 0) {
                    outRect.left = 0;
                }
            }
        });

        // If program lists arrive faster than the main thread consumes them, only the newest is
        // kept.
        subscriptions.trackOn(observeNonNullFlat(ProgramSelectionModel::programInformation).onBackpressureLatest(), data -> { updateProgramList(programsAdapter, contentView, data); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        // A null selected index scrolls to the first program.
        subscriptions.trackOn(observeNonNullFlat(ProgramSelectionModel::getSelectedProgramIndex), selectedIndex -> { contentView.scrollToPosition(selectedIndex != null ? selectedIndex : 0); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        // The scroll-to-top runs only when the description text actually changes.
        subscriptions.trackOn(observeNonNullFlat(ProgramSelectionModel::getSelectedProgramDescription).distinctUntilChanged(), description -> { descriptionTextView.setText(description); descriptionContainerView.scrollTo(0, 0); }, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::showEnergyForecast).distinctUntilChanged(), this::toggleEnergyForecast, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getWaterForecast).distinctUntilChanged(), this::updateWater, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::getEnergyForecast).distinctUntilChanged(), this::updateEnergy, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::getEnergyForecastText).distinctUntilChanged(), this::updateEnergyText, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::getWaterForecastText).distinctUntilChanged(), this::updateWaterText, Schedulers.computation(), AndroidSchedulers.mainThread());
        return rootView;
    }

    /**
     * Fixed width from the mcp_programs_item_width dimension, read once in the constructor.
     */
    @Override
    public int getWidth() {
        return itemWidth;
    }

    @Override
    protected View createBaseView() {
        IconTextView view = new IconTextView(context);

        // Vertically centred when DeviceUtils.isEnabledByDefault is true; fully centred otherwise.
        view.setGravity(DeviceUtils.isEnabledByDefault(context) ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        view.setTextFont(R.style.font_body);
        view.setTwoLine(true);
        view.setEllipsize(true);

        // One colour serves for both the text and the icon tint, so icon and title always match.
        int iconColor = themeResources.getColorInt(R.attr.onSurfaceColor1);

        view.setTextColor(iconColor);

        subscriptions.trackOn(observeNonNullFlat(ProgramSelectionModel::getSimpleViewTitle), view::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(ProgramSelectionModel::getSimpleViewIcon), icon -> {
            view.setIcon(DrawableUtils.tintDrawable(icon, iconColor));
        }, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), view::setEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    /**
     * Holder whose item view is the IconTextView itself; the status font is set once when the
     * holder is created.
     */
    private class ProgramItemHolder extends RecyclerView.ViewHolder {

        public ProgramItemHolder(View itemView) {
            super(itemView);

            IconTextView textView = (IconTextView) itemView;

            textView.setTextFont(R.style.font_status);
        }

        public IconTextView getTextView() {
            return (IconTextView) itemView;
        }
    }
}
