/*
 * Holds five fixed timeout values, from timeoutXS at 50 up to timeoutXL at 1000.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot

class CleaningRobotMapApiThrottle {
    val timeoutS = 100L

    val timeoutM = 300L

    val timeoutL = 500L

    val timeoutXL = 1000L

    val timeoutXS = 50L
}
