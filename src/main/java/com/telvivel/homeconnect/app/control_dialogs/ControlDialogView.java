/*
 * Lays out a control dialog as a sticky scrolling area above a fixed-height button bar, both
 * pushed to the bottom of the measured height. The constructor adds both children, then builds the
 * title header, the description and the subclass content inside the sticky view. Because
 * createContentView runs during construction, subclass fields are not yet initialised at that
 * point. After the first global layout, a spacer above the content is sized and both children
 * slide up into place. Later changes to the content height resize the spacer without animation.
 * Title and description subscriptions are dropped on detach.
 */
package com.telvivel.homeconnect.app.control_dialogs;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.NewStickyView;
import com.telvivel.homeconnect.app.widgets.threebuttonbar.ThreeButtonsBar;

import ma.bindings.widget.CommandBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base view for a control dialog: a title, an optional description, custom content and a bar of buttons.
 *
 * @param <T> - ControlDialogModel type / instance
 */
@SuppressLint("ViewConstructor")
public abstract class ControlDialogView<T extends ControlDialogModel> extends ViewGroup {
    protected final T model;

    protected final ResourceHelper resources;

    /**
     * Holds the title and description subscriptions; all of them are released in
     * onDetachedFromWindow.
     */
    protected final CommandBinder subscriptions = new LoggingBinder();

    /**
     * Height given to the button bar: control height plus padding above and below.
     */
    private final int reservedHeight;
    private final int padding;

    private final ThreeButtonsBar buttonsBar;
    protected LinearLayout contentLayout;
    protected FrameLayout contentFrame;
    private View toolbarSpacer;

    private TextView titleView;
    private final NewStickyView stickyView;

    /**
     * Share of the dialog height given to the spacer when the content does not fit.
     */
    private static final float HEIGHT_RATIO = 0.6f;
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(ControlDialogView.class);

    /**
     * Height from the last measure pass; onLayout uses it to push the sticky view down.
     */
    private int availableHeight;

    public ControlDialogView(@NonNull Context context, @NonNull ResourceHelper resourceHelper, @NonNull T model) {
        super(context);
        resources = resourceHelper;
        this.model = model;

        padding = resources.getDimensionPixels(R.dimen.space_m);
        reservedHeight = resources.getDimensionPixels(R.dimen.control_height) + 2 * padding;

        stickyView = new NewStickyView(getContext());
        stickyView.setMainViewWrapContent(true);
        stickyView.setId(R.id.control_dialog_sticky_view);
        addView(stickyView);

        buttonsBar = new ThreeButtonsBar(getContext(), resourceHelper, model);
        buttonsBar.setId(R.id.control_dialog_buttons_bar);
        addView(buttonsBar);

        // Runs last, because it attaches the header and content to stickyView, which must already
        // exist.
        setupViews();
    }

    /**
     * Moves both children down by translation pixels at once, then animates them back to 0 over
     * 500 ms, so the dialog slides up.
     */
    private void animateTranslation(int translation) {
        buttonsBar.setTranslationY(translation);
        stickyView.setTranslationY(translation);

        ValueAnimator animator = ValueAnimator.ofInt(translation, 0);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.setDuration(500);
        animator.start();
    }

    private void setupViews() {
        toolbarSpacer = new View(getContext());
        // The spacer serves as the sticky view's toolbar header; updateContentHeight sets its
        // height, which decides how far down the content starts.
        toolbarSpacer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = createTitleView();
        stickyView.setHeaderView(titleView);

        contentLayout = createContentLayout();
        contentFrame = createPaddedFrame();

        // The description sits above the padded frame that holds the subclass content.
        contentLayout.addView(createDescriptionView());
        contentLayout.addView(contentFrame);

        final var contentView = createContentView(LayoutInflater.from(getContext()), contentLayout);
        // A view that already has a parent cannot be added a second time; in that case it stays
        // out of the frame and only a debug line is logged.
        if (contentView.getParent() == null) {
            contentFrame.addView(contentView);
        }
        else {
            LOG.debug("ControlView should not have a parent attached");
        }

        stickyView.setMainView(contentLayout);
        stickyView.setToolbarHeaderView(toolbarSpacer);

        addLayoutListeners();

        stickyView.registerPreDrawListener();
    }

    @NonNull
    private LinearLayout createContentLayout() {
        final var layout = new LinearLayout(getContext());
        layout.setBackgroundColor(model.getBackgroundColor());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    @NonNull
    private FrameLayout createPaddedFrame() {
        final var layout = new FrameLayout(getContext());
        layout.setPadding(padding, 0, padding, 0);
        layout.setBackgroundColor(model.getBackgroundColor());
        return layout;
    }

    @NonNull
    private TextView createDescriptionView() {
        final var descriptionText = new TextView(getContext());
        var params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = resources.getDimensionPixels(R.dimen.space_s);
        descriptionText.setLayoutParams(params);
        descriptionText.setBackgroundColor(model.getBackgroundColor());
        descriptionText.setPadding(padding, 0, padding, 0);
        descriptionText.setTextColor(resources.getColorInt(R.attr.onSurfaceColor1));
        TextViewCompat.setTextAppearance(descriptionText, R.style.font_body);
        descriptionText.setId(R.id.control_dialog_title_description);
        // Hidden until the description stream emits non-empty text; empty or null text hides it
        // again.
        descriptionText.setVisibility(GONE);

        // The stream is subscribed on the computation scheduler, while the view is updated on the
        // main thread.
        subscriptions.trackOn(model.getDescription(), text -> {
            descriptionText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            descriptionText.setText(text);
        }, Schedulers.computation(), AndroidSchedulers.mainThread());
        return descriptionText;
    }

    @NonNull
    private TextView createTitleView() {
        final var titleText = new TextView(getContext());
        var params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixels(R.dimen.control_height));
        titleText.setBackground(model.getBackground());
        titleText.setLayoutParams(params);
        titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        titleText.setPadding(padding, 0, padding, 0);
        titleText.setMaxLines(1);
        titleText.setTextColor(resources.getColorInt(R.attr.onSurfaceColor1));
        TextViewCompat.setTextAppearance(titleText, R.style.font_title2);

        subscriptions.trackOn(model.getTitle(), titleText::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        return titleText;
    }

    private void onAnimationUpdate(ValueAnimator animator) {
        final var animateValue = (int) animator.getAnimatedValue();
        buttonsBar.setTranslationY(animateValue);
        stickyView.setTranslationY(animateValue);
    }

    /**
     * Only real height changes trigger a resize, and that resize is not animated; unchanged
     * heights are ignored, and so is a zero height.
     */
    private void onChildLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        if (height != oldBottom - oldTop && height != 0) {
            updateContentHeight(false);
        }
    }

    /**
     * The spacer gets 60% of the dialog height by default; when header, content and buttons fit
     * together, it gets the space left over instead. With height 1000, content 300, header 100 and
     * buttons 150, the sum 550 fits, so the spacer gets 450. With content 800, the sum 1050 does
     * not fit, so the spacer gets 600. When animated, the children start height − spacer lower:
     * 550 in the first case, 400 in the second.
     */
    private void updateContentHeight(boolean isAnimated) {
        final var height = getMeasuredHeight();
        var toolbarHeight = (int) (height * HEIGHT_RATIO);
        int descriptionHeight = contentLayout.getMeasuredHeight();
        int headerHeight = titleView.getMeasuredHeight();
        int buttonsHeight = buttonsBar.getMeasuredHeight();
        if (descriptionHeight + headerHeight + buttonsHeight < height) {
            toolbarHeight = height - buttonsHeight - descriptionHeight - headerHeight;
        }
        final var layoutParams = toolbarSpacer.getLayoutParams();
        layoutParams.height = toolbarHeight;
        toolbarSpacer.setLayoutParams(layoutParams);
        stickyView.registerPreDrawListener();
        if (isAnimated) {
            animateTranslation(height - toolbarHeight);
        }
    }

    private void addLayoutListeners() {
        final var treeObserver = getViewTreeObserver();
        // Built once, so that the same instance is attached after the first layout.
        OnLayoutChangeListener onLayoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onChildLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        };
        // Runs only once. The first global layout sizes the spacer with animation, then removes
        // this listener and starts watching content height changes.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateContentHeight(true);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentLayout.addOnLayoutChangeListener(onLayoutChangeListener);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the title and description updates so they no longer touch detached views.
        subscriptions.unbindAll();
    }

    /**
     * The sticky view ends where the buttons begin. Its top moves down by the gap left under the
     * measured height: with 1000 available, buttons 80 and sticky 500, the top is 1000 − 580 =
     * 420. When they do not fit, the top is 0.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int buttonsHeight = buttonsBar.getMeasuredHeight();
        int contentWindowHeight = buttonsHeight + stickyView.getMeasuredHeight();
        int stickyTop = contentWindowHeight < availableHeight ? availableHeight - contentWindowHeight : 0;

        int stickyBottom = bottom - buttonsHeight;
        stickyView.layout(left, stickyTop, right, stickyBottom);
        buttonsBar.layout(left, stickyBottom, right, bottom);
    }

    /**
     * Both children get the exact width. The bar gets exactly reservedHeight, and the sticky view
     * gets at most what remains: 1000 available minus 80 reserved allows up to 920.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final var width = MeasureSpec.getSize(widthMeasureSpec);
        availableHeight = MeasureSpec.getSize(heightMeasureSpec);

        int stickyWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int stickyHeight = MeasureSpec.makeMeasureSpec(availableHeight - reservedHeight, MeasureSpec.AT_MOST);
        int buttonsHeight = MeasureSpec.makeMeasureSpec(reservedHeight, MeasureSpec.EXACTLY);

        stickyView.measure(stickyWidth, stickyHeight);
        buttonsBar.measure(stickyWidth, buttonsHeight);
        setMeasuredDimension(width, availableHeight);
    }

    /**
     * Called from the constructor with contentLayout as container. The returned view must not be
     * attached yet, because it is added to the padded frame.
     */
    @NonNull
    protected abstract View createContentView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container);

    /**
     * Touches over the empty area above the sticky view also land here and are consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //to block touches on background
        return true;
    }
}
