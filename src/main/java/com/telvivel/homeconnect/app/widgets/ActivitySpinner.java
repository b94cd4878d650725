/*
 * Shows a loading indicator, an icon over a gradient circle that rotates while spinning. Every
 * constructor inflates the layout and reads styled attributes through applyAttributes. setSpinning
 * then starts or stops an endless rotation of the circle, hiding the whole view on stop when
 * hideWhenStopped is set.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.component_views.GradientCircleView;

public class ActivitySpinner extends FrameLayout {
    /**
     * Field initializers run after the super constructor returns and before applyAttributes is
     * called, so resources is ready there.
     */
    protected final ResourceHelper resources = Bootstrapper.getInstance().getAssetReader();

    private ImageView icon;
    private GradientCircleView circle;
    /**
     * Keeps its default of true when no attributes are read, as with the context-only constructor.
     */
    private boolean hideWhenStopped = true;

    public ActivitySpinner(final Context context) {
        super(context);
        applyAttributes(null, null);
    }

    public ActivitySpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, null);
    }

    public ActivitySpinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr);
    }

    private void applyAttributes(final AttributeSet attrs, final Integer defStyleAttr) {
        inflate(getContext(), R.layout.widgets_activity_spinner, this);

        icon = findViewById(R.id.widgets_activity_spinner_icon);
        circle = findViewById(R.id.widgets_activity_spinner_circle);

        final TypedArray a;
        // Without attrs, the defStyleAttr integer is passed as the resource argument. With
        // neither, no attributes are read and the circle keeps whatever the layout set.
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.ActivitySpinner);
        } else if (defStyleAttr != null) {
            a = getContext().obtainStyledAttributes(defStyleAttr, R.styleable.ActivitySpinner);
        } else {
            a = null;
        }

        if (a != null) {
            // Attributes are read by their position in R.styleable.ActivitySpinner, and the
            // defaults come from ResourceHelper when an attribute is unset.
            final float diameter = a.getDimension(0, resources.getDimensionPixels(R.dimen.spinner_diameter));
            circle.setDiameter(diameter);

            final float strokeWidth = a.getDimension(5, resources.getDimensionPixels(R.dimen.spinner_stroke_width));
            circle.setStrokeWidth(strokeWidth);

            final int colorStart = a.getColor(3, resources.getColorInt(R.attr.transparent));
            circle.setGradientStartColor(colorStart);

            final int colorEnd = a.getColor(2, resources.getColorInt(R.attr.primaryColor));
            circle.setGradientEndColor(colorEnd);

            hideWhenStopped = a.getBoolean(1, true);

            // getDrawable returns null for an unset attribute, which clears any icon the layout
            // provided.
            icon.setImageDrawable(a.getDrawable(4));
            // TypedArray instances are pooled, so each one must be recycled once its values are
            // read.
            a.recycle();
        }
    }

    public void setSpinning(boolean spinning) {
        if (spinning) {
            startSpinning();
        } else {
            stopSpinning();
        }
    }

    private void startSpinning() {
        setVisibility(View.VISIBLE);

        // Pivots at half of the view's own width and height, so the circle turns about its centre.
        // With a linear interpolator, infinite repeats and 1000 ms per 0 to 360 degree turn, it
        // makes one steady revolution per second.
        Animation rotate = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000L);

        // Only the circle rotates; the icon stays still above it.
        circle.startAnimation(rotate);
    }

    private void stopSpinning() {
        if (hideWhenStopped) {
            setVisibility(View.GONE);
        }
        // Visibility changes only when hideWhenStopped is true; otherwise the circle remains
        // visible with its animation cleared.
        circle.setAnimation(null);
    }

    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void setIcon(Drawable icon) {
        this.icon.setImageDrawable(icon);
    }

    public void setStrokeWidth(float strokeWidth) {
        circle.setStrokeWidth(strokeWidth);
    }
}
