package com.quatato.trackoption;

import android.app.Activity;

/**
 * The admin screen listing the data attributes of a tracking point; the SDK's activity callbacks leave it out of interaction tracking (ExcludedActivities).
 */
public class ListOfDataAttributesActivity extends Activity {
}
