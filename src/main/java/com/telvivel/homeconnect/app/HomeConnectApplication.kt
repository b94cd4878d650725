/*
 * Application entry point that publishes itself as a static singleton, registers lifecycle,
 * configuration and connectivity callbacks, then starts the bootstrapper and a service session.
 * Its companion also holds one shared thread pool for background work.
 */
package com.telvivel.homeconnect.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.quatato.ServiceLocator
import com.telvivel.homeconnect.android.release.na.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SuppressLint("Registered")
open class HomeConnectApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Assigned first so code run later in onCreate can call getInstance or getContext; calling
        // them before this line throws, since the field is lateinit.
        instance = this
        setTheme(R.style.AppThemeMaterial)
        registerActivityLifecycleCallbacks(AppForegroundState())
        // The embedded SDK's start: its context, and the callbacks and connectivity monitor it hands out.
        ServiceLocator.setContext(this)
        registerActivityLifecycleCallbacks(ServiceLocator.getActivityLifecycleCallbacks())
        registerComponentCallbacks(ServiceLocator.getPhoneConfigurationCallbacks())
        // The safe call means no monitor is registered when the locator returns none.
        ServiceLocator.getConnectionNetworkMonitor()?.register()
        // init runs before start, and the session starts only after both.
        Bootstrapper.getInstance().apply {
            init()
            start()
            serviceHub.startSession()
        }
    }

    companion object {
        private lateinit var instance: HomeConnectApplication

        /** Runs the app's background work: icon loading, deferred requests, file reads. */
        private val executorService: ExecutorService = Executors.newCachedThreadPool()

        @JvmStatic
        fun getInstance(): HomeConnectApplication = instance

        @JvmStatic
        fun getContext(): Context = instance.applicationContext

        @JvmStatic
        fun getExecutorService(): ExecutorService = executorService
    }
}
