/*
 * Draws the drawable through two matrices: baseMatrix fits it, centred, into the view, and
 * zoomMatrix holds the pinch scaling and drag offsets in view coordinates; applyMatrix always
 * applies base first, then zoom. Every touch event goes to the scale detector, and to the gesture
 * detector only while no pinch is running. Each scale or scroll step then calls keepInside, which
 * pulls the image back into place and reports which view sides it touches. resetZoom rebuilds both
 * matrices whenever the drawable or the view size changes.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that is zoomed by pinching and moved by dragging while zoomed. A drag against a side
 * of the image is reported once per gesture as an edge reached; a single tap is reported too.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Receives the edges a drag ran into and single taps.
     */
    public interface OnTouchImageViewListener {
        void onEdgeReached(boolean left, boolean right, boolean top, boolean bottom);

        void onSingleTap();
    }

    /**
     * Upper limit of zoom relative to the fitted size; onScale uses 1 as the lower limit, so the
     * image is never shown smaller than fitted.
     */
    private static final float MAX_ZOOM = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Total scale currently held in zoomMatrix, kept between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    /**
     * Cleared on every finger-down and set by the first report, which limits reports to one per
     * gesture.
     */
    private boolean edgeReported;
    @Nullable
    private OnTouchImageViewListener listener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The requested zoom is clamped first, then turned into a relative factor.
                // Example: zoom 2.5 and scale factor 1.5 give target min(3, 3.75) = 3 and factor 3
                // / 2.5 = 1.2. Pinching in at zoom 1 with factor 0.8 gives target 1 and factor 1,
                // so nothing changes.
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                // Scaling about the focus point keeps the content between the fingers in place.
                // This can push the image off its bounds, which keepInside then corrects.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                edgeReported = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports distance as the previous position minus the current one,
                // so the sign is flipped to make the image follow the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                boolean[] edges = keepInside();
                // A side counts only when the image already lies on it and the drag pushes further
                // that way. Example: a fitted image that spans the full width lies on both the
                // left and the right; a drag to the right (distanceX < 0) reports left only.
                reportEdges(edges[0] && distanceX < 0, edges[1] && distanceX > 0,
                        edges[2] && distanceY < 0, edges[3] && distanceY > 0);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                // performClick runs any click listener and the accessibility click handling; its
                // result becomes the gesture's result.
                return performClick();
            }
        });
    }

    public void setOnTouchImageViewListener(@Nullable OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    public boolean isZoomed() {
        return zoom > 1f;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets the image before the fields of this class exist.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any change of the view size, including a rotation, drops the user's zoom and refits the
        // image.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so that it can notice a pinch starting. The gesture
        // detector is skipped during a pinch, so two-finger movement is not also read as a drag or
        // a tap. Returning true keeps the whole event stream in this view.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void reportEdges(boolean left, boolean right, boolean top, boolean bottom) {
        // Nothing is marked while no listener is set, so a listener attached in the middle of a
        // gesture can still receive that gesture's report.
        if (!edgeReported && listener != null && (left || right || top || bottom)) {
            edgeReported = true;
            listener.onEdgeReached(left, right, top, bottom);
        }
    }

    /**
     * Fits the drawable into the view, centred, and drops any zoom.
     */
    private void resetZoom() {
        Drawable drawable = getDrawable();
        zoom = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        // The fit is computed only once the view is laid out and the drawable has a positive
        // intrinsic size (a ColorDrawable, for instance, reports -1); otherwise baseMatrix stays
        // the identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // CENTER scales uniformly to fit and then centres. Example: a 400x200 drawable in a
            // 1000x1000 view is scaled by 2.5 to 1000x500 and moved down by 250.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Moves the image back so that it covers the view where it is larger than the view and stays
     * centred where it is smaller; returns which edges (left, right, top, bottom) it lies on.
     */
    private boolean[] keepInside() {
        boolean[] edges = new boolean[4];
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The bounds must be in view coordinates, so they are mapped through the same
            // base-then-zoom combination that is drawn.
            Matrix matrix = new Matrix(baseMatrix);
            matrix.postConcat(zoomMatrix);
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(bounds);
            float dx = correction(bounds.left, bounds.right, getWidth());
            float dy = correction(bounds.top, bounds.bottom, getHeight());
            // The correction goes into zoomMatrix so that it lasts and so that applyMatrix below
            // shows it.
            zoomMatrix.postTranslate(dx, dy);
            // The half-pixel tolerance lets an edge count as touching despite float rounding after
            // the translation.
            edges[0] = bounds.left + dx >= -0.5f;
            edges[1] = bounds.right + dx <= getWidth() + 0.5f;
            edges[2] = bounds.top + dy >= -0.5f;
            edges[3] = bounds.bottom + dy <= getHeight() + 0.5f;
        }
        applyMatrix();
        return edges;
    }

    private static float correction(float start, float end, int size) {
        // If the image is no wider than the view, it is centred. Example: start 100, end 700, size
        // 1000 gives 400 / 2 - 100 = 100, so the image moves to 200..800. If it is wider, a gap is
        // closed instead: start 50, end 1550 gives -50; start -600, end 900 gives 1000 - 900 =
        // 100.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private void applyMatrix() {
        // The copy leaves baseMatrix unchanged. Concatenating zoom after base makes scales and
        // translations act in view coordinates.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }
}
