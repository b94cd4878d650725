/*
 * Builds a ConnectionMethodViewModel for a ViewModelProvider, passing on the held application,
 * helpers and clients together with the nullable guidance vib and instruction categories.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper

class ConnectionMethodViewModelFactory(
        private val application: Application,
        private val resourceHelper: ResourceHelper,
        private val restClient: RestClient,
        private val trackingManager: TrackingManager,
        private val featureToggleProvider: FeatureToggleProvider,
        private val guidanceVib: String?,
        private val instructionCategories: Array<String>?
        ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only ConnectionMethodViewModel or a subclass of it passes; every other requested
            // class reaches the RuntimeException below.
            if (ConnectionMethodViewModel::class.java.isAssignableFrom(modelClass)) {
                @Suppress("UNCHECKED_CAST")
                return ConnectionMethodViewModel(
                        application,
                        resourceHelper,
                        restClient,
                        trackingManager,
                        featureToggleProvider,
                        guidanceVib,
                        instructionCategories,
                        PairingAvailability()
                        ) as T
            }
            throw RuntimeException("ViewModel not Found")
        }
    }
