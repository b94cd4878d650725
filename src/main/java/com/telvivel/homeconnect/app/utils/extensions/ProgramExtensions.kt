/*
 * Converts a program description to its key and a Point2D to an "x"/"y" map for command values.
 */
package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.hcpservice.Point2D
import com.telvivel.homeconnect.hcpservice.ProgramDescription

internal fun ProgramDescription.toCommandStringValue(): String = key

internal fun Point2D.toCommandStringValue(): Map<String, Double> =
        mapOf("x" to x, "y" to y)
