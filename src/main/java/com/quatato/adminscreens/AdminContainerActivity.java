package com.quatato.adminscreens;

import android.app.Activity;

/**
 * The admin screens' container activity; the SDK's activity callbacks leave it out of interaction tracking (ExcludedActivities).
 */
public class AdminContainerActivity extends Activity {
}
