package com.telvivel.homeconnect.app

import android.annotation.SuppressLint
import android.app.Application
import com.telvivel.homeconnect.android.release.na.R

@SuppressLint("Registered")
class HomeConnectApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Applies the theme to the application context after the superclass has initialised.
        setTheme(R.style.AppThemeMaterial)
    }
}
