package com.telvivel.homeconnect.app.tracking.quatato

/**
 * Quatato ONE Project id.
 */
object QuatatoProjectId {
    /**
     * This property contains the project id for the project
     */
    const val projectId = "YOUR_QUATATO_PROJECT_ID"
}
