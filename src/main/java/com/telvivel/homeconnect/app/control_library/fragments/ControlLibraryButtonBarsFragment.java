/*
 * Builds a demo screen that holds one ThreeButtonsBar inside a scrolling vertical column.
 * onCreateView creates the scroll view and the column, then calls createButtonBar. createButtonBar
 * builds the bar from the context, the asset reader held by the Bootstrapper singleton, and an
 * anonymous view model. That view model shows all three buttons with fixed labels, takes its
 * colours and sizes from the fragment's resourceHelper, and gives each button a command whose
 * function returns an empty Observable.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.widgets.ScrollView;
import com.telvivel.homeconnect.app.widgets.threebuttonbar.ThreeButtonsBar;
import com.telvivel.homeconnect.app.widgets.threebuttonbar.ThreeButtonsBarViewModel;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import rx.Observable;

public class ControlLibraryButtonBarsFragment extends BaseFragment {

    /**
     * Assigned in onCreateView, where the button bar is added as its child.
     */
    private LinearLayout contentLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // A NestedScrollView accepts only one direct child, so any further demo views must go into
        // contentLayout and not into the scroll view.
        NestedScrollView scrollView = new ScrollView(getContext());
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // NestedScrollView is a FrameLayout, so its child takes FrameLayout.LayoutParams.
        scrollView.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));

        // The bar is built here, after contentLayout exists and while the fragment's context is
        // available, because the constructor needs getContext().
        contentLayout.addView(createButtonBar());
        return scrollView;
    }

    private ThreeButtonsBar createButtonBar() {
        // Observable.just emits its single value and then completes, so the visibility and text
        // streams below never deliver a later change.
        return new ThreeButtonsBar(getContext(), Bootstrapper.getInstance().getAssetReader(), new ThreeButtonsBarViewModel() {
            @Override @NonNull
            public Observable<Boolean> isLeftButtonVisible() {
                return Observable.just(true);
            }

            @Override @NonNull
            public Observable<Boolean> isMiddleButtonVisible() {
                return Observable.just(true);
            }

            @Override @NonNull
            public Observable<Boolean> isRightButtonVisible() {
                return Observable.just(true);
            }

            public int getButtonGradientRes() {
                return R.color.blue1_text_selector;
            }

            public int getLeftButtonGradientRes() {
                return R.color.blue1_text_selector;
            }

            public int getRightButtonGradientres() {
                return R.color.hcblue_text_selector;
            }

            @Override
            public int getBackgroundColor() {
                // Resolves the theme attribute backgroundColor through resourceHelper, so the bar
                // takes the background of the current theme.
                return resourceHelper.getColorInt(R.attr.backgroundColor);
            }

            @Override
            public int getLeftPadding() {
                // Left and right padding deliberately share the space_m dimension; change one
                // without the other to see them differ.
                return resourceHelper.getDimensionPixels(R.dimen.space_m);
            }

            @Override
            public int getRightPadding() {
                return resourceHelper.getDimensionPixels(R.dimen.space_m);
            }

            @Override
            public int getBarHeight() {
                // The height is the control height plus one space_m above and one below. For
                // example, with control_height at 48 px and space_m at 16 px, the result is 48 + 2
                // * 16 = 80 px.
                return resourceHelper.getDimensionPixels(R.dimen.control_height) + 2 * getSpaceMedium();
            }

            @Override
            public int getSpaceSmall() {
                // Resolved through resourceHelper in pixels, in the same way as the paddings and
                // the height.
                return resourceHelper.getDimensionPixels(R.dimen.space_s);
            }

            @Override
            public int getSpaceMedium() {
                return resourceHelper.getDimensionPixels(R.dimen.space_m);
            }

            @Override
            @NonNull
            public Observable<String> getLeftText() {
                return Observable.just("LeftButton");
            }

            @Override
            @NonNull
            public Observable<String> getMiddleText() {
                return Observable.just("middleButton");
            }

            @Override
            @NonNull
            public Observable<String> getRightText() {
                return Observable.just("rightButton");
            }

            @Override @NonNull
            public Command getLeftCommand() {
                 // The wrapped function returns Observable.empty(), which completes without
                 // emitting a value. The middle and right commands are built the same way.
                 return new FunctionCommand(o -> Observable.empty());
            }

            @Override @NonNull
            public Command getMiddleCommand() {
                return new FunctionCommand(o -> Observable.empty());
            }

            @Override @NonNull
            public Command getRightCommand() {
                return new FunctionCommand(o -> Observable.empty());
            }
        });
    }
}
