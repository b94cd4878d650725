/*
 * Presents a multi-select enum model in two forms. The compact form is a centred IconTextView
 * showing the simple title and the enabled state. The extension form is a grid RecyclerView of the
 * enum values plus a description text. Each cell shows the value's label and is coloured by
 * whether getSelectedItems contains it, and a tap forwards the value to selectItem. The grid is
 * refreshed only by tracked streams, which replace local item and label copies on the main thread
 * and then rebind every cell.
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
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconTextView;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class McpEnumListItem extends BaseItem<McpEnumListDataSource> {
    public McpEnumListItem(Context context, ResourceHelper resourceHelper) {
        super(context, resourceHelper);

        // Sets the inherited position field; McpProgramsItem sets the same field to 1000.
        position = 950;
    }

    @Override
    protected View createContentView() {
        return createBaseView();
    }

    @Override
    protected View createExtensionView() {
        // Local copies owned by this extension view: the adapter reads them while binding, and
        // only the main-thread subscriptions below replace their contents. Binding and replacement
        // therefore happen on the same thread.
        final List<String> items = ListUtils.listOf();
        final Map<String, String> labels = MapUtils.mapOf();
        final int spacing = themeResources.getDimensionPixels(R.dimen.space_m);
        final int columns = themeResources.getIntegerResource(R.integer.mcp_enum_item_complex_columns);
        final View view = LayoutInflater.from(context).inflate(R.layout.mcp_enum_list_item_complex, null);
        final RecyclerView contentView = (RecyclerView) view.findViewById(R.id.mcp_enum_list_item_complex_content);
        final TextView descriptionView = (TextView) view.findViewById(R.id.mcp_enum_list_item_complex_description);
        final RecyclerView.Adapter adapter = new RecyclerView.Adapter<EnumItemHolder>() {
            // Selection goes through the model only. Cell colours change only after a subscribed
            // stream emits and the adapter is notified.
            private void onItemSelected(String item, View view) {
                model.get().selectItem(item);
            }

            @Override
            public void onBindViewHolder(EnumItemHolder holder, int position) {
                // If no label is mapped, the raw value is shown; for example an item "A" with no
                // entry in labels is displayed as "A".
                final String item = items.get(position);
                final String label = labels.get(item);
                final IconTextView textView = holder.getTextView();

                textView.setOneLine(true);
                textView.setEllipsize(true);
                textView.setText(label != null ? label : item);
                textView.setTag(position);
                textView.setOnClickListener((view) -> { onItemSelected(item, view); });
                // A cell uses primaryColor when the current selection contains its value, and
                // primaryColorDisabled otherwise. A null selection counts as nothing selected.
                textView.setTextColor(themeResources.getColorInt(
                        model.get().getSelectedItems() != null && model.get().getSelectedItems().contains(item) ? R.attr.primaryColor : R.attr.primaryColorDisabled));
            }

            @Override
            public EnumItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new EnumItemHolder(new IconTextView(context));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };

        // Set up layout of grid view.
        contentView.setAdapter(adapter);
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        contentView.setLayoutManager(new GridLayoutManager(context, columns));

        // Disable change animations.
        final SimpleItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        contentView.setItemAnimator(animator);

        // Every cell gets space_m on its right and bottom and none on its left or top, including
        // cells in the last column.
        contentView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.right = spacing;
                outRect.bottom = spacing;
                outRect.top = 0;
            }
        });

        // Use a binding to keep the list of adapter items up-to-date.
        subscriptions.trackOn(observeNonNullFlat(McpEnumListDataSource::getItems), data -> {
            items.clear();
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        // Use a binding to keep the list of labels up-to-date.
        subscriptions.trackOn(observeNonNullFlat(McpEnumListDataSource::getItemLabels), data -> {
            labels.clear();
            labels.putAll(data);
            adapter.notifyDataSetChanged();
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        // The emitted value is not used. Each emission only forces a rebind so the colours are
        // recomputed from getSelectedItems. The stream belongs to the model present when the view
        // is built.
        subscriptions.trackOn(model.get().getValue(), data -> {
            adapter.notifyDataSetChanged();
        }, Schedulers.computation(), AndroidSchedulers.mainThread());

        // Use a binding to keep the description up-to-date.
        subscriptions.trackOn(observeNonNull(McpItemModel::getDescription), descriptionView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    @Override
    protected View createBaseView() {
        final IconTextView view = new IconTextView(context);

        // Vertically centred when DeviceUtils.isEnabledByDefault is true; fully centred otherwise.
        view.setGravity(DeviceUtils.isEnabledByDefault(context) ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        view.setTextGravity(Gravity.CENTER);
        view.setTextFont(R.style.font_body);
        view.setTextColor(themeResources.getColorInt(R.attr.onSurfaceColor1));
        view.setFirstLineAligned(true);
        view.setTwoLine(true);
        view.setEllipsize(true);

        subscriptions.trackOn(observeNonNullFlat(McpEnumListDataSource::getSimpleViewTitle), view::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(observeNonNullFlat(McpItemModel::isUiEnabled), view::setEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());

        return view;
    }

    /**
     * Holder whose item view is the IconTextView itself; the status font is set once when the
     * holder is created, not on every bind.
     */
    private class EnumItemHolder extends RecyclerView.ViewHolder {
        public EnumItemHolder(View itemView) {
            super(itemView);

            final IconTextView textView = (IconTextView) itemView;

            textView.setTextFont(R.style.font_status);
        }

        public IconTextView getTextView() {
            return (IconTextView) itemView;
        }
    }
}
