/*
 * Gives the ViewModelProvider a CleaningRobotMapVM built from the application, the ResourceHelper
 * and the appliance model that HomeApplianceModelRepo finds for haIdentifier.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobotmap

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper

class CleaningRobotMapViewModelFactory(
    private val application: Application,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    private val resourceHelper: ResourceHelper,
    private val haIdentifier: String
) : ViewModelProvider.Factory {

    /**
     * The model lookup runs on each create call. Asking for a type that CleaningRobotMapVM cannot
     * be assigned to ends in a RuntimeException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (CleaningRobotMapVM::class.java.isAssignableFrom(modelClass)) {
            val applianceModel = homeApplianceModelRepo.findModel(haIdentifier)
            CleaningRobotMapVM(application, applianceModel, resourceHelper) as T
        } else {
            throw RuntimeException("ViewModel not Found")
        }
    }
}
