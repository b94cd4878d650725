/*
 * Lists the seven error codes, 30001 to 30007, for failures while the state records an activity's
 * lifecycle. All are logged at ERROR under the STATE component. They are exposed through
 * SystemCode, with the constant name as translation key and the private code as number.
 */
package com.quatato.android.infrastructure.activitylifecycle

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.systemcodes.SystemCode

@Suppress("MaxLineLength")
enum class ActivityLifecycleCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * The first six follow the ActivityState callbacks from CREATED to DESTROYED, numbered 30001
     * to 30006 in that order. 30007 covers updating the lifecycle state as a whole.
     */
    ACTIVITY_CREATE_ERROR("Error while updating the state for a created activity.", 30001, Level.ERROR, Components.STATE),
    ACTIVITY_START_ERROR("Error while updating the state for a started activity.", 30002, Level.ERROR, Components.STATE),
    ACTIVITY_RESUME_ERROR("Error while updating the state for a resumed activity.", 30003, Level.ERROR, Components.STATE),
    ACTIVITY_PAUSE_ERROR("Error while updating the state for a paused activity.", 30004, Level.ERROR, Components.STATE),
    ACTIVITY_STOP_ERROR("Error while updating the state for a stopped activity.", 30005, Level.ERROR, Components.STATE),
    ACTIVITY_DESTROY_ERROR("Error while updating the state for a destroyed activity.", 30006, Level.ERROR, Components.STATE),
    UPDATE_ACTIVITY_LIFECYCLE_ERROR("Error while updating the activity lifecycle state.", 30007, Level.ERROR, Components.STATE),
    ;

    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Prints message, code and name, for example code=30004 with i18nKey='ACTIVITY_PAUSE_ERROR'.
     */
    override fun toString(): String {
        return ActivityLifecycleCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
