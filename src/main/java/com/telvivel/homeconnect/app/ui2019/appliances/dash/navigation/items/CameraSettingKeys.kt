package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

/**
 * A setting key to check for whether the time lapse video is enabled
 */
private const val timelapseVideoKey = "BSH.Common.Setting.Camera.001.TimelapseVideoEnabled"
