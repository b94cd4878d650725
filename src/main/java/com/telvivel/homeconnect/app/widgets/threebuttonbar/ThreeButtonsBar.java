/*
 * Lays out up to three buttons in a bar of fixed height: the left and right buttons are pinned to
 * the padded edges, and an optional middle button is centered. On attach, bindViewModel copies
 * padding and background from the view model and subscribes each button's text, visibility and
 * command; detaching drops those subscriptions. onMeasure sizes the side buttons to half or a
 * third of the padded width, depending on whether the middle button shows, or stretches the right
 * button across the whole padded width. onLayout then places the buttons using the width and flags
 * saved during measuring.
 */
package com.telvivel.homeconnect.app.widgets.threebuttonbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class ThreeButtonsBar extends ViewGroup {

    private final CommandBinder subscriptions = new LoggingBinder();
    private final ThreeButtonsBarViewModel viewModel;

    private final int spaceSmall;
    private final int spaceMedium;
    private final int barHeight;

    /**
     * These stay 0 until bindViewModel copies them from the view model on attach.
     */
    private int leftPadding = 0;
    private int rightPadding = 0;
    /**
     * Width from the last onMeasure call. onLayout positions buttons against this value rather
     * than its own l and r arguments.
     */
    private int barWidth;

    /**
     * Read only in onMeasure, so a value set through setStretchRightButton takes effect on the
     * next measure pass.
     */
    private boolean stretchRightButton = false;

    private AppCompatButton leftButton;
    private AppCompatButton middleButton;
    private AppCompatButton rightButton;

    public ThreeButtonsBar(Context context, @NonNull ResourceHelper assetReader, @NonNull ThreeButtonsBarViewModel threeButtonsBarViewModel) {
        super(context);
        viewModel = threeButtonsBarViewModel;

        spaceSmall = assetReader.getDimensionPixels(R.dimen.space_s);
        spaceMedium = assetReader.getDimensionPixels(R.dimen.space_m);
        // The control height plus spaceMedium above and below. onMeasure and onLayout both
        // subtract those margins again, so each button is exactly the control height tall.
        barHeight = assetReader.getDimensionPixels(R.dimen.control_height) + 2 * spaceMedium;

        createButtons();
    }

    private void bindViewModel() {
        if (viewModel != null) {

            setBackgroundColor(viewModel.getBackgroundColor());

            leftPadding = viewModel.getLeftPadding();
            rightPadding = viewModel.getRightPadding();

            subscriptions.trackOn(viewModel.getLeftText(), leftButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isLeftButtonVisible(), this::setLeftButtonVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.bindCommand(viewModel.getLeftCommand(), leftButton);

            subscriptions.trackOn(viewModel.getMiddleText(), middleButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isMiddleButtonVisible(), this::setMiddleButtonVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.bindCommand(viewModel.getMiddleCommand(), middleButton);

            subscriptions.trackOn(viewModel.getRightText(), rightButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isRightButtonVisible(), this::setRightButtonVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.bindCommand(viewModel.getRightCommand(), rightButton);

            // The right button is stretched when it is visible and neither of the other two texts
            // is set. combineLatest emits only after all three sources have emitted once, then
            // again on each change.
            subscriptions.trackOn(Observable.combineLatest(viewModel.getLeftText(), viewModel.getMiddleText(), viewModel.isRightButtonVisible(), (leftText, middleText, rightButtonVisible) ->
                    Boolean.TRUE.equals(rightButtonVisible) && leftText == null && middleText == null), this::setStretchRightButton, Schedulers.computation(), AndroidSchedulers.mainThread());

        }
    }


    private void createButtons() {
        leftButton = new AppCompatButton(new ContextThemeWrapper(getContext(), R.style.CommandButton), null, 0);
        middleButton = new AppCompatButton(new ContextThemeWrapper(getContext(), R.style.CommandButton), null, 0);
        // The right button gets the gradient style, while the left and middle buttons get the
        // command style.
        rightButton = new AppCompatButton(new ContextThemeWrapper(getContext(), R.style.GradientButton), null, 0);

        leftButton.setId(R.id.buttons_bar_left_button);
        middleButton.setId(R.id.buttons_bar_middle_button);
        rightButton.setId(R.id.buttons_bar_right_button);

        addView(leftButton);
        addView(middleButton);
        addView(rightButton);
    }

    private void setLeftButtonVisible(Boolean leftButtonVisible) {
        leftButton.setVisibility(Boolean.TRUE.equals(leftButtonVisible) ? VISIBLE : GONE);
    }

    private void setMiddleButtonVisible(Boolean middleButtonVisible) {
        middleButton.setVisibility(Boolean.TRUE.equals(middleButtonVisible) ? VISIBLE : GONE);
    }

    private void setRightButtonVisible(Boolean rightButtonVisible) {
        rightButton.setVisibility(Boolean.TRUE.equals(rightButtonVisible) ? VISIBLE : GONE);
    }

    private void setStretchRightButton(Boolean stretchRightButton) {
        this.stretchRightButton = stretchRightButton;
    }

    private boolean isMiddleButtonShown() {
        // A middle button counts as not shown when it is hidden or when its text is null or empty.
        // That choice drives the two-way or three-way width split in onMeasure and the zero
        // rectangle in onLayout.
        return middleButton.getVisibility() == VISIBLE && !TextUtils.isEmpty(middleButton.getText());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unbindAll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int top = spaceMedium;
        final int bottom = barHeight - spaceMedium;

        // left button layout
        final int leftLeft = leftPadding;
        final int leftRight = leftLeft + leftButton.getMeasuredWidth();
        leftButton.layout(leftLeft, top, leftRight, bottom);

        // right button layout
        final int rightLeft = barWidth - rightButton.getMeasuredWidth() - rightPadding;
        final int rightRight = barWidth - rightPadding;
        rightButton.layout(rightLeft, top, rightRight, bottom);

        if (isMiddleButtonShown()) {
            // middle button layout (center vertically and horizontally)
            final int middleLeft = (barWidth / 2) - (middleButton.getMeasuredWidth() / 2);
            final int middleRight = (barWidth / 2) + (middleButton.getMeasuredWidth() / 2);
            middleButton.layout(middleLeft, top, middleRight, bottom);
        } else {
            // A zero rectangle keeps a middle button that is not shown from holding its earlier
            // bounds.
            middleButton.layout(0, 0, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec size whatever its mode, so the bar takes the full width it is offered; its
        // height is always barHeight.
        barWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthWithoutPadding = barWidth - leftPadding - rightPadding;

        // Example with barWidth 1000, paddings of 20 and spaceSmall 10: the padded width is 960,
        // the two-button width is (960 - 10) / 2 = 475, and the three-button width is (960 - 20) /
        // 3 = 313 after integer division.
        int sideButtonWidth = (widthWithoutPadding - spaceSmall) / 2;
        int threeButtonWidth = (widthWithoutPadding - 2 * spaceSmall) / 3;
        int heightSpec = MeasureSpec.makeMeasureSpec(barHeight - (2 * spaceMedium), MeasureSpec.EXACTLY);

        final int widthSpec = MeasureSpec.makeMeasureSpec(widthWithoutPadding, MeasureSpec.EXACTLY);
        final int sideWidthSpec = MeasureSpec.makeMeasureSpec(sideButtonWidth, MeasureSpec.EXACTLY);
        final int threeBtnsWidthSpec = MeasureSpec.makeMeasureSpec(threeButtonWidth, MeasureSpec.EXACTLY);

        int widthSpecSide = threeBtnsWidthSpec;

        final boolean isMiddleButtonShown = isMiddleButtonShown();
        if (!isMiddleButtonShown) {
            widthSpecSide = sideWidthSpec;
        }

        leftButton.measure(widthSpecSide, heightSpec);
        rightButton.measure(widthSpecSide, heightSpec);
        // A middle button that is not shown keeps its previous measurement, and onLayout gives it
        // a zero rectangle anyway.
        if (isMiddleButtonShown) {
            middleButton.measure(widthSpecSide, heightSpec);
        }

        if (stretchRightButton) {
            // This second measure of the right button replaces the side width with the full padded
            // width.
            rightButton.measure(widthSpec, heightSpec);
        }

        setMeasuredDimension(barWidth, barHeight);
    }
}
