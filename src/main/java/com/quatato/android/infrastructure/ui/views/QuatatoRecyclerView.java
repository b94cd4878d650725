/*
 * Shows a separate empty view in place of the list whenever the adapter is missing or has no
 * items. One observer is registered on the current adapter. Each insert, remove or full-change
 * notification recomputes which of the two views is visible, and so do setAdapter and
 * setEmptyView.
 */
package com.quatato.android.infrastructure.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class QuatatoRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * Kept as a single instance so the same object can be unregistered from the previous adapter.
     */
    final RecyclerView.AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateEmptyView();
        }
    };

    public QuatatoRecyclerView(Context context) {
        super(context);
    }

    public QuatatoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QuatatoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Without an empty view nothing is toggled. A null adapter counts as empty, so with no adapter
     * the list is GONE and the empty view VISIBLE.
     */
    void updateEmptyView() {
        if (null != emptyView) {
            boolean emptyViewVisible = null == getAdapter() || 0 == getAdapter().getItemCount();
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Read before super.setAdapter replaces it, so the observer can be detached from the old
        // adapter and that adapter stops driving visibility.
        Adapter<?> oldAdapter = getAdapter();
        super.setAdapter(adapter);
        if (null != oldAdapter) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (null != adapter) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }
}
