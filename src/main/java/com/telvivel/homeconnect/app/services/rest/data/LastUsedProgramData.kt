/*
 * Pairs an haId with a program string and a Long timestamp.
 */
package com.telvivel.homeconnect.app.services.rest.data

class LastUsedProgramData(
    val haId: String,
    val program: String,
    val timestamp: Long
)
