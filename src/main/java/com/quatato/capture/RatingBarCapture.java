/*
 * Captures a RatingBar's rating through the debounced DelayedCapture path. It installs itself as
 * the change listener while forwarding each change to the listener it replaced, and cancelPending
 * restores that earlier listener.
 */
package com.quatato.capture;

import android.view.View;
import android.widget.RatingBar;

import com.quatato.ServiceLocator;

class RatingBarCapture extends DelayedCapture<RatingBar.OnRatingBarChangeListener, RatingBar> implements RatingBar.OnRatingBarChangeListener {
    protected RatingBarCapture(String captureId, String elementId) {
        super(captureId, elementId);
    }

    @Override
    public void attach(View view, String callback, String capture) {
        if (!(view instanceof RatingBar)) {
            ServiceLocator.getLogger().warn(null, () -> "View should be a sibling of RatingBar");
        }

        RatingBar rb = (RatingBar) view;
        RatingBar.OnRatingBarChangeListener currentL = getPreviousListener(rb);

        // Re-attaching leaves previousListener unchanged, so it never refers to this object and
        // onRatingChanged cannot recurse.
        if (currentL != this) {
            previousListener = currentL;
            rb.setOnRatingBarChangeListener(this);
        }
    }

    @Override
    public void cancelPending(View view) throws ClassCastException {
        super.cancelPending(view);

        RatingBar rt = (RatingBar)view;

        // unbinding listeners
        rt.setOnRatingBarChangeListener(previousListener);
    }

    @Override
    protected RatingBar.OnRatingBarChangeListener getPreviousListener(RatingBar view) {
        return view.getOnRatingBarChangeListener();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (previousListener != null) {
            previousListener.onRatingChanged(ratingBar, rating, fromUser);
        }

        // Float-to-string conversion gives "3.5" for 3.5 and "4.0" for a whole rating of 4.
        capture(rating+"");
    }
}
