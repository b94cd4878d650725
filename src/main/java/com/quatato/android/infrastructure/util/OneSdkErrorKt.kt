/*
 * Turns a SystemCode into a OneSDKError with its number, substituting an empty message when none
 * is set.
 */
@file:JvmName("OneSdkErrorKt")

package com.quatato.android.infrastructure.util

import com.quatato.android.api.responsetypes.OneSDKError
import com.quatato.android.domain.systemcodes.SystemCode

fun SystemCode.toOneSdkError(): OneSDKError {
    return OneSDKError(
        systemCode = this.number,
        errorMessage = this.message ?: "")
}
