/*
 * Keeps a vertical list of ExplanationItemView rows in step with a list of
 * ContextMenuItemViewModel objects. setItemViewModels compares the new list with the previous one
 * by equals. Rows whose model is gone are removed, new models get a freshly created row at their
 * index, and existing rows are moved when their position changed. A LayoutTransition animates
 * these additions and removals.
 */
package com.telvivel.homeconnect.app.widgets;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel;

import java.util.List;

public class ExplanationItemsView extends LinearLayout {

    /**
     * Starts empty so the first setItemViewModels call treats every item as new.
     */
    private List<ContextMenuItemViewModel> items = ListUtils.listOf(new ContextMenuItemViewModel[0]);

    private final ResourceHelper resourceHelper = Bootstrapper.getInstance().getAssetReader();

    public ExplanationItemsView(Context context) {
        super(context);

        initLayout();
    }

    public ExplanationItemsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }

    public ExplanationItemsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
        setLayoutTransition(new LayoutTransition());
    }

    /**
     * Assumes every child is an ExplanationItemView with a non-null model, which holds as long as
     * children are only added by this method.
     */
    private void applyItemChanges(List<ContextMenuItemViewModel> oldItems, List<ContextMenuItemViewModel> currentItems) {

        // first remove items not anymore in the new list
        for (ContextMenuItemViewModel oldItemViewModel : oldItems) {
            if (!currentItems.contains(oldItemViewModel)) {
                for (int i = 0, viewCount = getChildCount(); i < viewCount; i++) {
                    ExplanationItemView child = (ExplanationItemView) getChildAt(i);

                    if (child.getViewModel().equals(oldItemViewModel)) {
                        removeView(child);
                        break;
                    }
                }
            }
        }

        // add or update items
        for (ContextMenuItemViewModel itemViewModel : currentItems) {

            // indexOf returns the first equal element, so equal duplicates share one target index.
            final int index = currentItems.indexOf(itemViewModel);

            ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Every row except the first gets a 16 dp top gap, converted to pixels by the resource
            // helper.
            if (index != 0) {
                ((MarginLayoutParams) lp).topMargin = resourceHelper.scaleToDensity(16);
            }

            if (!oldItems.contains(itemViewModel)) {
                final ExplanationItemView itemView = new ExplanationItemView(getContext());
                itemView.setViewModel(itemViewModel);

                addView(itemView, index, lp);
                continue;
            }

            for (int i = 0, viewCount = getChildCount(); i < viewCount; i++) {
                ExplanationItemView child = (ExplanationItemView) getChildAt(i);

                if (child.getViewModel().equals(itemViewModel)) {
                    // Example: old [A, B], new [C, A]. B is removed, C is inserted at 0, which
                    // pushes A to child 1; that already matches its new index, so A is not moved.
                    if (indexOfChild(child) == index) {
                        continue;
                    }

                    removeView(child);
                    addView(child, index, lp);
                }
            }
        }
    }

    public void setItemViewModels(List<ContextMenuItemViewModel> items) {
        applyItemChanges(this.items, items);
        this.items = items;
    }
}
