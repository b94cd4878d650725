/*
 * Uses one oval GradientDrawable as its background and a layout that contains an icon view. When
 * TextButton's binding step runs, four streams of the view model are tracked: the icon drawable,
 * and the colour resource ids for icon tint, fill and border. Each is routed to a setter that
 * changes the views. The tint is also kept in a field, so an icon that arrives after its tint
 * still gets the tint.
 */
package com.telvivel.homeconnect.app.widgets.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A round button whose icon, fill, border and icon tint are colour state lists bound from a
 * {@link StyledButtonSource}.
 */
public class RoundButton extends TextButton<StyledButtonSource> {

    private ImageView iconView;
    /**
     * A single instance carries both fill and border, so setting one keeps the other.
     */
    private final GradientDrawable circle = new GradientDrawable();
    /**
     * Last tint received; null clears the tint of the icon.
     */
    private ColorStateList iconTint;

    public RoundButton(Context context) {
        super(context);
        setup();
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        // The oval fills the view bounds, so it is a circle only while width and height match;
        // equal minimums give a circle at the smallest size.
        setMinimumWidth(resources.getDimensionPixels(R.dimen.control_height));
        setMinimumHeight(resources.getDimensionPixels(R.dimen.control_height));
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Runs after TextButton's lookup. The setters below use iconView directly, so this must
        // have run before bindings deliver any value.
        iconView = findViewById(R.id.widgets_buttons_enum_icon_button_icon);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widgets_buttons_enum_icon_button;
    }

    @Override
    protected void bindViewModel() {
        super.bindViewModel();

        // With no view model, nothing is tracked and the circle keeps the colours it already has.
        if (viewModel != null) {
            // Every stream is given the computation and main-thread schedulers; the setters change
            // views, so their values must reach them on the main thread.
            bindings.trackOn(viewModel.getIcon(), this::setIcon,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(viewModel.getIconColorStateList(), this::setIconColorStateList,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(viewModel.getBackgroundColorStateList(), this::setFillColorStateList,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
            bindings.trackOn(viewModel.getBorderColorStateList(), this::setBorderColorStateList,
                    Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

    private ColorStateList colors(Integer colorResourceId) {
        // A null id or 0 means no colour and gives null, without looking up resource 0, which
        // would throw Resources.NotFoundException. A null result clears the tint, fill or border
        // colours.
        return colorResourceId == null || colorResourceId == 0
                ? null : ContextCompat.getColorStateList(getContext(), colorResourceId);
    }

    private void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        // The stored tint is applied again with the new drawable, so it does not matter whether
        // the icon or the tint arrives first.
        iconView.setImageTintList(iconTint);
    }

    private void setIconColorStateList(Integer colorResourceId) {
        iconTint = colors(colorResourceId);
        iconView.setImageTintList(iconTint);
    }

    private void setFillColorStateList(Integer colorResourceId) {
        circle.setColor(colors(colorResourceId));
    }

    private void setBorderColorStateList(Integer colorResourceId) {
        // The border width is read from space_xxs on every call; only the colour comes from the
        // view model.
        circle.setStroke(resources.getDimensionPixels(R.dimen.space_xxs), colors(colorResourceId));
    }
}
