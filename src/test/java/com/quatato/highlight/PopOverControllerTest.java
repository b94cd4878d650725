/*
 * These Robolectric tests drive the design-time popover entirely through actions on the SDK's
 * shared state store. The first test wires the ServiceLocator to the application, shows a Button
 * in a real activity, and creates a PopOverController on the store before any action, so it
 * observes every change. It then lets the main looper run, checks the popover, clicks its edit
 * button and looks for the dialog fragment by tag. The second test checks only selectors, not
 * views. tearDown puts the shared store back into runtime mode.
 */
package com.quatato.highlight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;

import com.quatato.R;
import com.quatato.ServiceLocator;
import com.quatato.android.domain.state.StateStore;
import com.quatato.android.infrastructure.features.interactions.InteractionAction;
import com.quatato.android.infrastructure.features.popover.PopOverAction;
import com.quatato.android.infrastructure.features.popover.PopOverSelectors;
import com.quatato.android.infrastructure.features.sdkmode.SdkMode;
import com.quatato.android.infrastructure.features.sdkmode.SdkModeAction;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.utils.ViewNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 8: in admin mode the popover of the selected element opens with the state, its edit button
 * opens the region name dialog, and it goes when the state closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopOverControllerTest {

    @After
    public void tearDown() {
        // The SDK's store outlives the test: leave it in runtime mode for the next ones.
        ServiceLocator.getStateStore().transform(new SdkModeAction.SetSdkMode(SdkMode.RUNTIME));
    }

    @Test
    public void popoverFollowsTheStateAndOpensTheRegionNameDialog() {
        // The lifecycle callbacks are registered before the activity is built, so they receive
        // that activity's creation.
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.setContext(app);
        app.registerActivityLifecycleCallbacks(ServiceLocator.getActivityLifecycleCallbacks());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button element = new Button(activity);
        activity.setContentView(element);

        StateStore<QuatatoState> store = ServiceLocator.getStateStore();
        // The controller subscribes to the store before the transforms below, so it receives each
        // of them.
        PopOverController controller = new PopOverController(store);
        store.transform(new SdkModeAction.SetSdkMode(SdkMode.DESIGN_TIME_ON));
        // The selected element wraps the on-screen Button together with two path strings.
        store.transform(new PopOverAction.UpdateSelectedElement(new ViewNode(element, "/Main/descale", "/Main")));
        store.transform(PopOverAction.OpenPopOver.INSTANCE);
        store.transform(InteractionAction.StartInteractions.INSTANCE);
        store.transform(InteractionAction.StopInteractions.INSTANCE);
        // Work posted to the main looper by the state changes runs here, before the popover is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(controller.getPopOver());
        controller.getPopOver().getContentView().findViewById(R.id.editRegionButton).performClick();
        // Fragment transactions are committed asynchronously, so they are executed before the
        // dialog is looked up by its tag.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("EditRegionNameDialog"));

        store.transform(PopOverAction.ClosePopOver.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        // Closing through the state must also clear the controller's popover, after the looper has
        // run again.
        assertNull(controller.getPopOver());
    }

    @Test
    public void unselectingTheElementHidesItsPopover() {
        // No context or activity is set up here; the test asserts only on selector results, never
        // on views.
        StateStore<QuatatoState> store = ServiceLocator.getStateStore();
        store.transform(new SdkModeAction.SetSdkMode(SdkMode.DESIGN_TIME_ON));
        store.transform(new PopOverAction.UpdateSelectedElement(new ViewNode(new Button(RuntimeEnvironment.getApplication()), "/Main/descale", "/Main")));
        store.transform(PopOverAction.OpenPopOver.INSTANCE);

        // Unselecting must clear both the selected item and the visibility flag, even though the
        // popover was opened just before.
        store.transform(PopOverAction.UnselectElement.INSTANCE);

        assertNull(PopOverSelectors.selectedElementItem(store.getState()));
        assertFalse(PopOverSelectors.isPopoverVisible(store.getState()));
    }
}
