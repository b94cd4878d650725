package com.telvivel.homeconnect.app.services.notifications

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.utils.ResourceHelper

/**
 * Every subclass enqueues under the same job ID, so work for different subclasses shares one
 * JobScheduler job id.
 */
abstract class NotificationJobIntentService : JobIntentService() {

    protected val resourceHelper: ResourceHelper = Bootstrapper.getInstance().assetReader
    protected val globalAssetDao = Bootstrapper.getInstance().dataManager.daoSession.globalAssetDao

    protected val notificationHandler: NotificationPoster by lazy {
        NotificationPoster(applicationContext, resourceHelper)
    }

    companion object {
        private const val JOB_ID = 1000 // Job ID used when enqueueing work for this service

        @JvmStatic
        fun enqueueWork(context: Context, clazz: Class<*>, work: Intent) {
            // Passes the subclass class through, so the caller decides which service handles the
            // intent.
            enqueueWork(context, clazz, JOB_ID, work)
        }
    }
}
