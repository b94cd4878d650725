/*
 * Renders a ListDialogModel as a vertical stack of checkable rows separated by dividers, reusing
 * views in place. Once attached, three model streams drive it: items resize and rebind the rows,
 * the selectable stream shows or removes a spinner, and the selected item moves the checkmark.
 * Clicks write into the model's selected-item property, which returns through the selection stream
 * to update the rows. On an item change, only the difference in row count is added or removed.
 */
package com.telvivel.homeconnect.app.control_dialogs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ListDialogModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SelectableItem;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.IconCheckedTextView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class ListControlDialogView<T, S extends ListDialogModel<T>> extends ControlDialogView<S> {

    /**
     * Holds every row, divider and spinner as direct children, in the order divider, item,
     * divider, item, ..., divider, with the spinner first when it is shown.
     */
    private LinearLayout listLayout;

    private final int itemHeight;
    private final int itemPadding;
    private final ColorStateList itemColors;

    private static final String LOADING_INDICATOR_TAG = "loading_indicator_tag";

    /**
     * Maps each item value to its current row so a selection value can find its view; it is
     * cleared and refilled on every item change, and being weak-keyed it drops entries whose keys
     * are no longer referenced.
     */
    private final Map<T, IconCheckedTextView> itemViews = new WeakHashMap<>();
    private final Object selectionLock = new Object();
    private final Object updateLock = new Object();
    private IconCheckedTextView selectedView;
    /**
     * Image subscriptions of the current rows, ended on each item change so streams for old items
     * stop updating reused rows; guarded by synchronizing on the list itself.
     */
    private final List<Subscription> itemSubscriptions = ListUtils.listOf();

    public ListControlDialogView(Context context, @NonNull ResourceHelper resources, @NonNull S model) {
        super(context, resources, model);

        itemHeight = resources.getDimensionPixels(R.dimen.control_height);
        itemPadding = resources.getDimensionPixels(R.dimen.space_m);
        itemColors = ContextCompat.getColorStateList(context, model.getTextColorRes());
    }

    @NonNull
    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup contentHolder) {
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(resources.getColorInt(R.attr.surfaceCellColor));
        contentFrame.setPadding(0, 0, 0, 0);

        return listLayout;
    }

    private void onItemsChanged(List<SelectableItem<T>> items) {
        synchronized (updateLock) {
            // The order matters. Old image subscriptions end first, then the value-to-row map is
            // emptied and the rows are resized and rebound. The current selection is applied again
            // last, because a value may now sit in a different row.
            clearSubscriptions();
            itemViews.clear();
            updateItemCount(items.size());
            bindItems(items);
            updateSelection(model.getSelectedItem().get());
        }
    }

    private void clearSubscriptions() {
        synchronized (itemSubscriptions) {
            for (Subscription subscription : itemSubscriptions) {
                subscription.unsubscribe();
            }
            itemSubscriptions.clear();
        }
    }

    private void bindItems(List<SelectableItem<T>> items) {
        for (int i = 0; i < items.size(); i++) {
            // Item i follows a leading divider and i item-divider pairs; with three items the
            // children are divider, item0, divider, item1, divider, item2, divider, so item 2 is
            // at 1 + 2*2 = 5.
            int viewIndex = 1 /* first item view */ + i * 2 /* divider views */;
            boolean loadingIndicatorPresent = listLayout.findViewWithTag(LOADING_INDICATOR_TAG) != null;
            viewIndex += loadingIndicatorPresent ? 1 : 0;
            View itemView = listLayout.getChildAt(viewIndex);
            if (itemView instanceof IconCheckedTextView) {
                bindItemView((IconCheckedTextView) itemView, items.get(i));
            }
        }
    }

    private void bindItemView(IconCheckedTextView itemView, SelectableItem<T> item) {

        // Remember view
        itemViews.put(item.getValue(), itemView);

        itemView.setText(item.getText());

        // Item click -> selected value changed
        itemView.setOnClickListener(view -> onItemClick(item, view));

        // Item image
        if (item.getImage() != null) {
            // Tracked so that clearSubscriptions can end it on the next item change.
            synchronized (itemSubscriptions) {
                itemSubscriptions.add(subscriptions.track(item.getImage(), itemView::setIcon));
            }
        }

    }

    private void onItemClick(SelectableItem<T> item, View view) {
        // In multi-select mode, clicking an already selected row clears the selection to null;
        // otherwise the clicked value becomes the selection.
        if(model.isMultiSelect() && view.isSelected()) {
            model.getSelectedItem().set(null);
        }
        else {
            model.getSelectedItem().set(item.getValue());
        }
    }

    private void onLoadingChanged(Boolean isLoading) {
        synchronized (updateLock) {
            setLoading(isLoading);
        }
    }

    private void setLoading(boolean loading) {
        // Showing the spinner removes every row and divider, leaving the spinner as the only child
        // at index 0; hiding it removes only the spinner, and rows are rebuilt only by a later
        // item update.
        if (loading) {
            listLayout.removeAllViews();

            ProgressBar progressBar = new ProgressBar(new ContextThemeWrapper(getContext(), R.style.HCProgressBarSpinner), null, 0);
            progressBar.setTag(LOADING_INDICATOR_TAG);
            listLayout.addView(progressBar);
        }
        else {
            View loadingIndicator = listLayout.findViewWithTag(LOADING_INDICATOR_TAG);
            listLayout.removeView(loadingIndicator);
        }
    }

    private void updateSelection(T selection) {
        synchronized (selectionLock) {
            if (selectedView != null) {
                selectedView.setChecked(false);
                selectedView.setSelected(false);
                selectedView.setCheckMarkDrawable(null);
            }

            // A null or unknown value finds no row, so after the reset nothing is checked.
            selectedView = itemViews.get(selection);
            if (selectedView != null) {
                selectedView.setChecked(true);
                selectedView.setSelected(true);
                selectedView.setCheckMarkDrawable(resources.getDrawableById(R.drawable.check_box_selector_dark));
            }
        }
    }

    private void updateItemCount(int itemCount) {

        // The spinner is left out of the count, and offset moves the removal indices past it.
        boolean showsLoadingIndicator = listLayout.findViewWithTag(LOADING_INDICATOR_TAG) != null;
        int offset = showsLoadingIndicator ? 1 : 0;
        int childCountWithoutLoadingIndicator = (showsLoadingIndicator ? listLayout.getChildCount() - 1 : listLayout.getChildCount());
        // A non-empty list needs 2n+1 children, with dividers before, between and after the rows;
        // an empty list needs none.
        int childCountForItemCount = itemCount == 0 ? 0 : itemCount * 2 + 1;

        int lastItemIndex = childCountWithoutLoadingIndicator - 1;
        // With 0 children, lastItemIndex is -1 and integer division gives 0 items; with 7
        // children, it is 6, giving 3 items.
        int currentItemCount = lastItemIndex / 2;

        // Adjust item count views
        if (currentItemCount < itemCount) {

            if (currentItemCount == 0) {
                View divider = createDivider(0);
                listLayout.addView(divider);
            }
            else {
                // When growing a non-empty list, the trailing full-width divider is swapped for an
                // inset one, because a new row now follows it.
                listLayout.removeViewAt(offset + lastItemIndex);

                View divider = createDivider(itemPadding);
                listLayout.addView(divider);
            }

            for (int i = currentItemCount; i < itemCount; i++) {

                IconCheckedTextView itemView = createItemView();
                listLayout.addView(itemView);

                // Only the new last row gets a full-width divider after it; growing from 3 to 5
                // rows ends with 11 children.
                View divider = createDivider(i == itemCount - 1 ? 0 : itemPadding);
                listLayout.addView(divider);
            }
        }
        else if (itemCount < currentItemCount) {

            // Shrinking removes views from the divider after the last kept row up to, but not
            // including, the trailing divider. For example, going from 3 rows to 1 removes 4 views
            // from index 2, leaving divider, item0 and the old last divider. Going to 0 rows
            // removes every child past the spinner.
            int removeFromIndex = offset + (itemCount == 0 ? 0 : childCountForItemCount - 1);
            int removeCount = childCountWithoutLoadingIndicator - childCountForItemCount;

            listLayout.removeViews(removeFromIndex, removeCount);
        }
    }

    private View createDivider(int startMargin) {
        View divider = new View(getContext());
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixels(R.dimen.standard_divider_height));
        dividerLp.setMargins(startMargin, 0, 0, 0);
        divider.setLayoutParams(dividerLp);
        divider.setBackgroundColor(resources.getColorInt(R.attr.onSurfaceColor3));
        return divider;
    }

    @NonNull
    private IconCheckedTextView createItemView() {
        IconCheckedTextView itemView = new IconCheckedTextView(getContext());
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        itemView.setPadding(itemPadding, 0, itemPadding, 0);
        itemView.setClickable(true);
        itemView.setColor(itemColors);
        itemView.setFocusable(true);
        itemView.setTextGravity(Gravity.CENTER_VERTICAL);
        itemView.setLayoutParams(itemLp);
        return itemView;
    }

    /**
     * Bindings are made on attach, so items, loading and selection only update while the view is
     * in a window; work runs on computation and results on AndroidSchedulers.mainThread().
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Model -> items
        subscriptions.trackOn(model.getItems(),
                this::onItemsChanged,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // Model -> loading
        subscriptions.trackOn(model.getSelectable(),
                this::onLoadingChanged,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // Model -> selection
        subscriptions.trackOn(model.getSelectedItem().observe(),
                this::updateSelection,
                Schedulers.computation(), AndroidSchedulers.mainThread());
    }
}
