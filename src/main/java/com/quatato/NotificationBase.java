/*
 * Shared base for notifications that keeps a weak reference to the hosting activity, a decoded
 * bitmap and an optional dismiss listener, and opens the target of a chosen response. Subclasses
 * supply prepareContent, showContent and releaseContent. setActivity must be called before
 * openResponseTarget can open anything, because a missing or collected activity only logs and
 * returns. Releasing the notification also drops the dismiss listener, so no later dismissal is
 * reported.
 */
package com.quatato;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Browser;

import androidx.annotation.VisibleForTesting;

import com.quatato.android.domain.logging.Logger;
import com.quatato.android.domain.systemcodes.NotificationCode;
import com.quatato.android.infrastructure.features.identitytransfer.UrlRewriter;
import com.quatato.android.infrastructure.features.optimizations.OptimizationCode;
import com.quatato.utils.WebViewLauncher;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

abstract class NotificationBase extends Notification {

    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";

    @VisibleForTesting
    UrlRewriter identityLinks = ServiceLocator.getIdentityTransfer();
    protected Logger logger;
    protected Bitmap bitmap;
    protected WeakReference<Activity> activityRef;
    /**
     * Declared volatile so that a listener set or cleared on one thread is seen by the thread that
     * reports the dismissal.
     */
    private volatile DismissListener dismissListener;

    NotificationBase() {
        logger = ServiceLocator.getLogger();
    }

    abstract void prepareContent();

    abstract void showContent();

    abstract void releaseContent();

    void notifyDismissed() {
        if (dismissListener == null)
            return;

        dismissListener.onDismissed(this);
    }

    /**
     * Opens the URL from the response's getDetails. An EXTERNAL target goes to an ACTION_VIEW
     * intent, an IN_APP target goes to a WebViewLauncher, and any other target does nothing. Null
     * responses, blank URLs and a missing activity are logged and skipped, and any exception is
     * caught and logged.
     */
    protected void openResponseTarget(@Nullable OptimizationResponse response) {
        try {
            if (response == null) {
                logger.log(OptimizationCode.OPEN_URL_NULL_RESPONSE, null);
                return;
            }
            String responseTargetURL = response.getDetails();

            if (responseTargetURL == null || responseTargetURL.trim().isEmpty()) {
                logger.log(OptimizationCode.MISSING_TARGET_URL, null, response.getSentiment());
                return;
            }

            if (activityRef == null || activityRef.get() == null) {
                logger.log(OptimizationCode.NULL_CONTEXT, null);
                return;
            }

            String lowerUrl = responseTargetURL.toLowerCase();
            boolean isHttpLink = lowerUrl.startsWith(HTTP_PREFIX)
                    || lowerUrl.startsWith(HTTPS_PREFIX);

            if (OptimizationResponse.TARGET.EXTERNAL.toString().equals(response.getText())) {
                Uri uri = Uri.parse(responseTargetURL);
                if (isHttpLink) // only add intent-filter for Http link
                {
                    uri = identityLinks.rewriteUri(uri);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, activityRef.get().getPackageName());
                // Chrome is tried first. If no activity handles that package, the package and the
                // application-id extra are removed and the intent goes to any handler, with a log
                // entry if none exists.
                intent.setPackage("com.android.chrome");
                try {
                    activityRef.get().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    try {
                        intent.setPackage(null);
                        intent.removeExtra(Browser.EXTRA_APPLICATION_ID);
                        activityRef.get().startActivity(intent);
                    } catch (ActivityNotFoundException error) {
                        logger.log(NotificationCode.NOTIFICATION_NO_ACTIVITY_FOUND, error);
                    } catch (Exception error) {
                        logger.error(error, null);
                    }
                }
            } else if (OptimizationResponse.TARGET.IN_APP.toString().equals(response.getText())) {
                if (isHttpLink) {
                    Uri uri = identityLinks.rewriteUri(Uri.parse(responseTargetURL));
                    // When rewriting yields null, the original URL is kept.
                    if (uri != null) {
                        responseTargetURL = uri.toString();
                    }
                }
                WebViewLauncher launcher = new WebViewLauncher(responseTargetURL);
                launcher.openInWebView(activityRef.get());
            }
        } catch (Exception error) {
            logger.error(error, null);
        }
    }


    void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    void setActivity(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    void release() {
        super.release();
        setDismissListener(null); // Forcefully release the delegate
    }

    @Override
    boolean decodeImage(InputStream in) {
        bitmap = BitmapFactory.decodeStream(in);
        return bitmap != null;
    }

    public interface DismissListener {
        void onDismissed(NotificationBase notification);
    }
}
