/*
 * Covers the whole view with an underlay color and cuts a transparent, centered square out of it,
 * outlined with a thin stroke, to frame a QR target area. onSizeChanged recomputes the hole
 * whenever the size changes, and onDraw paints it by switching one fill paint between two transfer
 * modes.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class QrOverlayView extends View {
    private final ResourceHelper resources;
    private Paint fillPaint;
    private Paint strokePaint;
    private Rect holeRect;
    private PorterDuffXfermode srcOverMode;
    private PorterDuffXfermode clearMode;


    private void initPaints(){
        // A software layer makes the view draw into its own bitmap, so CLEAR erases to
        // transparency and shows what lies behind the view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        fillPaint = new Paint();
        fillPaint.setColor(resources.getColorInt(R.attr.underlayColor));
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(resources.getColorInt(R.attr.onImageColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);

        srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    public QrOverlayView(Context context) {
        super(context);
        // Resources come from the Bootstrapper singleton, which must already be set up when any of
        // these views is constructed.
        resources = Bootstrapper.getInstance().getAssetReader();
        initPaints();
    }

    public QrOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        resources = Bootstrapper.getInstance().getAssetReader();
        initPaints();
    }

    public QrOverlayView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources = Bootstrapper.getInstance().getAssetReader();
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas){
       super.onDraw(canvas);
       // The previous draw left this paint in CLEAR mode, so SRC_OVER is restored before the fill.
       fillPaint.setXfermode(srcOverMode);
       canvas.drawPaint(fillPaint);
       // Clearing removes the fill inside the hole first; the outline is then drawn on top of it.
       fillPaint.setXfermode(clearMode);
       // holeRect is set only in onSizeChanged, which has to run before the first draw.
       canvas.drawRect(holeRect, fillPaint);
       canvas.drawRect(holeRect, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 1080 by 1920 view with a 32-pixel space_m gets side 1016 and a hole at
        // (32, 452, 1048, 1468): a square centered with that margin on the narrower axis.
        int side = w<h ? w : h;
        side -= 2 * resources.getDimensionPixels(R.dimen.space_m);
        holeRect = new Rect((w-side)/2, (h-side)/2, (w+side)/2, (h+side)/2);
    }
}
