/*
 * Builds and manages the views of a multi-control panel from its list-item view models: a primary
 * programs item, a secondary command-grid item, and a row of further items. Each view is made by
 * createItemView, then bindItem subscribes it to its model's enabled and available streams and
 * stores the subscription as the view's tag, which the unsubscribe helpers and clearAll later
 * release. Selection state (selectedItem plus selectedIdentifier) is shared by select, deselect
 * and the click handlers, and every change is reported to the DataListener. On devices where
 * DeviceUtils.isDisabledByDefault holds, expandable items also get an expand container whose
 * height is animated open on selection and closed for the others. Each of setPrimaryItem,
 * setSecondaryItem and replaceItems ends by reapplying the stored selection, so a reload keeps the
 * selected identifier.
 */
package com.telvivel.homeconnect.app.commandvalidation.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ViewUtils;
import com.telvivel.homeconnect.app.widgets.alertview.DataListener;
import com.telvivel.homeconnect.app.widgets.buttons.MultiControlPanelButton;
import com.telvivel.homeconnect.app.widgets.mcp.BaseItem;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem;
import com.telvivel.homeconnect.app.widgets.mcp.ListItem;
import com.telvivel.homeconnect.app.widgets.mcp.McpProgramsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

/**
 * Controller class which maps between the logical "items" such as {@link BaseItem}
 * or {@link ListItem} and their actual associated view.
 * This controller manages everything from presenting the items, to
 * selecting one of them (on the UI level) and removing unused resources.
 */
public class ControlPanelController {

    /**
     * Tag put on the expand arrow in createItemView so applyEnabledState can find it with
     * findViewWithTag; both sides use the same boxed Integer, which findViewWithTag compares with
     * equals.
     */
    private static final int EXPAND_INDICATOR_TAG = 42;

    private DataListener listener;
    /**
     * Kept index-aligned with itemContainers: the view at position i in itemContainers belongs to
     * the item at position i here, which findViewForIdentifier relies on.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Set and cleared together with selectedIdentifier; null means nothing is selected, and
     * deselect does nothing then.
     */
    private ListItem selectedItem = null;

    private McpProgramsItem primaryItem = null;
    private CommandGridItem secondaryItem = null;

    private View primaryView;
    private View secondaryView;
    private String selectedIdentifier = null;

    /**
     * One animator shared by all items, so each use cancels it and swaps its update listener
     * before starting; only one expand or collapse runs at a time.
     */
    @NonNull
    private final ValueAnimator heightAnimator = new ValueAnimator();
    // Expand containers of expandable items, keyed by item identifier
    @NonNull
    private final Map<String, View> itemViews = new HashMap<>();

    /**
     * Views returned by createLayoutForItem for the current items, each carrying its binding
     * subscription as its tag until unsubscribeItems releases it.
     */
    private final List<View> itemContainers = ListUtils.listOf(new View[0]);

    @NonNull
    protected final ResourceHelper resources;
    @NonNull
    private final Context context;

    public ControlPanelController(@NonNull Context context) {
        // Uses the Bootstrapper's asset reader as the ResourceHelper for dimensions, colors and
        // drawables.
        this(context, Bootstrapper.getInstance().getAssetReader());
    }

    public ControlPanelController(@NonNull Context context, @NonNull ResourceHelper resources) {
        this.resources = resources;
        this.context = context;
    }

    /**
     * Releases the bindings of all three view groups, but keeps the items, views and selection, so
     * a later reselect still finds them.
     */
    public void clearAll() {
        unsubscribePrimary();
        unsubscribeItems();
        unsubscribeSecondary();
    }

    private void unsubscribeSecondary() {
        if (secondaryView != null) {
            Object tag = secondaryView.getTag();
            // The tag is whatever bindItem stored, a CompositeSubscription; any other non-null tag
            // here would fail the cast.
            if (tag != null) {
                ((Subscription) tag).unsubscribe();
                secondaryView.setTag(null);
            }
        }
    }

    private void unsubscribeItems() {
        for (View view : itemContainers) {
            // clean up binding subscriptions
            if (view.getTag() != null) {
                ((Subscription) view.getTag()).unsubscribe();
                // Clearing the tag keeps a second call from unsubscribing again and lets the check
                // above skip this view.
                view.setTag(null);
            }
        }
    }

    private void unsubscribePrimary() {
        //do subscription cleanup
        if (primaryView != null) {
            if (primaryView.getTag() != null) {
                ((Subscription) primaryView.getTag()).unsubscribe();
                // Must run while primaryView still points at the old view, which is why
                // setPrimaryItem calls this before reassigning it.
                primaryView.setTag(null);
            }
        }
    }

    /**
     * Binds the enabled and available state of the item to the view and, for expandable items,
     * sets a click listener. The subscriptions are stored as the view's tag.
     */
    private void bindItem(@NonNull View view, @NonNull final ListItem<?> viewModel) {
        // Both subscriptions go into one CompositeSubscription so a single unsubscribe on the tag
        // stops enabled and available updates together.
        CompositeSubscription binding = Subscriptions.from(
                viewModel.isEnabled().subscribe((enabled) -> applyEnabledState(view, viewModel, enabled)),
                viewModel.isAvailable().subscribe((available) -> applyAvailableState(view, viewModel, available)));

        // Only items that fill the width react to clicks, so only they can be selected or
        // deselected by tapping.
        if (viewModel.isFillingWidth()) {
            view.setOnClickListener(v -> onItemClicked(view, viewModel, v));
        }

        view.setTag(binding);
    }

    /**
     * Sizes expand containers only in the isDisabledByDefault mode; otherwise it does nothing. The
     * container for identifier goes to the item height plus scaleToDensity(2), or to 0 when show
     * is false, and every other container in the primary item and the items is forced to 0, so at
     * most one stays open. For example, if the dimension is 144 px and scaleToDensity(2) yields 6
     * px, showing runs 0 to 150 px over 300 ms. The secondary item is not in that loop.
     */
    private void animateItemHeights(@Nullable String identifier, boolean show, boolean animate) {
        //Need to update spacing for items
        if (DeviceUtils.isDisabledByDefault(context)) {
            if (identifier != null) {
                View itemView = itemViews.get(identifier);
                if (itemView != null) {
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();
                    int itemHeight = resources.getDimensionPixels(R.dimen.mcp_item_height)
                            + resources.scaleToDensity(2);
                    int fromHeight = show ? 0 : itemHeight;
                    int toHeight = show ? itemHeight : 0;
                    if (animate) {
                        // The start height is written before the animator runs so the first frame
                        // does not show the previous height.
                        params.height = show ? 0 : itemHeight;
                        heightAnimator.cancel();
                        heightAnimator.setIntValues(fromHeight, toHeight);
                        heightAnimator.setDuration(300L);
                        // Dropping the old listener keeps an earlier item's view from being
                        // resized by this animation.
                        heightAnimator.removeAllUpdateListeners();
                        heightAnimator.addUpdateListener(animation -> {
                            params.height = (int) animation.getAnimatedValue();
                            itemView.setLayoutParams(params);
                        });
                        heightAnimator.start();
                    } else {
                        // Cancelling here stops a running animation from overwriting the height
                        // that is set directly below.
                        heightAnimator.cancel();
                        heightAnimator.removeAllUpdateListeners();
                        params.height = toHeight;
                    }

                    itemView.setLayoutParams(params);
                }
            }

            // Null identifiers (from deselect) skip the block above but still reach this loop,
            // which then collapses every container.
            final List<ListItem> allItems = ListUtils.listOf(new ListItem[0]);
            if (primaryItem != null) {
                allItems.add(primaryItem);
            }
            if (items != null) {
                allItems.addAll(items);
            }
            for (ListItem item : allItems) {
                String itemId = item.getIdentifier();
                // TextUtils.equals treats two nulls as equal, so an item without an identifier is
                // not collapsed when identifier is null.
                if (!TextUtils.equals(itemId, identifier)) {
                    View itemView = itemViews.get(itemId);
                    if (itemView != null) {
                        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = 0;
                            itemView.requestLayout();
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the container that shows an item's expanded view, with a separator and a close
     * indicator. Clicking the container deselects the item.
     *
     * @return The newly created container.
     */
    @NonNull
    private ViewGroup createExpandContainer(@NonNull View itemView) {
        // The container wraps itemView so it appears with a top border, a one-pixel-density
        // separator and a close indicator in the right corner.
        RelativeLayout container = new RelativeLayout(context);
        RelativeLayout.LayoutParams params;

        FrameLayout itemContainer = new FrameLayout(context);
        ImageView closeIndicator = new ImageView(context);
        View separator = new View(context);

        //set the background for the container, with a border
        container.setBackgroundResource(R.drawable.widget_multi_control_panel_active_background);
        container.setPadding(0, resources.scaleToDensity(1), 0, 0);

        //add the separator, a thin line across the top of the container
        separator.setBackgroundColor(resources.getColorInt(R.attr.onBackgroundColor3));
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.scaleToDensity(1));
        params.leftMargin = resources.getDimensionPixels(R.dimen.space_s);
        params.rightMargin = resources.getDimensionPixels(R.dimen.space_s);
        container.addView(separator, params);

        //add the indicator. an image, overlapping the border on the top right corner
        closeIndicator.setImageDrawable(resources.getDrawableById(R.drawable.button_close_indicator_enabled));
        closeIndicator.setRotation(180f);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative margin of one density pixel lifts the indicator onto the container's top
        // padding line so it overlaps the border.
        params.topMargin = -resources.scaleToDensity(1);
        params.rightMargin = resources.getDimensionPixels(R.dimen.space_s);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(closeIndicator, params);

        //add the actual content view
        itemContainer.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixels(R.dimen.mcp_item_height) + resources.scaleToDensity(2));
        // The content frame itself fills the container; the item view inside is given the same
        // height that animateItemHeights opens to, so the opened container fits it exactly.
        container.addView(itemContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        //set the onclick listener for the container.
        container.setOnClickListener(this::onContainerClicked);

        return container;
    }

    private void applyEnabledState(@NonNull View rootView, @NonNull ListItem viewModel,
            @NonNull Boolean enabled) {
        rootView.setBackgroundColor(resources.getColorInt(R.attr.backgroundColor));

        // Only the arrow made in createItemView carries this tag, so the lookup returns null for
        // items without an arrow, and the hide step is skipped.
        View closeIndicator = rootView.findViewWithTag(EXPAND_INDICATOR_TAG);
        if (closeIndicator != null) {
            closeIndicator.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }

        rootView.setEnabled(enabled);

        // A selected item that becomes disabled loses the selection, and the listener gets
        // onDataCleared through deselect.
        if (!enabled && getSelectedItem() == viewModel) {
            deselect();
        }
    }

    private void applyAvailableState(
            @NonNull View rootView,
            @NonNull ListItem viewModel,
            @NonNull Boolean available) {
        rootView.setVisibility(available ? View.VISIBLE : View.GONE);

        // Captured before a possible deselect, so the layout request below still reaches the item
        // that was just deselected and lets it resize.
        ListItem selectedItem = getSelectedItem();
        //If we become unavailable, be sure to reset the selection
        if (!available && viewModel == selectedItem) {
            deselect();
        }

        if (selectedItem != null) {
            requestItemLayout(selectedItem);
        }
    }

    /**
     * Handles a click on an item: selects it, or deselects it when it is already selected.
     *
     * @param rootView      the view of the item.
     * @param viewModelItem the associated ListItem view model.
     * @param view          the clicked view.
     */
    private void onItemClicked(
            @NonNull View rootView,
            @NonNull ListItem viewModelItem,
            @SuppressWarnings("unused") View view) {
        //Only enabled items react to clicks
        if (rootView.isEnabled()) {
            // Compared by reference: a click on a different model with the same identifier still
            // calls select, while a second click on the same model toggles it off.
            if (selectedItem != viewModelItem) {
                select(viewModelItem.getIdentifier());
            } else {
                deselect();
            }
        }
    }

    private void onContainerClicked(@SuppressWarnings("unused") View v) {
        deselect();
    }

    @NonNull
    private View createLayoutForItem(@NonNull ListItem item) {
        View newView = createItemView(item);
        int height = resources.getDimensionPixels(R.dimen.mcp_item_height);
        // A width of MATCH_PARENT becomes 0 with weight 1, so such items share the row's leftover
        // space; with one 100 px item and two MATCH_PARENT items, the two split whatever remains
        // after the 100 px equally.
        int width = (item.getWidth() == LinearLayout.LayoutParams.MATCH_PARENT ? 0 : item.getWidth());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        //items with a width of MATCH_PARENT share the remaining space
        if (item.getWidth() == LinearLayout.LayoutParams.MATCH_PARENT) {
            params.weight = 1.0f;
        }
        newView.setLayoutParams(params);

        return newView;
    }

    @NonNull
    private View createItemView(@NonNull ListItem model) {
        // This flag picks one of three view shapes: a wrapper with an expand container, a
        // MultiControlPanelButton around the content view for full-width items, or the bare
        // content view.
        boolean isExtraOldSchool = DeviceUtils.isDisabledByDefault(context);
        View view;
        //detach both views of the item from any previous parent
        view = model.getBaseView();
        // A view can have only one parent and addView fails on a view that still has one, so both
        // the base and content views are detached before being reused after a reload.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        View expandView = model.getContentView();
        ViewParent expandParent = expandView.getParent();
        if (expandParent instanceof ViewGroup) {
            ((ViewGroup) expandParent).removeView(expandView);
        }

        if (isExtraOldSchool) {
            //In this mode the item view is shown with the expanded view in a container below it
            RelativeLayout itemView = new RelativeLayout(context);
            // A generated id gives the wrapper an id of its own; a non-zero layout identifier
            // below replaces it.
            itemView.setId(ViewUtils.generateViewId());
            itemView.setClickable(true);
            itemView.setClipChildren(false);

            if (model.isFillingWidth()) {
                ImageView arrowView = new ImageView(context);
                arrowView.setTag(EXPAND_INDICATOR_TAG);
                arrowView.setImageDrawable(resources.getDrawableById(R.drawable.button_expand_indicator_enabled));
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                itemView.addView(arrowView, params);
            }

            itemView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            if (model.isFillingWidth()) {
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0); // height is handled separately.
                // The expand container starts at height 0 and is shifted up by scaleToDensity(2);
                // animateItemHeights later sets its real height.
                params.topMargin = -resources.scaleToDensity(2);
                ViewGroup expandContainer = createExpandContainer(expandView);
                itemView.addView(expandContainer, params);
                // Registers the container under the item's identifier so animateItemHeights can
                // size it; items that do not fill the width have no entry.
                itemViews.put(model.getIdentifier(), expandContainer);
            }

            view = itemView;
        } else if (model.isFillingWidth()) {
            MultiControlPanelButton button = new MultiControlPanelButton(context);
            button.addContentView(expandView);
            view = button;
        } else {
            view = expandView;
        }

        // A layout identifier of 0 means none is set, so the view keeps the id it already has.
        if (model.getLayoutIdentifier() != 0) {
            view.setId(model.getLayoutIdentifier());
        }

        return view;
    }

    @Nullable
    private View findViewForIdentifier(@Nullable String identifier) {
        View result = null;
        // Null or empty identifiers match nothing and give null. The primary item is checked
        // first, then the secondary item, then the list; with duplicate identifiers the first
        // match wins.
        if (!TextUtils.isEmpty(identifier)) {
            if (primaryItem != null && TextUtils.equals(primaryItem.getIdentifier(), identifier)) {
                result = primaryView;
            } else if (secondaryItem != null && TextUtils.equals(secondaryItem.getIdentifier(), identifier)) {
                result = secondaryView;
            } else if (items != null && !items.isEmpty()) {
                // Snapshots of both lists are taken so the search runs over fixed copies; the
                // index guard covers a snapshot of views that is shorter than the snapshot of
                // items.
                List<ListItem> localItems = ListUtils.cloneToList(items);
                List<View> localNodes = ListUtils.cloneToList(itemContainers);
                for (int i = 0; i < localItems.size(); i++) {
                    ListItem tmpModel = localItems.get(i);
                    if (TextUtils.equals(tmpModel.getIdentifier(), identifier) && i < localNodes.size()) {
                        result = localNodes.get(i);
                        break;
                    }
                }
            }
        }
        return result;
    }

    private void requestItemLayout(@Nullable ListItem item) {
        if (item != null) {
            View view = findViewForIdentifier(item.getIdentifier());
            if (view != null) {
                view.requestLayout();
            }
        }
    }

    private void reselectCurrent() {
        // With a stored identifier the selection is looked up again among the new models; select
        // clears it if no model matches any more.
        if (selectedIdentifier != null) {
            select(selectedIdentifier);
        } else {
            deselect();
        }
    }

    @Nullable
    public View setPrimaryItem(@Nullable McpProgramsItem primaryItem) {
        if (this.primaryItem != null) {
            // The old entry is removed first; when the new item has the same identifier,
            // createItemView adds its container again under that key.
            itemViews.remove(this.primaryItem.getIdentifier());
        }
        // A null argument returns here, so the current primaryItem, primaryView and binding are
        // left unchanged.
        if (primaryItem == null) {
            return null;
        }

        View view = createItemView(primaryItem);
        int height = resources.getDimensionPixels(R.dimen.mcp_item_height);
        int width = (primaryItem.getWidth() == LinearLayout.LayoutParams.MATCH_PARENT ? 0 : primaryItem.getWidth());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        view.setLayoutParams(params);

        // Runs after the new view is built but before primaryView is replaced, so the old view's
        // subscription is the one released.
        unsubscribePrimary();
        bindItem(view, primaryItem);
        this.primaryItem = primaryItem;
        this.primaryView = view;

        //pre select on load in case we had a selection before and all the items are being reloaded
        reselectCurrent();
        return primaryView;
    }

    public void select(@NonNull String identifier) {
        ListItem item;
        // Looks at the primary item first and then the list; the secondary item is never searched,
        // so selecting its identifier takes the not-found branch.
        if (primaryItem != null && TextUtils.equals(identifier, primaryItem.getIdentifier())) {
            item = primaryItem;
        } else {
            item = ListUtils.findFirst(items, e -> e != null && TextUtils.equals(identifier, e.getIdentifier()));
        }
        if (item != null) {
            // The open animation is used only when nothing was selected before; switching from one
            // item to another sets the new height at once and collapses the rest.
            boolean isInitialSelection = selectedItem == null;
            selectedItem = item;
            selectedIdentifier = identifier;

            animateItemHeights(identifier, true, isInitialSelection);

            if (listener != null) {
                listener.onDataChanged(item);
            }
        } else {
            // An unknown identifier clears the selection and reports onDataCleared even if nothing
            // was selected before.
            selectedItem = null;
            selectedIdentifier = null;
            //Deselect, the model cannot be found.
            if (listener != null) {
                listener.onDataCleared();
            }
        }
    }

    public void deselect() {
        if (selectedItem != null) {
            // Collapses the selected item's container with animation before the identifier is
            // cleared, since animateItemHeights needs it to find the view.
            animateItemHeights(selectedIdentifier, false, true);
            selectedItem = null;
            selectedIdentifier = null;

            //Deselect everything
            if (listener != null) {
                listener.onDataCleared();
            }
        }
    }

    public DataListener getListener() {
        return listener;
    }

    @Nullable
    public View setSecondaryItem(@Nullable CommandGridItem secondaryItem) {
        if (this.secondaryItem != null) {
            itemViews.remove(this.secondaryItem.getIdentifier());
        }

        if (secondaryItem == null) {
            return null;
        }

        View view = createItemView(secondaryItem);
        int width = (secondaryItem.getWidth() == LinearLayout.LayoutParams.MATCH_PARENT ? 0 : secondaryItem.getWidth());
        // Unlike the primary item, the secondary item takes its height from its content rather
        // than the fixed item height.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        unsubscribeSecondary();
        bindItem(view, secondaryItem);
        this.secondaryItem = secondaryItem;
        this.secondaryView = view;

        // Reapplies the stored selection, which only finds the primary item or list items, as
        // select shows.
        reselectCurrent();
        return secondaryView;
    }

    public List<ListItem> getItems() {
        // Returns the internal list itself; replaceItems swaps in a new list instead of changing
        // this one.
        return items;
    }

    public ListItem getSelectedItem() {
        return selectedItem;
    }

    //Exposed to set the DataListener
    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    public List<View> replaceItems(@NonNull List<ListItem> newList) {
        //forget the expand containers of the old items
        for (ListItem oldItem : items) {
            itemViews.remove(oldItem.getIdentifier());
        }

        // New views are created before the old bindings are released, and creating them detaches
        // reused base and content views from their old containers.
        List<View> containers = ListUtils.mapToList(newList, this::createLayoutForItem);

        //remove old bindings and discard the old views
        unsubscribeItems();
        itemContainers.clear();

        //exchange the internal items
        for (int i = 0; i < containers.size(); i++) {
            View container = containers.get(i);
            ListItem model = newList.get(i);
            itemContainers.add(container);
            bindItem(container, model);
        }
        // Copied so later changes to the caller's list do not affect the items held here.
        items = new ArrayList<>(newList);

        //pre select on load in case we had a selection before and all the items are being reloaded
        reselectCurrent();

        // A copy is returned so callers cannot change itemContainers and break its alignment with
        // items.
        return ListUtils.cloneToList(itemContainers);
    }
}
