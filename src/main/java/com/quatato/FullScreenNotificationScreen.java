/*
 * Shows a full-screen notification whose presenter onCreate takes from the config store: a
 * background bitmap, a tappable image, and up to two text buttons for the neutral and negative
 * responses. The window starts transparent with its views hidden. The first time the window gains
 * focus, an entrance animation fades the window in and then slides the image and buttons into
 * place. A tap or back press plays the reverse animation, runs the matching presenter callback,
 * dispatches CloseAction to the state store and finishes. OpenAction is dispatched at the end of a
 * successful onCreate, and CloseAction is dispatched from dismiss, exitThen and onPause while
 * finishing.
 */
package com.quatato;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatato.android.domain.logging.Logger;
import com.quatato.android.infrastructure.features.optimizations.notifications.fullscreen.FullScreenNotificationAction.CloseAction;
import com.quatato.android.infrastructure.features.optimizations.notifications.fullscreen.FullScreenNotificationAction.OpenAction;

import java.util.ArrayList;
import java.util.List;

public class FullScreenNotificationScreen extends Activity implements View.OnClickListener, FullScreenNotificationPresenter.FullScreenView {

    static {
        // Runs once when the class is loaded and registers this activity class with
        // ActivityRegistry.
        ActivityRegistry.register(FullScreenNotificationScreen.class);
    }

    private static final Logger logger = ServiceLocator.getLogger();
    /**
     * Duration of the group that moves the image and buttons; AnimatorSet.setDuration applies it
     * to every child animator in the group, overriding their own durations.
     */
    private static final long GROUP_DURATION_MS = 500;
    /**
     * Duration of the window fade, which runs after the group on exit and before it on entrance,
     * so one full animation lasts 500 + 330 = 830 ms.
     */
    private static final long FADE_DURATION_MS = 330;


    private TextView neutralView;
    private TextView negativeView;

    /**
     * Set by the first back press or click and never cleared, so only one exit animation and one
     * presenter callback can be started.
     */
    private boolean backPressed = false;
    /**
     * Limits the entrance animation to the first time the window gains focus; later focus changes
     * do not replay it.
     */
    private boolean entranceStarted = false;

    private FullScreenNotificationPresenter presenter;
    private View decorView;
    private ImageView imageView;


    /**
     * Plays the exit animation and, when the whole set ends, runs the given action, then
     * dispatches CloseAction and finishes. The finally block makes the close and finish happen
     * even if the action throws; the exception is only logged.
     */
    private void exitThen(Runnable runAfterAnimation) {
        playExitAnimation(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        try {
                            runAfterAnimation.run();
                        } catch (Exception e) {
                            logger.error(e, null);
                        } finally {
                            ServiceLocator.getStateStore().transform(CloseAction.INSTANCE);
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    /**
     * Builds the exit set: the image and any non-GONE buttons move off together, then the window
     * fades out. Each offset is read from the view's current size and position, so the views must
     * already be laid out.
     */
    private void playExitAnimation(Animator.AnimatorListener finishListener) {
        AnimatorSet animatorSet = new AnimatorSet();

        List<Animator> animatorList = new ArrayList<>();

        AnimatorSet texts = new AnimatorSet();
        texts.setDuration(GROUP_DURATION_MS);

        ObjectAnimator decorViewAnim = ObjectAnimator.ofFloat(this.decorView, View.ALPHA, 1.0f, 0.0f);
        decorViewAnim.setDuration(FADE_DURATION_MS).setInterpolator(new LinearInterpolator());

        // Moves the image up by its height plus its top, e.g. height 100 and y 300 give -400,
        // which puts its bottom edge at the parent's top edge.
        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(this.imageView, View.TRANSLATION_Y,
                0.0f, -(this.imageView.getHeight() + this.imageView.getY()));
        iconAnim.setInterpolator(new LinearInterpolator());
        iconAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the moved views once the group has finished; GONE buttons stay GONE so
                // they keep taking no space.
                imageView.setVisibility(View.INVISIBLE);
                if (negativeView.getVisibility() != View.GONE)
                    negativeView.setVisibility(View.INVISIBLE);
                if (neutralView.getVisibility() != View.GONE)
                    neutralView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorList.add(iconAnim);

        if (neutralView.getVisibility() != View.GONE) {
            ObjectAnimator neutralAnim = ObjectAnimator.ofFloat(this.neutralView, View.TRANSLATION_X, 0.0f,
                    this.neutralView.getWidth() + this.neutralView.getX());
            neutralAnim.setInterpolator(new LinearInterpolator());
            animatorList.add(neutralAnim);
        }
        if (negativeView.getVisibility() != View.GONE) {

            // Shifting by -(x + width) puts the negative button's right edge exactly at the
            // parent's left edge.
            ObjectAnimator negativeAnim = ObjectAnimator.ofFloat(this.negativeView, View.TRANSLATION_X, 0.0f,
                    -(this.negativeView.getX() + this.negativeView.getWidth()));
            negativeAnim.setInterpolator(new LinearInterpolator());
            animatorList.add(negativeAnim);
        }
        texts.playTogether(animatorList);
        // Moves first, fade second; the finish listener is added to this outer set, so it fires
        // only after both have ended.
        animatorSet.playSequentially(texts, decorViewAnim);
        if (finishListener != null)
            animatorSet.addListener(finishListener);
        animatorSet.start();
    }


    /**
     * Mirror of the exit animation: the window fades in first, then the image drops in from above
     * and the buttons slide in from the sides, each with an overshoot that passes the resting
     * place before settling at translation 0.
     */
    private void playEntranceAnimation() {

        AnimatorSet animatorSet = new AnimatorSet();

        List<Animator> animatorList = new ArrayList<>();

        AnimatorSet texts = new AnimatorSet();
        texts.setDuration(GROUP_DURATION_MS);

        ObjectAnimator decorViewAnimator = ObjectAnimator.ofFloat(this.decorView, View.ALPHA, 0.0f, 1.0f);
        decorViewAnimator.setDuration(FADE_DURATION_MS).setInterpolator(new LinearInterpolator());

        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(this.imageView, View.TRANSLATION_Y,
                -(this.imageView.getHeight() + this.imageView.getY()), 0.0f);
        iconAnim.setInterpolator(new OvershootInterpolator());
        iconAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Views were made INVISIBLE in onCreate and are shown only when the group starts,
                // after the fade; buttons set GONE for lack of a response stay GONE.
                imageView.setVisibility(View.VISIBLE);
                if (negativeView.getVisibility() != View.GONE)
                    negativeView.setVisibility(View.VISIBLE);
                if (neutralView.getVisibility() != View.GONE)
                    neutralView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorList.add(iconAnim);

        if (neutralView.getVisibility() != View.GONE) {
            ObjectAnimator neutralViewAnim = ObjectAnimator.ofFloat(this.neutralView, View.TRANSLATION_X,
                    this.neutralView.getWidth() + this.neutralView.getX(), 0.0f);
            neutralViewAnim.setInterpolator(new OvershootInterpolator());
            animatorList.add(neutralViewAnim);
        }
        if (negativeView.getVisibility() != View.GONE) {
            ObjectAnimator negativeViewAnim = ObjectAnimator.ofFloat(this.negativeView,
                    View.TRANSLATION_X, -(this.negativeView.getX() + this.negativeView.getWidth()), 0.0f);
            negativeViewAnim.setInterpolator(new OvershootInterpolator());
            animatorList.add(negativeViewAnim);
        }

        texts.playTogether(animatorList);
        animatorSet.playSequentially(decorViewAnimator, texts);
        animatorSet.start();
    }

    /**
     * Closes without animation when the presenter asks; the isFinishing check stops a second
     * CloseAction and finish if the screen is already closing.
     */
    @Override
    public void dismiss() {
        if (!isFinishing()) {
            ServiceLocator.getStateStore().transform(CloseAction.INSTANCE);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Shares the backPressed flag with onClick, so a back press after a tap, or a second back
        // press, does nothing.
        if (backPressed == false) {
            backPressed = true;
            exitThen(new Runnable() {
                @Override
                public void run() {
                    // This action dispatches CloseAction and finishes before exitThen does the
                    // same in its finally block, so a back press dispatches CloseAction twice
                    // unless the screen was already finishing.
                    if (!isFinishing()) {
                        ServiceLocator.getStateStore().transform(CloseAction.INSTANCE);
                        finish();
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        // Only the first tap or back press starts the exit, so actions are not stacked.
        if (backPressed) return;
        backPressed = true;
        // Each view id selects a different presenter callback, which runs only after the exit
        // animation has ended.
        final int id = view.getId();
        if (id == R.id.notificationImage) {
            exitThen(new Runnable() {
                @Override
                public void run() {
                    presenter.onImageClicked();
                }
            });
        } else if (id == R.id.neutralButton) {
            exitThen(new Runnable() {
                @Override
                public void run() {
                    presenter.onNeutralClicked();
                }
            });
        } else if (id == R.id.negativeButton) {
            exitThen(new Runnable() {
                @Override
                public void run() {
                    presenter.onNegativeClicked();
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity, one with non-null saved state, is closed rather than rebuilt.
        if (savedInstanceState != null) {
            this.finish();
            return;
        } else {

            try {
                // This cast and the presenter cast below throw ClassCastException when the stored
                // objects are of another type; the catch turns that into a logged error and a
                // finish.
                InteractionTracker interactionTracker = (InteractionTracker) ServiceLocator.getConfigStore();
                if (interactionTracker == null) {
                    this.finish();
                    return;
                }

                NotificationBase notificationBase = interactionTracker.notification;
                if (notificationBase == null) {
                    this.finish();
                    return;
                } else {
                    this.presenter = (FullScreenNotificationPresenter) notificationBase;
                    // attachView runs before the image check, so it also happens on the path that
                    // finishes because image is null.
                    presenter.attachView(this);
                    if (presenter.image == null) {
                        this.finish();
                        return;
                    }
                }
            } catch (Exception e) {
                logger.error(e, null);
                this.finish();
                return;
            }

            setContentView(R.layout.full_screen_notification);

            this.decorView = getWindow().getDecorView();

            // A missing background is logged through a lazy supplier and closes the screen before
            // any view is bound.
            final Bitmap background = this.presenter.getBackgroundBitmap();
            if (background == null) {
                logger.error(null, () -> "Error occurred during " +
                        "preparation of a fullscreen optimization: background is null");
                finish();
                return;
            }

            decorView.setBackground(new BitmapDrawable(this.getResources(), background));

            this.imageView = findViewById(R.id.notificationImage);
            this.imageView.setImageBitmap(presenter.image);
            imageView.setOnClickListener(this);

            OptimizationResponse neutral = null;
            OptimizationResponse negative = null;

            // Picks one response per sentiment and skips those without primary text; if several
            // match, the last one in the list wins, and other sentiments are ignored.
            if (presenter.responses != null) {
                for (OptimizationResponse response : presenter.responses) {
                    if (OptimizationResponse.SENTIMENT.NEUTRAL.equals(response.getSentiment())
                            && response.getPrimaryText() != null) {
                        neutral = response;
                    } else if (OptimizationResponse.SENTIMENT.NEGATIVE.equals(response.getSentiment())
                            && response.getPrimaryText() != null) {
                        negative = response;
                    }
                }
            }

            this.negativeView = findViewById(R.id.negativeButton);
            this.neutralView = findViewById(R.id.neutralButton);

            // A missing response hides its button as GONE with no click listener; both animations
            // read GONE as "not shown".
            if (negative != null) {
                negativeView.setText(negative.getPrimaryText());
                negativeView.setOnClickListener(this);
            } else {
                negativeView.setVisibility(View.GONE);
            }

            if (neutral != null) {
                neutralView.setText(neutral.getPrimaryText());
                neutralView.setOnClickListener(this);
            } else {
                neutralView.setVisibility(View.GONE);
            }

            // Start state for the entrance animation: a transparent window and invisible views, so
            // nothing appears before the first focus triggers it.
            this.decorView.setAlpha(0.0f);

            imageView.setVisibility(View.INVISIBLE);

            if (negativeView.getVisibility() == View.VISIBLE)
                negativeView.setVisibility(View.INVISIBLE);
            if (neutralView.getVisibility() == View.VISIBLE)
                neutralView.setVisibility(View.INVISIBLE);

            // Reached only when every check above has passed and the layout is bound.
            ServiceLocator.getStateStore().transform(OpenAction.INSTANCE);
        }
    }


    @Override
    protected void onPause() {

        super.onPause();
        // A configuration change closes the screen instead of recreating it; finish() makes
        // isFinishing true, so the next block also runs and calls presenter.onClosed.
        if (this.isChangingConfigurations()) {
            ServiceLocator.getStateStore().transform(CloseAction.INSTANCE);
            this.finish();
        }
        // Covers closes from dismiss and exitThen as well; presenter can be null if onCreate
        // returned before assigning it.
        if (this.isFinishing()) {
            ServiceLocator.getStateStore().transform(CloseAction.INSTANCE);

            if (presenter != null)
                presenter.onClosed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits for focus rather than starting in onCreate because the offsets use getHeight, getX
        // and getY, which are 0 before layout.
        if (!entranceStarted && hasFocus) {
            this.entranceStarted = true;
            playEntranceAnimation();
        }
    }
}
