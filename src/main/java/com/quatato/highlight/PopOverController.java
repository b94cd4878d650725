/*
 * Keeps an on-screen pop-over in step with the shared app state. The constructors subscribe
 * onStateChanged to the store, and each state update decides between three things. It can build a
 * pop-over anchored to the selected element. It can show an existing pop-over once
 * interaction-context loading finishes. It can tear the pop-over down when the state says it is
 * hidden. The edit-region button inside the pop-over opens a rename dialog, and disconnect
 * releases both the pop-over and the store subscription.
 */
package com.quatato.highlight;

import android.app.Activity;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import com.quatato.R;
import com.quatato.ServiceLocator;
import com.quatato.android.domain.logging.Logger;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleSelectors;
import com.quatato.android.infrastructure.features.interactions.InteractionSelectors;
import com.quatato.android.infrastructure.features.popover.PopOverSelectors;
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationSelectors;
import com.quatato.android.infrastructure.state.StoreBinder;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.android.infrastructure.state.connect.Disconnectable;
import com.quatato.popover.EditRegionInfo;
import com.quatato.popover.EditRegionNameDialog;
import com.quatato.popover.PopOver;
import com.quatato.utils.ViewNode;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class PopOverController implements Disconnectable {
    /**
     * Null whenever no pop-over is alive; the create and dismiss branches of onStateChanged key
     * off this.
     */
    PopOver popOver;
    private StateStore.Subscription stateSubscription;
    /**
     * Index 0 is the minimum drawable top and index 1 the maximum drawable bottom; it is rebuilt
     * on every state change and read by createPopOver and the show branch.
     */
    private int[] screenDimensions;
    private ViewNode anchor;
    /**
     * Holds the interaction-loading flag seen by the previous onStateChanged call, so a
     * true-to-false transition can be detected.
     */
    private boolean wasInteracting = false;
    /**
     * pending and dismissing are cleared at the end of every onStateChanged call, so they only
     * block a branch if onStateChanged is entered again while that branch is still running.
     */
    private boolean pending = false;
    private boolean dismissing = false;
    private final Logger logger;

    public PopOverController() {
        this(ServiceLocator.getStateStore());
    }

    /**
     * The activity is the one captured when the listener was attached; if it is null the click
     * does nothing.
     */
    private void onEditRegionClicked(Activity activity, View view){
        if (activity != null) {
            showEditRegionDialog(activity, this.popOver);
        }
    }

    private void showPopOver(Activity activity, int maxHeight) {
        popOver.setAnchorNode(anchor);
        popOver.showAt(activity, anchor.getView(), anchor.getDepth(), maxHeight);
        attachClickListener(activity);
    }

    /**
     * Called after both creating and showing, so whichever content view the pop-over holds at that
     * moment gets the listener; a pop-over without a content view gets none.
     */
    private void attachClickListener(Activity activity) {
        if (popOver.getContentView() != null) {
            popOver.getContentView().findViewById(R.id.editRegionButton).setOnClickListener(view -> onEditRegionClicked(activity, view));
        }
    }

    private Unit onStateChanged(@NotNull QuatatoState state) {
        try {
            boolean isPopOverOpen = PopOverSelectors.isPopoverVisible(state);
            // The local keeps the previous flag while the field is overwritten with the current
            // one; the branches below compare the two.
            boolean wasInteracting = this.wasInteracting;
            this.wasInteracting = InteractionSelectors.isInteractionContextLoading(state);

            screenDimensions = new int[]{
                    PhoneConfigurationSelectors.getMinDrawableTop(state),
                    PhoneConfigurationSelectors.getMaxDrawableBottom(state)
            };

            // Creation waits for loading to end: an open state with loading true does nothing, and
            // the next update with loading false takes this branch because popOver is still null.
            if (isPopOverOpen && popOver == null && !pending && !this.wasInteracting) {
                pending = true;
                anchor = PopOverSelectors.selectedElementItem(state);
                Activity activeActivity = ActivityLifecycleSelectors.resumedActivity(state);
                createPopOver(activeActivity);
            } else if (isPopOverOpen && wasInteracting && !this.wasInteracting) {
                Activity activeActivity = ActivityLifecycleSelectors.resumedActivity(state);
                // Fires on the true-to-false loading transition while the pop-over is open,
                // passing the maximum drawable bottom as the height limit.
                showPopOver(activeActivity, screenDimensions[1]);
            } else if (!isPopOverOpen && popOver != null && !dismissing) {
                dismissing = true;
                anchor = null;
                // Teardown runs dismiss, clear and disconnect before dropping the reference, so
                // the next open state builds a fresh pop-over.
                popOver.dismiss();
                popOver.clear();
                popOver.disconnect();
                popOver = null;
            }
            pending = false;
            dismissing = false;
        } catch (Exception e) {
            // Any failure during a state update is logged here and does not propagate to the store
            // callback.
            logger.error(e, null);
        }
        // The Unit return type matches the function type StoreBinder.subscribe takes; the value
        // returned is null.
        return null;
    }

    @VisibleForTesting
    public PopOver getPopOver(){
        return popOver;
    }

    @Override
    public void disconnect() {
        // Here disconnect runs before clear, the reverse of the dismiss branch; the finally block
        // drops both references even if a call throws, so a second disconnect does nothing.
        try {
            if (popOver != null) {
                popOver.disconnect();
                popOver.clear();
            }

            if (stateSubscription != null) {
                stateSubscription.unsubscribe();
            }
        } catch (Exception e) {
            logger.error(e, null);
        } finally {
            popOver = null;
            stateSubscription = null;
        }
    }

    /**
     * Reads the rename data from the pop-over passed in, not the field; without that data an error
     * is logged and no dialog is shown.
     */
    void showEditRegionDialog(Activity activity, PopOver popOver) {
        EditRegionInfo editRegionInfo = popOver.getEditRegionInfo();
        if (editRegionInfo == null) {
            logger.error(null, () -> "Failed to open Edit region name dialog: insufficient data");
            return;
        }
        EditRegionNameDialog dialog = EditRegionNameDialog.newInstance(editRegionInfo);
        // Uses the android.app fragment manager under a fixed tag.
        dialog.show(activity.getFragmentManager(), "EditRegionNameDialog");
    }

    @VisibleForTesting
    public void createPopOver(Activity activity) {
        // Relies on anchor and screenDimensions having been set by onStateChanged first; a null
        // anchor throws at anchorTo, and onStateChanged's catch logs it.
        popOver = new PopOver(activity);
        popOver.setTopBoundary(screenDimensions[0]);
        popOver.anchorTo(anchor.getView(), false, anchor.getDepth());
        attachClickListener(activity);
    }

    public PopOverController(@NotNull StateStore<QuatatoState> stateStore) {
        this(stateStore, ServiceLocator.getLogger());
    }

    public PopOverController(@NotNull StateStore<QuatatoState> stateStore, @NotNull Logger logger) {
        // Subscribing happens in the constructor, so state updates can reach onStateChanged as
        // soon as the object exists.
        stateSubscription = StoreBinder.subscribe(stateStore, this::onStateChanged);
        this.logger = logger;
    }
}
