/*
 * Maps ApplicationExitInfo reason codes to their constant names, so logged exit histories show
 * readable text instead of bare numbers. AppCenterManager.start looks up each past exit's reason
 * here. A code that is not a key yields null from the lookup, and each key appears once, so every
 * listed code has exactly one name.
 */
package com.telvivel.homeconnect.app.appcenter

import android.app.ApplicationExitInfo

val reasonNames: Map<Int, String> = mapOf(
    Pair(ApplicationExitInfo.REASON_UNKNOWN, "REASON_UNKNOWN"),
    Pair(ApplicationExitInfo.REASON_EXIT_SELF, "REASON_EXIT_SELF"),
    Pair(ApplicationExitInfo.REASON_SIGNALED, "REASON_SIGNALED"),
    Pair(ApplicationExitInfo.REASON_LOW_MEMORY, "REASON_LOW_MEMORY"),
    Pair(ApplicationExitInfo.REASON_CRASH, "REASON_CRASH"),
    Pair(ApplicationExitInfo.REASON_CRASH_NATIVE, "REASON_CRASH_NATIVE"),
    Pair(ApplicationExitInfo.REASON_ANR, "REASON_ANR"),
    Pair(ApplicationExitInfo.REASON_INITIALIZATION_FAILURE, "REASON_INITIALIZATION_FAILURE"),
    Pair(ApplicationExitInfo.REASON_PERMISSION_CHANGE, "REASON_PERMISSION_CHANGE"),
    Pair(
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE,
        "REASON_EXCESSIVE_RESOURCE_USAGE"
    ),
    Pair(ApplicationExitInfo.REASON_USER_REQUESTED, "REASON_USER_REQUESTED"),
    Pair(ApplicationExitInfo.REASON_USER_STOPPED, "REASON_USER_STOPPED"),
    Pair(ApplicationExitInfo.REASON_DEPENDENCY_DIED, "REASON_DEPENDENCY_DIED"),
    Pair(ApplicationExitInfo.REASON_OTHER, "REASON_OTHER")
)
