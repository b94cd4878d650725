/*
 * Shows a mini notification for an optimization. setActivity builds a MiniNotificationView from
 * the inherited content fields and wraps it in a MiniOptimizationViewController. It starts the
 * controller, or resumes it after an earlier activity was released. releaseContent pauses the
 * controller and saves its elapsed time for that resume. Enter, exit, close and timeout callbacks
 * only report dismissal, while selectResponse opens a chosen response before dismissing.
 */
package com.quatato;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import com.quatato.android.infrastructure.features.optimizations.OptimizationCode;

import java.lang.ref.WeakReference;

class MiniNotificationDelegate extends NotificationBase {

    /**
     * Once the controller is collected, every method here skips the controller step but still
     * reports dismissal where it would have.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    WeakReference<MiniOptimizationViewController> miniViewRef;
    /**
     * Set by releaseContent and never cleared in this class, so each later setActivity resumes
     * instead of starting.
     */
    private boolean restoring;
    private long savedTimestamp;
    private Notification.TYPE notificationType = Notification.TYPE.MINI_NOTIFICATION_BOTTOM;


    /**
     * Closes with false where showContent passes true; both report dismissal even with no
     * controller left.
     */
    @Override
    void prepareContent() {
        if (null != miniViewRef && null != miniViewRef.get()) {
            miniViewRef.get().close(false, displayOptions);
        }
        notifyDismissed();
    }

    @Override
    void showContent() {
        if (null != miniViewRef && null != miniViewRef.get()) {
            miniViewRef.get().close(true, displayOptions);
        }
        notifyDismissed();
    }

    /**
     * restoring is set before the null checks. If no controller remains, the next setActivity
     * resumes from the previously saved time, or 0 if none was ever saved.
     */
    @Override
    void releaseContent() {
        restoring = true;
        if (null == miniViewRef) return;
        MiniOptimizationViewController controller = miniViewRef.get();
        if (null == controller) return;
        savedTimestamp = controller.getElapsedTime();
        controller.pause();
    }

    @Override
    public void onEnter() {
        notifyDismissed();
    }

    @Override
    public void onExit() {
        notifyDismissed();
    }

    @Override
    void setActivity(Activity activity) {
        super.setActivity(activity);
        MiniNotificationView miniNotification = new MiniNotificationView.Builder(activity)
                .setBitmap(bitmap)
                .setMessage(message)
                .setTextColor(textColor)
                .setTextSize(textSize)
                .setBackgroundColor(backgroundColor)
                .build();

        MiniOptimizationViewController controller = new MiniOptimizationViewController(activity,
                miniNotification, this,
                restoring, displayDuration, displayOptions);
        miniViewRef = new WeakReference<>(controller);

        if (restoring) {
            controller.resume(savedTimestamp);
        } else {
            controller.start();
        }
    }

    void resetMini() {
        if (null != miniViewRef && null != miniViewRef.get()) {
            miniViewRef.get().reset();
        }

        notifyDismissed();
    }

    /**
     * Prefers the first response with non-empty details, else the first POSITIVE one. For example,
     * with a NEGATIVE response that has details and a POSITIVE one without, the NEGATIVE response
     * is picked. If neither exists, only a log entry is written before dismissal.
     */
    @Override
    public void selectResponse() {
        OptimizationResponse optimizationResponse = null;

        //logic to find an optimization with details to open first
        for (OptimizationResponse response : responses) {
            if (null != response.getDetails() && !response.getDetails().isEmpty()) {
                optimizationResponse = response;
                break;
            }
        }

        //if we didn't get one with details, then fallback to a POSITIVE sentiment
        if (null == optimizationResponse) {
            for (OptimizationResponse fallback : responses) {
                if (fallback.getSentiment().equals(OptimizationResponse.SENTIMENT.POSITIVE)) {
                    optimizationResponse = fallback;
                    break;
                }
            }
        }

        if (null != optimizationResponse) {
            openResponseTarget(optimizationResponse);
            showResponse(optimizationResponse);
        } else {
            logger.log(OptimizationCode.NO_DEFAULT_POSITIVE_RESPONSE_FROM_SERVER, null);
        }

        notifyDismissed();
    }


    @Override
    public void showResponse(OptimizationResponse response) {
        // Passes false and the response title to the delegate, and does nothing when no delegate
        // is set.
        if (delegate != null) {
            delegate.onNotificationResult(false, response.getTitle(), notificationData, null);
        }
    }

    @Override
    public void onClose() {
        notifyDismissed();
    }

    @Override
    public void onTimeout() {
        notifyDismissed();
    }

    @Override
    Notification.TYPE getNotificationType() {
        return notificationType;
    }

}
