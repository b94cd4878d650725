/*
 * Backs a RecyclerView list of ActivityTypeItem entries in which at most one row is checked at a
 * time. The shared selectedPosition field, where -1 means none, is changed by row clicks,
 * selectById and setItems. Each change calls notifyItemChanged on the old and new rows so that
 * onBindViewHolder redraws their checked state. getItemViewType returns a layout resource id that
 * onCreateViewHolder inflates directly.
 */
package com.quatato.app.ui.activitytype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quatato.R;
import com.quatato.android.infrastructure.server.entitys.ActivityTypeItem;
import com.quatato.app.ui.views.holders.ViewHolder;

import java.util.List;

/**
 * This is the adapter for a recycler view to display and select ActivityTypeItem's
 */
public final class ActivityTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<ActivityTypeItem> items;
    private final View.OnClickListener listener;
    /**
     * Index into items of the checked row, or -1. It is package-private, so code in the same
     * package can set it without notifying the list.
     */
    int selectedPosition = -1;

    public ActivityTypeAdapter(List<ActivityTypeItem> activityTypeItems, View.OnClickListener defaultListener) {
        this.items = activityTypeItems;
        listener = defaultListener;
    }

    @Nullable
    public ActivityTypeItem getSelectedItem() {
        return selectedPosition == -1 ?
                null :
                items.get(selectedPosition);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ActivityTypeItem item = items.get(position);
        holder.optionView.setText(item.getName());
        holder.optionView.setChecked(selectedPosition == position);
        // A new listener is bound for each row, with the position captured at bind time. It
        // updates the selection before forwarding the click to the shared listener.
        holder.optionView.setOnClickListener(new ItemClickListener(position, listener));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Scans items for the first one whose id equals id. An id that matches nothing clears the
     * selection to -1, while a null or empty id leaves the selection unchanged.
     */
    public void selectById(String id) {
        if (id == null || id.length() == 0) {
            return;
        }
        int prevSelected = selectedPosition;
        int newSelected = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                newSelected = i;
                break;
            }
        }
        selectedPosition = newSelected;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(prevSelected);
    }

    public void setItems(List<ActivityTypeItem> items) {
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.selectable_item;
    }

    private class ItemClickListener implements View.OnClickListener {
        private final int position;
        private final View.OnClickListener delegate;

        ItemClickListener(int position, View.OnClickListener delegate) {
            this.position = position;
            this.delegate = delegate;
        }

        @Override
        public void onClick(View view) {
            int prevSelected = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
            notifyItemChanged(prevSelected);
            delegate.onClick(view);
        }
    }
}
