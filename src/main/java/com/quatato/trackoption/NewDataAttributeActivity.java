package com.quatato.trackoption;

import android.app.Activity;

/**
 * The admin screen that adds a data attribute; the SDK's activity callbacks leave it out of interaction tracking (ExcludedActivities).
 */
public class NewDataAttributeActivity extends Activity {
}
