/*
 * Runs the full-screen notification once its image is loaded: setActivity keeps the base's bitmap
 * as the image, draws the activity's window into a bitmap, blurs it for the background and starts
 * FullScreenNotificationScreen, which hands itself in through attachView. The image and the two
 * buttons pick the response with the matching sentiment, open its target and report it to the
 * delegate. Every path, including close, timeout and the base's prepare and show steps, ends in
 * notifyDismissed.
 */
package com.quatato;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.quatato.android.infrastructure.features.optimizations.OptimizationCode;

/**
 * The full-screen notification: FullScreenNotificationScreen shows its image over a blurred copy
 * of the screen it was opened on, with a button for the neutral and the negative response.
 */
class FullScreenNotificationPresenter extends NotificationBase {

    /**
     * Lets showContent close the screen; it stays null until the screen attaches itself.
     */
    interface FullScreenView {
        void dismiss();
    }

    Bitmap image;
    private Bitmap background;
    private FullScreenView view;

    void attachView(FullScreenView view) {
        this.view = view;
    }

    Bitmap getBackgroundBitmap() {
        return background;
    }

    /**
     * Takes the blurred background from the activity's window, then opens the screen.
     */
    @Override
    void setActivity(Activity activity) {
        super.setActivity(activity);
        image = bitmap;
        View decor = activity.getWindow().getDecorView();
        // A decor view that is not laid out yet has width or height 0, and createBitmap throws for
        // a zero size, so the snapshot is skipped and the background stays null.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            // A 1080 by 1920 decor gives a 1080 by 1920 ARGB_8888 bitmap, 4 bytes per pixel.
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new android.graphics.Canvas(shot));
            background = BlurUtils.blurWithDefaultRadius(activity, shot);
        }
        activity.startActivity(new Intent(activity, FullScreenNotificationScreen.class));
    }

    void onImageClicked() {
        selectResponse();
    }

    void onNeutralClicked() {
        answer(OptimizationResponse.SENTIMENT.NEUTRAL);
    }

    void onNegativeClicked() {
        answer(OptimizationResponse.SENTIMENT.NEGATIVE);
    }

    void onClosed() {
        notifyDismissed();
    }

    /**
     * Only the first response with this sentiment is opened; with none, the notification is still
     * dismissed.
     */
    private void answer(OptimizationResponse.SENTIMENT sentiment) {
        for (OptimizationResponse response : responses) {
            if (sentiment.equals(response.getSentiment())) {
                openResponseTarget(response);
                showResponse(response);
                break;
            }
        }
        notifyDismissed();
    }

    @Override
    void prepareContent() {
        notifyDismissed();
    }

    @Override
    void showContent() {
        if (view != null) {
            view.dismiss();
        }
        notifyDismissed();
    }

    @Override
    void releaseContent() {
        // Drops the screen so the released presenter no longer reaches it.
        view = null;
    }

    /**
     * The image opens the positive response's target.
     */
    @Override
    public void selectResponse() {
        // The first positive response wins; without one, the missing default is logged and the
        // notification is still dismissed.
        for (OptimizationResponse response : responses) {
            if (OptimizationResponse.SENTIMENT.POSITIVE.equals(response.getSentiment())) {
                openResponseTarget(response);
                showResponse(response);
                notifyDismissed();
                return;
            }
        }
        logger.log(OptimizationCode.NO_DEFAULT_POSITIVE_RESPONSE_FROM_SERVER, null);
        notifyDismissed();
    }

    @Override
    public void showResponse(OptimizationResponse response) {
        // With no delegate the result goes nowhere; otherwise it is reported as a success with the
        // response's title and the asset's raw content.
        if (delegate != null) {
            delegate.onNotificationResult(true, response.getTitle(), notificationData, null);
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
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }

    @Override
    Notification.TYPE getNotificationType() {
        return Notification.TYPE.FULL;
    }
}
