/*
 * Checks that the notification direction really opens the dash. A NavController is built on the
 * Robolectric application, and a navigator under the name "fragment" is swapped in so the graph's
 * fragment destinations can be created without an activity. The app's main graph is then inflated
 * and set, the generated direction is followed, and the test checks the destination reached and
 * the argument it received.
 */
package com.telvivel.homeconnect.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;

import com.telvivel.homeconnect.android.release.na.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push notification opens the appliance dash on its appliance: the direction is a global action
 * of the app's navigation graph and the dash receives the appliance id.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNavDirectionsTest {

    /** Takes the place of the fragment navigator, which needs an activity's FragmentManager. */
    @Navigator.Name("fragment")
    static class PlainNavigator extends Navigator<NavDestination> {
        @Override
        public NavDestination createDestination() {
            // A bare NavDestination holds only what the graph XML gives it (id, arguments,
            // actions), which is all the test reads.
            return new NavDestination(this);
        }

        @Override
        public NavDestination navigate(NavDestination destination, Bundle args, NavOptions navOptions, Navigator.Extras extras) {
            // Returning the destination instead of null tells NavController the navigation took
            // place, so it becomes the current back stack entry.
            return destination;
        }

        @Override
        public boolean popBackStack() {
            // Reports a successful pop so the controller can unwind its back stack without a real
            // fragment transaction.
            return true;
        }
    }

    @Test
    public void pushNotificationDirectionOpensTheApplianceDashOfItsAppliance() {
        NavController navController = new NavController(RuntimeEnvironment.getApplication());
        // Must come before inflate: the inflater looks up a navigator by each element's name and
        // fails on fragment destinations if none is registered.
        navController.getNavigatorProvider().addNavigator(new PlainNavigator());
        NavGraph graph = navController.getNavInflater().inflate(R.xml.main_nav_graph);
        navController.setGraph(graph);

        NavDirections directions = HomeNavDirections.Actions.toApplianceDash("SIEMENS-HB676-1234");
        // NavGraph.getAction only finds actions declared on the graph itself, so a non-null result
        // shows the action is global and reachable from any destination.
        assertNotNull(graph.getAction(directions.getActionId()));
        navController.navigate(directions);

        assertEquals(R.id.applianceDashFragment, navController.getCurrentDestination().getId());
        // The id reaches the dash as the "preselectedHomeApplianceId" string argument of the new
        // back stack entry.
        assertEquals("SIEMENS-HB676-1234",
                navController.getCurrentBackStackEntry().getArguments().getString("preselectedHomeApplianceId"));
    }
}
