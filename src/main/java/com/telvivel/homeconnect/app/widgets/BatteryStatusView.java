/*
 * Draws a battery gauge. A fill bar whose width follows batteryLevel as a percentage is cut to the
 * battery shape by a mask bitmap, then a tinted outline goes on top, plus a badge while connected
 * is set. loadAttributes builds the bitmaps and tinted drawables once from the constructors, and
 * onDraw reuses them on every frame. Changing batteryLevel or calling setConnected invalidates the
 * view, so the next onDraw picks up the new state.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

public class BatteryStatusView extends View {
    private final ResourceHelper themeResources = Bootstrapper.getInstance().getAssetReader();
    private final Paint maskPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressRect = new RectF();
    private final PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Bitmap maskBitmap;
    private Bitmap offscreenBitmap;
    private Canvas offscreenCanvas;
    private boolean connected;
    private Drawable outlineIcon;
    private Drawable connectedIcon;
    @ColorInt
    private int baseColor;

    /**
     * Read in onDraw as a percentage: 0 draws no fill and 100 fills the full mask width.
     * Overriding set makes every assignment trigger a redraw.
     */
    public final BaseProperty<Float> batteryLevel = new Value2<Float>(0F) {
        @Override
        public void set(Float data) {
            super.set(data);
            invalidate();
        }
    };

    public BatteryStatusView(Context context) {
        super(context);
        loadAttributes(null, null);
    }

    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, null);
    }

    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, defStyleAttr);
    }

    /**
     * Integer division puts the icon's intrinsic size in the middle of the view. For example, a
     * 100-pixel-wide view and a 25-pixel icon give x = 50 - 12 = 38.
     */
    private void drawCentered(Drawable drawable, Canvas canvas) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        int x = getWidth() / 2 - w / 2;
        int y = getHeight() / 2 - h / 2;

        drawable.setBounds(x, y, x + w, y + h);
        drawable.draw(canvas);
    }

    private void loadAttributes(AttributeSet attrs, Integer defStyle) {
        TypedArray a = null;
        // With an AttributeSet, defStyle is not consulted. The style-resource lookup runs only
        // when attrs is null and defStyle is given, and with both null the theme color is used
        // directly.
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.BatteryStatusView);
        } else if (defStyle != null) {
            a = getContext().obtainStyledAttributes(defStyle, R.styleable.BatteryStatusView);
        }

        if (a != null) {
            // Index 0 is the only attribute read, falling back to the theme's onPrimaryColor. The
            // array is recycled right after, as TypedArray requires.
            baseColor = a.getColor(0, themeResources.getColorInt(R.attr.onPrimaryColor));
            a.recycle();
        } else {
            baseColor = themeResources.getColorInt(R.attr.onPrimaryColor);
        }

        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_status_mask_icon);
        outlineIcon = DrawableUtils.tintDrawable(themeResources.getDrawableById(R.drawable.battery_status_outline_icon), baseColor);
        connectedIcon = DrawableUtils.tintDrawable(themeResources.getDrawableById(R.drawable.battery_status_connected_icon), baseColor);


        offscreenBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        offscreenCanvas = new Canvas(offscreenBitmap);

    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // create masked battery bitmap
        maskPaint.setColor(connected ? themeResources.getColorInt(R.attr.primaryColor) : baseColor);
        // Clearing first removes the previous frame's fill, which would otherwise stay behind when
        // the level drops.
        offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The fill width scales the buffer width by level/100. For example, level 40 on an
        // 80-pixel mask gives a rect from 0 to 32.
        progressRect.set(0, 0,
                offscreenCanvas.getWidth() * (batteryLevel.get() / 100F),
                offscreenCanvas.getHeight());
        offscreenCanvas.drawRect(progressRect, maskPaint);

        // With DST_IN, drawing the mask keeps the fill only where the mask is opaque. The xfermode
        // is cleared afterwards because the same paint draws the next frame's plain fill.
        maskPaint.setXfermode(dstInXfermode);
        offscreenCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);

        // draw masked battery, centered
        canvas.drawBitmap(
                offscreenBitmap,
                getWidth() / 2 - maskBitmap.getWidth() / 2,
                getHeight() / 2 - maskBitmap.getHeight() / 2,
                bitmapPaint
        );

        // draw battery outline, centered
        drawCentered(outlineIcon, canvas);

        if (connected) {
            drawCentered(connectedIcon, canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is the outline icon's intrinsic width plus padding. EXACTLY takes the
        // parent's size, AT_MOST caps the wanted size at it, and UNSPECIFIED uses the wanted size
        // but no less than the suggested minimum. For example, a 48-pixel icon with 8 pixels of
        // padding per side wants 64, so AT_MOST 50 yields 50.
        int dw = getPaddingLeft() + getPaddingRight();
        int dh = getPaddingTop() + getPaddingBottom();

        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        int desiredWidth = 0;
        int desiredHeight = 0;

        if (outlineIcon != null) {
            desiredWidth = outlineIcon.getIntrinsicWidth();
            desiredHeight = outlineIcon.getIntrinsicWidth();
        }

        int width;
        int height;

        if (specWidthMode != MeasureSpec.EXACTLY) {
            if (specWidthMode == MeasureSpec.AT_MOST) {
                width = Math.min(specWidthSize, desiredWidth + dw);
            } else {
                width = Math.max(getSuggestedMinimumWidth(), desiredWidth + dw);
            }
        } else {
            width = specWidthSize;
        }

        if (specHeightMode != MeasureSpec.EXACTLY) {
            if (specHeightMode == MeasureSpec.AT_MOST) {
                height = Math.min(specHeightSize, desiredHeight + dh);
            } else {
                height = Math.max(getSuggestedMinimumHeight(), desiredHeight + dh);
            }
        } else {
            height = specHeightSize;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Only the flag changes here; the fill color and the badge follow it on the invalidated
     * redraw.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
        invalidate();
    }
}
