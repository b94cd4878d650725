package com.quatato.android.infrastructure.activitylifecycle

import android.app.Activity

// Helper Activity extension function to get the activity name
fun Activity.getInfoName(): String {
    // This is the fully qualified class name from the component, not the simple name.
    val activityName: String = componentName.className
    return activityName
}
