/*
 * Shows a cleaning-area picker: a compact two-line text view whose title and enabled state follow
 * the AreaItemModel, plus an expanded grid of area buttons. The grid adapter reads a local list
 * that the model's getAreas stream replaces, and it redraws on each emission of getValue so the
 * highlight follows the model's selected areas. A tap on an area passes that area's groupId to
 * setSelectedArea on the current model. Each stream is registered with the shared subscriptions
 * helper along with the computation and main-thread schedulers.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AreaSelectorItem extends BaseItem<AreaItemModel> {
    public AreaSelectorItem(Context context, ResourceHelper resources) {
        super(context, resources);
        position = 998;
    }

    @Override
    protected View createContentView() {
        // The content view is a new copy of the compact base view, with its own title and enabled
        // bindings.
        return createBaseView();
    }

    @Override
    protected View createExtensionView() {
        // Backing list for the adapter; only the getAreas callback below changes it, clearing and
        // refilling it before notifying the adapter.
        final List<Area> areas = ListUtils.listOf(new Area[0]);
        final int spacing = themeResources.getDimensionPixels(R.dimen.space_m);

        // The grid's column count comes from an integer resource, so it can differ per screen
        // configuration.
        int columns = themeResources.getIntegerResource(R.integer.mcp_area_list_item_complex_columns);

        View complexView = LayoutInflater.from(context).inflate(R.layout.mcp_area_list_item_complex, null);

        RecyclerView areaList = (RecyclerView) complexView.findViewById(R.id.mcp_area_list_item_complex_content);
        TextView description = (TextView) complexView.findViewById(R.id.mcp_area_list_item_complex_description);

        RecyclerView.Adapter adapter = new RecyclerView.Adapter<AreaViewHolder>() {
            @Override
            public int getItemCount() {
                return areas.size();
            }

            @Override
            public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is a plain IconTextView; the holder constructor sets its status font.
                return new AreaViewHolder(new IconTextView(context));
            }

            @Override
            public void onBindViewHolder(AreaViewHolder holder, int position) {
                final Area item = areas.get(position);
                final IconTextView itemView = holder.getIconTextView();
                // Each bind replaces the row's subscription to an area name, so a rebound row no
                // longer receives updates for its earlier item.
                subscriptions.unbind(holder.nameSubscription);
                holder.nameSubscription = subscriptions.trackOn(item.name.observe(),
                        itemView::setText,
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread());
                itemView.setTag(position);
                itemView.setOnClickListener(v -> onAreaClicked(item, v));
                // An area counts as selected only when the model has a non-null selection that
                // contains its groupId; selected rows use primaryColor and the rest
                // primaryColorDisabled. Example: a selection of {3} marks the row whose groupId is
                // 3 and greys the others.
                boolean isSelected = model.get().getSelectedAreas() != null
                        && model.get().getSelectedAreas().contains(item.groupId.get());
                itemView.setTextColor(themeResources.getColorInt(isSelected ? R.attr.primaryColor : R.attr.primaryColorDisabled));
                itemView.setSelected(isSelected);
            }

            private void onAreaClicked(Area item, View v) {
                // No row is restyled here; rows are restyled on the next notifyDataSetChanged,
                // which the getAreas and getValue streams trigger.
                model.get().setSelectedArea(item.groupId.get());
            }

            @Override
            public long getItemId(int position) {
                // Ids are the row positions, which matches the stable-ids flag set below.
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so RecyclerView reuses a holder only for the
                // same position it was built for.
                return position;
            }

        };
        adapter.setHasStableIds(true);
        areaList.setAdapter(adapter);
        areaList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        areaList.setLayoutManager(new GridLayoutManager(context, columns));
        // With change animations off, notifyDataSetChanged redraws rows in place instead of
        // cross-fading between old and new holders.
        SimpleItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        areaList.setItemAnimator(animator);
        areaList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets space_m pixels to its right and below it, and none above or to
                // its left; with two columns, for example, that leaves one gap between them and
                // one trailing gap after the second.
                outRect.top = 0;
                outRect.right = outRect.bottom = spacing;
                outRect.left = 0;
            }
        });
        // The list contents are replaced in place so the adapter keeps reading the same list; a
        // full refresh is needed because no per-item change is reported.
        subscriptions.trackOn(model.get().getAreas(),
                newAreas -> {
                    areas.clear();
                    areas.addAll(newAreas);
                    adapter.notifyDataSetChanged();
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        // The emitted value itself is ignored; any emission rebinds all rows so their selection
        // colours are recomputed.
        subscriptions.trackOn(model.get().getValue(),
                v -> adapter.notifyDataSetChanged(),
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNull(McpItemModel::getDescription),
                description::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        return complexView;
    }

    @Override
    protected View createBaseView() {
        IconTextView textView = new IconTextView(context);
        // Gravity is CENTER_VERTICAL when DeviceUtils.isEnabledByDefault returns true and CENTER
        // otherwise.
        textView.setGravity(DeviceUtils.isEnabledByDefault(context) ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        textView.setTextGravity(Gravity.CENTER);
        textView.setTextColor(themeResources.getColorInt(R.attr.onBackgroundColor1));
        textView.setTextFont(R.style.font_body);
        textView.setFirstLineAligned(true);
        textView.setTwoLine(true);
        textView.setEllipsize(true);
        subscriptions.trackOn(observeNonNullFlat(AreaItemModel::getSimpleViewTitle),
                textView::setText,
                Schedulers.computation(),
                AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled),
                textView::setEnabled,
                Schedulers.computation(), AndroidSchedulers.mainThread());
        return textView;
    }

    private class AreaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Name subscription of the area currently bound to this row, kept so the next bind can
         * unbind it.
         */
        private Subscription nameSubscription;

        public AreaViewHolder(View itemView) {
            super(itemView);
            ((IconTextView) itemView).setTextFont(R.style.font_status);
        }

        public IconTextView getIconTextView() {
            return (IconTextView) itemView;
        }
    }
}
