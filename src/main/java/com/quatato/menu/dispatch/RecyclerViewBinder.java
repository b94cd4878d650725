/*
 * Adds an item-touch listener to a RecyclerView that feeds each touch into a GestureDetector and
 * captures the tracked item under a single tap. It never intercepts, so scrolling and item clicks
 * reach the list as before. There is no listener to replace: attach asks ViewMeta for the callback
 * already registered on the view and refreshes its node if it is one of these. Otherwise it adds a
 * new listener and registers it with CaptureMetaData, and restoreOriginalListener later removes
 * it.
 */
package com.quatato.menu.dispatch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatato.capture.ViewMeta;
import com.quatato.utils.ViewNode;

/**
 * Watches a RecyclerView's touches and captures a tap on one of the tracked item views; the
 * touches go on to the list unchanged.
 */
public class RecyclerViewBinder extends CaptureMetaData implements RecyclerView.OnItemTouchListener {
    private final GestureDetector detector;

    private RecyclerViewBinder(RecyclerView recyclerView, ViewNode viewNode) {
        super();
        node = viewNode;
        // The tap handler finds the child under the tap's coordinates with findChildViewUnder and
        // maps it to a tracked node through childOf; its return value does not matter, because the
        // detector's answer is ignored.
        detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ViewNode item = childOf(recyclerView.findChildViewUnder(e.getX(), e.getY()));
                if (item != null)
                    capture(item);
                return false;
            }
        });
    }

    public static boolean attach(ViewNode viewNode) {
        if (viewNode == null || !(viewNode.getView() instanceof RecyclerView))
            return false;
        RecyclerView recyclerView = (RecyclerView) viewNode.getView();
        Object existing = ViewMeta.getCallbackMeta(recyclerView);
        if (existing instanceof RecyclerViewBinder) {
            ((RecyclerViewBinder) existing).updateNode(viewNode);
            return false;
        }
        RecyclerViewBinder hook = new RecyclerViewBinder(recyclerView, viewNode);
        recyclerView.addOnItemTouchListener(hook);
        CaptureMetaData.register(recyclerView, hook);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Returning false keeps every touch going to the list and its children, so the detector
        // only watches. Because nothing is ever intercepted, RecyclerView never calls
        // onTouchEvent, which is why it stays empty.
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    void restoreOriginalListener(View template) throws ClassCastException {
        ((RecyclerView) template).removeOnItemTouchListener(this);
    }
}
