/*
 * Declares a member-less annotation kept at runtime for reflection.
 */
package com.telvivel.homeconnect.app.utils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class Marker
