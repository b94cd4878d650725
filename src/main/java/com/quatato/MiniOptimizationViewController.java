package com.quatato;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a mini notification view over the activity's content for its display duration: a tap
 * selects the notification's response, the end of the duration times it out. The elapsed time
 * survives pause/resume so a recreated activity shows it only for the rest.
 */
class MiniOptimizationViewController {

    private final Activity activity;
    private final MiniNotificationView view;
    private final Notification listener;
    private final long displayDuration;
    /**
     * The timeout is posted to the main looper, so it runs on the thread that may add and remove
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is one Runnable instance, so removeCallbacks finds the same object that postDelayed
     * queued.
     */
    private final Runnable timeout = this::onTimeout;
    private long shownAt;
    private long elapsedBefore;

    MiniOptimizationViewController(Activity activity, MiniNotificationView view, Notification listener,
                                   boolean restoring, long displayDuration, int displayOptions) {
        this.activity = activity;
        this.view = view;
        this.listener = listener;
        this.displayDuration = displayDuration;
        // Any displayOptions other than Gravity.TOP places the view at the bottom edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height,
                displayOptions == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM);
        view.setLayoutParams(params);
        // A tap closes the view at once, without animation, before the response is selected.
        view.setOnClickListener(v -> {
            close(false, displayOptions);
            listener.selectResponse();
        });
    }

    void start() {
        resume(0);
    }

    /**
     * The timeout is posted without clearing an earlier one, so pause or reset before calling this
     * again.
     */
    void resume(long elapsed) {
        elapsedBefore = elapsed;
        shownAt = SystemClock.uptimeMillis();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A view that already has a parent is not added twice, because addView throws for such a
        // view. Without content the view stays off screen, but the timeout is still posted.
        if (content != null && view.getParent() == null) {
            content.addView(view);
        }
        // A displayDuration of zero or less posts no timeout, so the view stays until it is tapped
        // or closed.
        if (displayDuration > 0) {
            // The wait is the time still left, never negative. For example, a duration of 5000
            // with 3000 elapsed waits 2000 ms.
            handler.postDelayed(timeout, Math.max(0, displayDuration - elapsed));
        }
    }

    long getElapsedTime() {
        // Uptime stops during deep sleep, so time asleep is not counted as display time.
        return elapsedBefore + SystemClock.uptimeMillis() - shownAt;
    }

    void pause() {
        // Elapsed time is folded in and shownAt restarted, so a later getElapsedTime before resume
        // counts nothing twice.
        elapsedBefore = getElapsedTime();
        shownAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(timeout);
        removeView();
    }

    /** Starts the display duration again. */
    void reset() {
        handler.removeCallbacks(timeout);
        resume(0);
    }

    /**
     * Takes the view off screen; animated slides it out over the edge it was shown on.
     */
    void close(boolean animated, int displayOptions) {
        handler.removeCallbacks(timeout);
        // A view not yet laid out has height 0 and is removed at once, since there is no distance
        // to slide.
        if (animated && view.getHeight() > 0) {
            // Top views slide up by their own height and bottom views slide down. For example, a
            // height of 120 moves to -120 at the top.
            float distance = displayOptions == Gravity.TOP ? -view.getHeight() : view.getHeight();
            view.animate().translationY(distance).withEndAction(this::removeView).start();
        } else {
            removeView();
        }
    }

    private void onTimeout() {
        // The gravity is read back from the layout params set in the constructor. The listener
        // hears of the timeout only after the close has started.
        close(true, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        listener.onTimeout();
    }

    private void removeView() {
        // The instanceof check also covers a null parent, so removing a view that is not shown
        // does nothing.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
