/*
 * Runs the Play in-app review flow in two steps: requestReviewFlow fetches a ReviewInfo, and
 * launchReviewFlow starts on the given activity only when that task succeeds. A successful launch
 * is tracked as "Request.Review", the same action name AppReviewManager tracks for its dialog;
 * failures in either step are only logged.
 */
package com.telvivel.homeconnect.app.app_review

import android.app.Activity
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

class InAppReviewLauncher(
    private val manager: ReviewManager,
    private val trackingManager: TrackingManager
) {
    private val logger = getLoggerForClass(InAppReviewLauncher::class.java)

    /**
     * The returned task is the request task, so its completion does not mean the review flow was
     * shown or finished.
     */
    fun requestReview(activity: Activity): Task<ReviewInfo> = manager.requestReviewFlow().addOnCompleteListener(object : OnCompleteListener<ReviewInfo> {
        override fun onComplete(request: Task<ReviewInfo>) {
            // A failed request has no ReviewInfo, so result is read only on success.
            if (request.isSuccessful) {
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(v: Void?) {
                        trackingManager.trackActionByName("Request.Review")
                        logger.verbose("Successful in-app review request")
                    }
                }).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(failure: Exception) {
                        logger.debug("In-app review request failed, {}", failure.message)
                    }
                })
            } else {
                logger.debug("In-app review request failed")
            }
        }
    })
}
