package com.telvivel.homeconnect.app.services.notifications

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.utils.ResourceHelper

/**
 * Every subclass enqueues under a job ID derived from its class, so work for different subclasses
 * uses separate JobScheduler job ids.
 */
abstract class NotificationJobIntentService : JobIntentService() {

    protected val resourceHelper: ResourceHelper = Bootstrapper.getInstance().assetReader
    protected val globalAssetDao = Bootstrapper.getInstance().dataManager.daoSession.globalAssetDao

    protected val notificationHandler: NotificationPoster by lazy {
        NotificationPoster(applicationContext, resourceHelper)
    }

    companion object {
        private const val JOB_ID = 1000 // Base job ID, offset per service class when enqueueing work

        @JvmStatic
        fun enqueueWork(context: Context, clazz: Class<*>, work: Intent) {
            // Passes the subclass class through, so the caller decides which service handles the
            // intent.
            enqueueWork(context, clazz, JOB_ID + clazz.name.hashCode(), work)
        }
    }
}
