/*
 * Static factories for views used in navigation bars: a tinted icon with press feedback, left and
 * right step buttons, and an icon spacer. Every factory takes colours, dimensions and drawables
 * from one ResourceHelper, obtained from Bootstrapper when the class loads. The views get
 * LinearLayout params, which match the LinearLayout side containers of NavigationBar.
 */
package com.telvivel.homeconnect.app.widgets.navigationbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.drawables.SpacerDrawable;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.buttons.NavigationBarButton;

public class NavigationBarViews {
    /**
     * Read once when the class initializes, so Bootstrapper must be ready before any factory here
     * is first called.
     */
    private static final ResourceHelper resourceProvider = Bootstrapper.getInstance().getAssetReader();

    /**
     * Private constructor; the class offers only static factories.
     */
    private NavigationBarViews() {
        // Do nothing...
    }

    private static ImageView createTouchableIcon(Context context, Drawable image) {
        final ImageView view = new ImageView(context);
        // The resting tint is onBackgroundColor2. A press switches to onBackgroundColor1 and a
        // release restores the resting tint.
        view.setImageDrawable(DrawableUtils.tintDrawable(image, resourceProvider.getColorInt(R.attr.onBackgroundColor2)));

        view.setOnTouchListener((v, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setImageDrawable(DrawableUtils.tintDrawable(image, resourceProvider.getColorInt(R.attr.onBackgroundColor1)));
                    break;

                case MotionEvent.ACTION_UP:
                    view.setImageDrawable(DrawableUtils.tintDrawable(image, resourceProvider.getColorInt(R.attr.onBackgroundColor2)));
                    break;
            }
            // Returning false leaves the event unconsumed, so click handling on the view still
            // receives it.
            return false;
        });

        view.setPadding(resourceProvider.getDimensionPixels(R.dimen.space_m), 0, 0, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, resourceProvider.getDimensionPixels(R.dimen.control_height)));
        // Every icon built by this helper, including the share icon, gets the id
        // NAVIGATION_BAR_SETTINGS.
        view.setId(R.id.NAVIGATION_BAR_SETTINGS);
        return view;
    }


    public static ImageView createShareIcon(Context context) {
        return createTouchableIcon(context, resourceProvider.getDrawableById(R.drawable.share_icon_android));
    }

    public static NavigationBarButton createStepsLeftButton(Context context) {
        NavigationBarButton button = new NavigationBarButton(context);
        // The left button is padded on its left side and the right button on its right, so each
        // keeps space from the outer edge. Both fill the container's height.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        button.setPadding(resourceProvider.getDimensionPixels(R.dimen.space_m), 0, 0, 0);
        button.setId(R.id.NAVIGATION_BAR_STEPS_LEFT);
        return button;
    }

    public static NavigationBarButton createStepsRightButton(Context context) {
        NavigationBarButton button = new NavigationBarButton(context);
        button.setPadding(0, 0, resourceProvider.getDimensionPixels(R.dimen.space_m), 0);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        button.setId(R.id.NAVIGATION_BAR_STEPS_RIGHT);
        return button;
    }

    public static View createIconSpacer(Context context) {
        ImageView view = new ImageView(context);
        // CENTER_INSIDE keeps the spacer drawable centred and shrinks it only when it is larger
        // than the view; xxs padding is added on both sides.
        view.setImageDrawable(new SpacerDrawable(resourceProvider));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setPadding(resourceProvider.getDimensionPixels(R.dimen.space_xxs), 0, resourceProvider.getDimensionPixels(R.dimen.space_xxs), 0);
        view.setLayoutParams(params);
        return view;
    }
}
