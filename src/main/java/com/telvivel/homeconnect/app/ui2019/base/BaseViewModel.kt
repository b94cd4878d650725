/*
 * Base view model that gives subclasses a command binder and an observable cache, both released in
 * onCleared.
 */
package com.telvivel.homeconnect.app.ui2019.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import ma.bindings.widget.CommandBinder

/**
 * Clears its bindings and observable cache when the view model is cleared.
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    protected val observableCache = ObservableCache()
    protected val bindings: CommandBinder = LoggingBinder()

    override fun onCleared() {
        super.onCleared()

        // Bindings are unbound before the cache unsubscribes; a subclass that overrides onCleared
        // must call super to release both.
        getLoggerFor(this).debug("onCleared bindings and observableCache")
        bindings.unbindAll()
        observableCache.unsubscribeAll()
    }
}
