/*
 * Shows a vertical list of tappable filter rows, one per ValueControlViewModel, and highlights the
 * rows whose model id equals the chosen filter. setItems reconciles the rows with a new model
 * list: it drops stale rows, creates missing ones through addItem, and reorders the rest so that
 * row i shows model i. A click runs the model's action and writes its id to selectedFilter. The
 * setter of selectedFilter marks every row selected or not on the main thread and records the
 * matching row in selectedItem. Each row binds its title, enabled and visible streams to its
 * model, and derives its label color from its selected state, enabled state and accent color.
 */
package com.telvivel.homeconnect.app.widgets;

import com.telvivel.homeconnect.app.Bootstrapper;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ma.bindings.property.BaseProperty;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Vertical list of selectable filter items, one row per ValueControlViewModel; selectedFilter holds
 * the chosen filter value and drives each row's selected state.
 */
public class SettingsFilterSelectionView extends RelativeLayout {

    private final ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();

    /**
     * Rows in the same order as the children of itemContainer. setItems keeps index i of this list
     * and child i of the container on the same model, and selectFilter walks it to update
     * selection.
     */
    private final List<SettingsFilterSelectionItemView> itemViews = ListUtils.listOf(new SettingsFilterSelectionItemView[0]);
    private LinearLayout itemContainer;

    public SettingsFilterSelectionView(final Context context) {
        super(context);
        setup(context);
    }

    public SettingsFilterSelectionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public SettingsFilterSelectionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * All three constructors call this. The layout must be inflated into this view before
     * findViews can locate the container, and the LayoutTransition animates rows as setItems adds,
     * removes and moves them.
     */
    private void setup(final Context context) {
        inflate(context, R.layout.widgets_settings_filter_selection_view, this);
        setClipToPadding(false);
        setClipChildren(false);
        findViews();

        final LayoutTransition layoutTransition = new LayoutTransition();
        itemContainer.setLayoutTransition(layoutTransition);
    }

    private void findViews() {
        itemContainer = (LinearLayout) findViewById(R.id.widgets_settings_filter_selection_item_container);
    }

    /**
     * Reconciles the rows with models by equals on the model, and reuses existing rows so their
     * subscriptions and state are kept. Example: rows [B, C] and models [A, B, C]. Nothing is
     * removed; A is appended, giving [B, C, A], and moved to index 0; B and C already sit at 1 and
     * 2. selectedTextColor only reaches rows created in this call.
     */
    public void setItems(final List<ValueControlViewModel> models, final int selectedTextColor) {
        // Iterates over a copy because rows are removed from itemViews inside the loop. Each
        // removed row is unsubscribed from its model streams before it leaves the container.
        for (SettingsFilterSelectionItemView itemView : ListUtils.cloneToList(itemViews)) {
            if (!models.contains(itemView.getItemViewModel())) {
                itemView.unsubscribe();
                itemContainer.removeView(itemView);
                itemViews.remove(itemView);
            }
        }

        for (int i = 0; i < models.size(); i++) {
            final ValueControlViewModel model = models.get(i);
            // Rows are appended at the end by addItem and then moved to index i; every earlier
            // index already holds its model's row.
            if (!ListUtils.anyMatch(itemViews, itemView -> itemView.getItemViewModel().equals(model))) {
                addItem(model, selectedTextColor);
                final SettingsFilterSelectionItemView added = itemViews.remove(itemViews.size() - 1);
                itemViews.add(i, added);
                itemContainer.removeView(added);
                itemContainer.addView(added, i);
            } else {
                // move the existing view to the position of its model
                for (int j = 0; j < itemViews.size(); j++) {
                    final SettingsFilterSelectionItemView itemView = itemViews.get(j);
                    // Example: rows [A, B] and models [B, A]. At i = 0, B is found at j = 1 and
                    // moved to 0; at i = 1, A is already in place.
                    if (itemView.getItemViewModel().equals(model) && j != i) {
                        itemViews.remove(itemView);
                        itemViews.add(i, itemView);
                        itemContainer.removeView(itemView);
                        itemContainer.addView(itemView, i);
                    }
                }
            }
        }

        // Reapplies the current filter so that newly created rows get their selected state. While
        // no filter has been chosen the value is null and selectFilter does nothing.
        selectedFilter.set(selectedFilter.get());
    }

    /**
     * Appends a new row to both itemViews and the container, at full width and with the
     * control_height dimension as its height; setItems then moves it into its final index.
     */
    private void addItem(final ValueControlViewModel model, final int selectedTextColor) {
        SettingsFilterSelectionItemView itemView = new SettingsFilterSelectionItemView(getContext());
        itemView.setItemViewModel(model);
        itemView.setAccentColor(selectedTextColor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixels(R.dimen.control_height));

        // The model's optional action runs before the selection changes. Then the model's id
        // becomes the selected filter, which re-evaluates every row.
        itemView.setOnClickListener(view -> {
            final ValueControlViewModel viewModel = ((SettingsFilterSelectionItemView) view).getItemViewModel();
            if (viewModel.getAction() != null) {
                viewModel.getAction().call();
            }
            selectedFilter.set(viewModel.getId());
        });

        itemViews.add(itemView);
        itemContainer.addView(itemView, layoutParams);
    }

    protected class SettingsFilterSelectionItemView extends FrameLayout {

        private int accentColor;
        /**
         * Pressed-state color set by setAccentColor; it stays 0 until one of the three mapped
         * accent colors is given.
         */
        private int accentDarkColor;
        private int defaultTextColor;
        private int disabledTextColor;
        private TextView label;
        private ValueControlViewModel itemViewModel;
        /**
         * Combined subscription to the current model's streams. It is replaced on each
         * setItemViewModel call and released by unsubscribe.
         */
        private Subscription subscriptions;

        public SettingsFilterSelectionItemView(final Context context) {
            super(context);
            initView(context);
        }

        public SettingsFilterSelectionItemView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public SettingsFilterSelectionItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(final Context context) {
            inflate(context, R.layout.widgets_settings_filter_selection_item_view, this);
            setClipChildren(false);
            setClipToPadding(false);

            label = (TextView) findViewById(R.id.widgets_settings_filter_selection_label);

            defaultTextColor = resources.getColorDeprecated(R.color.blue3);
            disabledTextColor = resources.getColorDeprecated(R.color.blue3_50_percent);

            // pressed feedback: darker accent while touched, default color on release
            setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A selected row keeps its accent color while pressed; only unselected
                        // rows show the darker shade.
                        if (!isSelected()) {
                            label.setTextColor(accentDarkColor);
                        }
                        return false;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // On release, the click that follows sets the filter, and the posted
                        // setSelected call recomputes the color through updateTextColor.
                        label.setTextColor(defaultTextColor);
                        return false;
                    }
                }
                // Every case returns false, so the touch is not consumed and the view's own click
                // handling still reaches the listener set in addItem.
                return false;
            });
        }

        @Override
        public void setSelected(final boolean selected) {
            super.setSelected(selected);
            updateTextColor();
        }

        @Override
        public void setEnabled(final boolean enabled) {
            super.setEnabled(enabled);
            updateTextColor();
        }

        @Override
        public void setVisibility(final int visibility) {
            super.setVisibility(visibility);
            updateTextColor();
        }

        /**
         * Drops the previous model's subscriptions first, so a reused row stops reacting to its
         * old model. All three streams are observed on the Android main thread because they change
         * views.
         */
        public void setItemViewModel(final ValueControlViewModel itemViewModel) {
            this.itemViewModel = itemViewModel;

            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }

            final Subscription labelSubscription = itemViewModel.getTitle().distinctUntilChanged()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(labelText -> label.setText(labelText));

            // This stream has no distinctUntilChanged, so each emission, even a repeated value,
            // re-runs setEnabled and the color update.
            final Subscription enabled = itemViewModel.getEnabled()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(value -> {
                        setEnabled(value);
                        updateTextColor();
                    });

            final Subscription visibility = itemViewModel.getVisible().distinctUntilChanged()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(isVisible -> setVisibility(isVisible ? VISIBLE : GONE));

            subscriptions = new rx.subscriptions.CompositeSubscription(labelSubscription, enabled, visibility);
        }

        /**
         * Maps the three known accent colors to their dark variants for pressed feedback. Any
         * other color leaves accentDarkColor unchanged.
         */
        public void setAccentColor(final int accentColor) {
            this.accentColor = accentColor;

            if (accentColor == resources.getColorDeprecated(R.color.hc_blue)) {
                accentDarkColor = resources.getColorDeprecated(R.color.hc_blue_dark);
            } else if (accentColor == resources.getColorDeprecated(R.color.hc_green)) {
                accentDarkColor = resources.getColorDeprecated(R.color.hc_green_dark);
            } else if (accentColor == resources.getColorDeprecated(R.color.hc_orange)) {
                accentDarkColor = resources.getColorDeprecated(R.color.hc_orange_dark);
            }

            updateTextColor();
        }

        /**
         * Called by setItems when the row's model has left the list. It relies on setItemViewModel
         * having run, because that is where subscriptions is assigned.
         */
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }

        /**
         * A selected row uses the accent color whether it is enabled or not. An unselected row
         * uses blue3 when enabled and the 50 percent variant when disabled.
         */
        private void updateTextColor() {
            if (isEnabled()) {
                label.setTextColor(isSelected() ? accentColor : defaultTextColor);
            } else {
                label.setTextColor(isSelected() ? accentColor : disabledTextColor);
            }
        }

        public ValueControlViewModel getItemViewModel() {
            return itemViewModel;
        }
    }

    /**
     * Selected filter id, starting as null. Every write goes through selectFilter, which ignores
     * null, so once an id is set it can only be replaced by another id. Because observe() drops
     * repeats, the re-set in setItems does not notify observers again.
     */
    public final BaseProperty<String> selectedFilter = new ma.bindings.property.Value2<String>(null) {
        @Override
        public void set(final String filter) {
            selectFilter(filter);
        }

        public void selectFilter(final String filter) {
            if (filter == null) {
                return;
            }
            super.set(filter);

            // A row is selected when its model id equals filter. With an id that matches no model,
            // every row ends up unselected.
            for (SettingsFilterSelectionItemView itemView : itemViews) {
                final ValueControlViewModel viewModel = itemView.getItemViewModel();

                if (viewModel == null) {
                    continue;
                }

                final boolean selected = filter.equals(viewModel.getId());

                // view state is updated on the main thread
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Each row gets its own posted task. selectedItem is written only for a
                    // matching row, so it keeps the earlier row when nothing matches.
                    itemView.setSelected(selected);

                    if (selected) {
                        selectedItem.set(itemView);
                    }
                });
            }
        }

        @Override
        public Observable<String> observe() {
            // Observers see the value through distinctUntilChanged() on the stream.
            return super.observe().distinctUntilChanged();
        }
    };

    /**
     * Row last matched by selectFilter. set ignores null and the row already held, so only a real
     * change updates the stored value.
     */
    private final BaseProperty<SettingsFilterSelectionItemView> selectedItem = new ma.bindings.property.Value2<SettingsFilterSelectionItemView>() {
        @Override
        public void set(final SettingsFilterSelectionItemView filterSelectionItemView) {
            selectItem(filterSelectionItemView);
        }

        public void selectItem(final SettingsFilterSelectionItemView filterSelectionItemView) {
            if (filterSelectionItemView != null &&
                    !filterSelectionItemView.equals(get())) {
                super.set(filterSelectionItemView);
            }
        }
    };
}
