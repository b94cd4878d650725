/*
 * Lays a TouchImageView out at 200 by 200 px with a 100 by 100 bitmap, then drags right by 120 px
 * in two moves. It checks that the view stays unzoomed and that the listener reports reaching an
 * edge exactly once, with left true and right false.
 */
package com.telvivel.homeconnect.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    @Test
    public void aDragToTheRightOfAnUnzoomedImageReportsTheLeftEdgeOnce() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Measure and layout give the view its size before any touch; without them it has no
        // bounds to fit the image into.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        List<String> edges = new ArrayList<>();
        // Records left and right as "left,right" for each edge report; the tap callback is not
        // needed.
        view.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onEdgeReached(boolean left, boolean right, boolean top, boolean bottom) {
                edges.add(left + "," + right);
            }

            @Override
            public void onSingleTap() {
            }
        });

        // All events share this down time; x goes 40, 100, 160 at y 100, 20 ms apart, which is two
        // moves of 60 px.
        long down = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 160, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 160, 100, 0));

        // A plain drag without a second finger does not zoom the view.
        assertFalse(view.isZoomed());
        assertEquals(1, edges.size());
        // Dragging right on an unzoomed image hits the left edge; though two moves are sent, one
        // report is expected.
        assertEquals("true,false", edges.get(0));
    }
}
