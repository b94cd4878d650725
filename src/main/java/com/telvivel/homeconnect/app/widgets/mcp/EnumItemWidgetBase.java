/*
 * Renders a picker item in three forms: a two-line text summary, an expanded grid of
 * icon-and-title cells with a description, and a compact Picker. Every view is driven by model
 * streams registered through subscriptions.trackOn, with work on the computation scheduler and
 * delivery on the main thread. User choices flow back through selectIndex on the current model. In
 * the grid, the titles list sets the cell count, while the icons list and a local selected-index
 * property are read at bind time. The subscriptions that replace those lists call the adapter's
 * notify methods so the cells redraw.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.Picker;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class EnumItemWidgetBase<T extends PickerViewModel> extends BaseItem<T> {

    public EnumItemWidgetBase(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);
    }

    /**
     * Recolors only the cells currently attached to the grid. A cell whose tag matches the
     * selected index gets the primary color and every other cell gets onSurfaceColor1, applied to
     * both the text and the tinted icon. Cells bound later pick up the selection in
     * onBindViewHolder instead.
     */
    private void updateIconSelection(RecyclerView grid, Integer selectedView) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            IconTextView child = (IconTextView) grid.getChildAt(i);
            boolean selected = selectedView == child.getTag();
            int color = themeResources.getColorInt(selected ? R.attr.primaryColor : R.attr.onSurfaceColor1);
            child.setTextColor(color);
            child.setIcon(DrawableUtils.tintDrawable(child.getIcon(), color));
            child.setSelected(selected);
        }
    }

    /**
     * Forwards a Picker choice to the current model, so model.get() must be non-null when the
     * listener fires.
     */
    private void onItemSelected(int index) {
        model.get().selectIndex(index);
    }

    @Override
    protected View createContentView() {
        TextView view = new TextView(context);

        // Vertical centering is used when isEnabledByDefault holds and full centering otherwise;
        // padding is applied below by a separate isDisabledByDefault check.
        if(DeviceUtils.isEnabledByDefault(context)) {
            view.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            view.setGravity(Gravity.CENTER);
        }

        view.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        TextViewCompat.setTextAppearance(view, R.style.font_body);
        view.setLines(2);
        view.setEllipsize(TextUtils.TruncateAt.END);

        final int padding = themeResources.getDimensionPixels(R.dimen.space_m);
        if(DeviceUtils.isDisabledByDefault(context)) {
            view.setPadding(padding, padding, padding, padding);
        }

        // A disabled item is drawn at half opacity rather than hidden.
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), enabled -> view.setAlpha(enabled ? 1f : 0.5f), Schedulers.computation(), AndroidSchedulers.mainThread());
        // The text stream gets an extra observeOn to the main thread before trackOn, on top of the
        // main-thread scheduler passed to trackOn.
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getText).observeOn(AndroidSchedulers.mainThread()),
                view::setText,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    protected View createExtensionView() {
        // inflate mcp_enum_item_complex layout and fill
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_enum_item_complex, null);

        RecyclerView mcpEnumItemContent = view.findViewById(R.id.mcp_enum_item_complex_content);

        LinearLayout descriptionContainer = view.findViewById(R.id.mcp_enum_item_complex_description_container);
        TextView description = view.findViewById(R.id.mcp_enum_item_complex_description);

        List<String> titles = new ArrayList<>();
        List<Drawable> icons = new ArrayList<>();

        final int spacing = themeResources.getDimensionPixels(R.dimen.space_m);
        final int columnCount = themeResources.getIntegerResource(R.integer.mcp_enum_item_complex_columns);

        // Local mirror of the model's selected index that starts at 0 until the model emits, so
        // onBindViewHolder can read the selection synchronously. The model is read through
        // model.get() here, so it must be set before this view is built.
        BaseProperty<Integer> selectedIndex = Value2.create(0);
        subscriptions.trackOn(model.get().getSelectedIndex(),
                selectedIndex::set,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // Adapter over the titles and icons lists held by this method; each cell's tag is its
        // position, which updateIconSelection compares with the selected index.
        RecyclerView.Adapter<EnumItemViewHolder> digitsAdapter = new RecyclerView.Adapter<EnumItemViewHolder>() {

            private void onItemClicked(int item, View ignored) {
                model.get().selectIndex(item);
            }

            @Override
            public void onBindViewHolder(@NonNull EnumItemViewHolder holder, final int position) {
                // Titles and icons are filled by separate subscriptions and may differ in length,
                // so a position past either list binds null for that part. With 4 titles and 2
                // icons, positions 2 and 3 show text without an icon.
                String title = position < titles.size() ? titles.get(position) : null;
                Drawable drawable = position < icons.size() ? icons.get(position) : null;

                IconTextView iconView = holder.getIconView();
                iconView.setIcon(drawable);
                iconView.setText(title);
                iconView.setTag(position);
                // The listener captures the bound position and sends it straight to selectIndex;
                // the colors change only when the model's new index arrives.
                iconView.setOnClickListener(view -> onItemClicked(position, view));

                boolean selected = selectedIndex.get() == position;
                int color = themeResources.getColorInt(selected ? R.attr.primaryColor : R.attr.onSurfaceColor1);
                iconView.setTextColor(color);
                iconView.setIcon(DrawableUtils.tintDrawable(iconView.getIcon(), color));
                iconView.setSelected(selected);
            }

            @Override
            public EnumItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new EnumItemViewHolder(new IconTextView(context));
            }

            @Override
            public int getItemCount() {
                // Only titles decide how many cells exist, so icons beyond the title count are
                // never shown.
                return titles.size();
            }
        };
        mcpEnumItemContent.setAdapter(digitsAdapter);
        mcpEnumItemContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Change animations are off so the frequent notifyDataSetChanged rebinds swap cells
        // without a cross-fade.
        SimpleItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mcpEnumItemContent.setItemAnimator(animator);
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
        mcpEnumItemContent.setLayoutManager(layoutManager);
        // Spacing goes only on the right and bottom of each cell. With a spacing of 16 px, every
        // cell, including those in the last column and last row, reserves 16 px on those two
        // sides.
        mcpEnumItemContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.bottom = outRect.right = spacing;
                outRect.top = 0;
            }
        });

        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getIcons),
                new_icons -> {
                    // When the new list is shorter, one removal is notified for each entry of the
                    // new list, counted back from the old end. An old size of 5 and a new size of
                    // 2 notify positions 4 and 3. A full notifyDataSetChanged follows in every
                    // case.
                    if (new_icons.size() < icons.size()) {
                        int max = new_icons.size();
                        for (int i = 0; i < max; ++i) {
                            digitsAdapter.notifyItemRemoved(icons.size() - 1 - i);
                        }
                    }
                    icons.clear();
                    icons.addAll(new_icons);
                    digitsAdapter.notifyDataSetChanged();
                },
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(m -> m.getOptions().observe()),
                new_titles -> {
                    // Same update pattern as the icons, applied to the titles, which also changes
                    // the grid's item count.
                    if (new_titles.size() < titles.size()) {
                        int max = new_titles.size();
                        for (int i = 0; i < max; ++i) {
                            digitsAdapter.notifyItemRemoved(titles.size() - 1 - i);
                        }
                    }
                    titles.clear();
                    titles.addAll(new_titles);
                    digitsAdapter.notifyDataSetChanged();
                },
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // A selection change recolors the existing cells in place instead of rebinding the
        // adapter.
        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getSelectedIndex),
                selected -> updateIconSelection(mcpEnumItemContent, selected),
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getSpannedText), spannable -> {
            // A null description hides its whole container, and any other value shows it.
            descriptionContainer.setVisibility(spannable == null ? View.GONE : View.VISIBLE);
            description.setText(spannable == null ? "" : spannable);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    protected View createBaseView() {
        // Compact form: the Picker lists the model's options, follows its enabled state and
        // selected index, and reports user choices through onItemSelected.
        Picker picker = new Picker(context);

        subscriptions.trackOn(observeNonNullFlat(m -> m.getOptions().observe()),
                picker::setItems,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                picker::setEnabled,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.trackOn(observeNonNullFlat(PickerViewModel::getSelectedIndex),
                picker::setSelectedIndex,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        picker.setOnSelectedIndexListener(selectedIndex -> {
            onItemSelected(selectedIndex);
        });

        return picker;
    }

    /**
     * Holder whose item view is an IconTextView; the status font is set once when the holder is
     * created, not on each bind.
     */
    private class EnumItemViewHolder extends RecyclerView.ViewHolder {

        public EnumItemViewHolder(View view) {
            super(view);
            IconTextView iconTextView = (IconTextView) view;
            iconTextView.setTextFont(R.style.font_status);
        }

        public IconTextView getIconView() {
            return (IconTextView) itemView;
        }
    }
}
