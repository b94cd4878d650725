/*
 * Holds one compile-time string key for the map view model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobotmap

object CleaningRobotMapViewModelKeys {
    const val MAP_VIEW_MODEL_KEY = "CleaningRobotMapVM.mapViewModel"
}
