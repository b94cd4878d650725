package com.quatato.trackoption;

import android.app.Activity;

/**
 * The track-option screen of admin mode; the SDK's activity callbacks leave it out of interaction tracking (ExcludedActivities).
 */
public class TrackOptionActivity extends Activity {
}
