/*
 * Shows an image at a fixed width-to-height ratio with a progress overlay over it and advice
 * markers laid on top. setObjectRecognitionMarkers replaces the markers: the old views fade out
 * and are removed shortly afterwards, and new ObjectRecognitionMarkerView children fade in, each
 * with its fractional position kept in markerPositions. onMeasure sizes the image and the overlay
 * from the padded width, and onLayout bottom-aligns the image and places each marker by scaling
 * its stored point.
 */
package com.telvivel.homeconnect.app.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.AdviceViewModel;
import com.telvivel.homeconnect.app.utils.MapUtils;

import java.util.List;
import java.util.Map;

import static java.lang.Math.round;

public class ObjectRecognitionSingleImage extends ViewGroup
{
    private static final int ANIMATION_DURATION_MS = 600;
    /**
     * Width divided by height; with 0.75, a 300 px wide image gets round(300 / 0.75) = 400 px of
     * height.
     */
    private final float aspectRatio;
    private ImageView image;

    private ProgressOverlayView progressOverlay;
    /**
     * Measure and layout iterate only this map, so markers that have been removed from it but are
     * still children while fading out are neither measured nor repositioned.
     */
    private final Map<ObjectRecognitionMarkerView, PointF> markerPositions;

    public ObjectRecognitionSingleImage(Context context)
    {
        super(context);
        aspectRatio = 0.75f;
        markerPositions = MapUtils.mapOf();
        initViews();
    }

    public ObjectRecognitionSingleImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        aspectRatio = 0.75f;
        markerPositions = MapUtils.mapOf();
        initViews();
    }

    public ObjectRecognitionSingleImage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        aspectRatio = 0.75f;
        markerPositions = MapUtils.mapOf();
        initViews();
    }

    /**
     * The overlay is added after inflation so it draws above the image; markers added later draw
     * above both.
     */
    private void initViews()
    {
        ViewGroup.inflate(getContext(), R.layout.widget_object_recognition_single_image, this);
        image = findViewById(R.id.object_recognition_single_image_image);

        progressOverlay = new ProgressOverlayView(getContext());

        addView(progressOverlay);
    }

    /**
     * Each marker gets a zero-length fade to transparent, whose end listener removes the view 100
     * ms later via postDelayed. The map is cleared at once, so new markers can be registered right
     * away while the old views are still children.
     */
    private void removeMarkers()
    {
        for(ObjectRecognitionMarkerView view : markerPositions.keySet())
        {
            view.animate().alpha(0).setDuration(0).setListener(new AnimatorListenerAdapter()
            {
                private void removeMarkerView(ObjectRecognitionMarkerView markerView)
                {
                    removeView(markerView);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    postDelayed(() -> removeMarkerView(view), 100);
                }
            }).start();
        }
        markerPositions.clear();
    }

    /**
     * Existing markers are cleared first, so the list replaces the shown set rather than extending
     * it, and an empty list just clears it. setViewModel runs before addView because the marker
     * binds its model when it is attached. Each new marker starts transparent and fades in over
     * ANIMATION_DURATION_MS.
     */
    private void addMarkers(@NonNull List<AdviceViewModel> markers)
    {
        removeMarkers();

        for (AdviceViewModel marker : markers)
        {
            ObjectRecognitionMarkerView view = new ObjectRecognitionMarkerView(getContext());
            view.setViewModel(marker);
            markerPositions.put(view, marker.getPosition());

            view.setAlpha(0f);
            addView(view);
            view.animate().alpha(1.0f).setDuration(ANIMATION_DURATION_MS).setListener(null).start();
        }
    }

    public ImageView getImageView()
    {
        return image;
    }

    /**
     * The image is centred horizontally with its bottom on the bottom padding line, and the
     * overlay fills the whole view unless it is GONE. Each marker is centred on its scaled point.
     * For example, imageRight 300, sourceBottom 400, point (0.5, 0.25) and a 40 px marker give
     * left 150 - 20 = 130 and top 100 - 20 = 80.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int parentWidth = right - left;
        int parentHeight = bottom - top;
        int sourceBottom = bottom - top - getPaddingBottom();
        int imageLeft = parentWidth / 2 - image.getMeasuredWidth() / 2;
        int imageRight = imageLeft + image.getMeasuredWidth();

        image.layout(
            imageLeft,
            sourceBottom - image.getMeasuredHeight(),
            imageRight,
            sourceBottom);

        if (progressOverlay != null && progressOverlay.getVisibility() != GONE)
        {
            progressOverlay.layout(0, 0, parentWidth, parentHeight);
        }

        for(ObjectRecognitionMarkerView view : markerPositions.keySet())
        {
            PointF normalizedMarkerPosition = markerPositions.get(view);

            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            // marker positions are relative to the image's right and bottom edges
            int markerPosX = (int) (imageRight * normalizedMarkerPosition.x) - width / 2;
            int markerPosY = (int) (sourceBottom * normalizedMarkerPosition.y) - height / 2;

            view.layout(
                markerPosX,
                markerPosY,
                markerPosX + width,
                markerPosY + height
            );
        }
    }

    /**
     * Only the size of the width spec is read; its mode and the whole height spec are ignored. The
     * padded width fixes the image and overlay size through the aspect ratio, and that size is
     * reported as this view's own size, without padding added back. Markers are measured at their
     * natural size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight());
        int height = round(width / aspectRatio);
        image.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        if (progressOverlay != null)
        {
            progressOverlay.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for(ObjectRecognitionMarkerView view : markerPositions.keySet())
        {
            view.measure(unspecified, unspecified);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Null is ignored and keeps the current markers; any non-null list, even an empty one,
     * replaces them.
     */
    public void setObjectRecognitionMarkers(@Nullable List<AdviceViewModel> objectRecognitionMarkers)
    {
        if(objectRecognitionMarkers != null)
        {
            addMarkers(objectRecognitionMarkers);
        }
    }

    /**
     * GONE also stops onLayout from positioning the overlay.
     */
    public void setProgressViewVisible(boolean visible)
    {
        progressOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
