/*
 * Inflates a screen of progress widgets and fills it with fixed sample values so that each visual
 * state can be seen side by side. onCreateView only inflates the layout. onResume finds the
 * container, then sets running state, progress and elapsed time on two ProgressView widgets, sets
 * fixed levels on several ProgressBars, and starts the frame animation of two animated bars. The
 * setup runs again on every resume, and only while getView() returns the inflated view.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.widgets.ProgressView;

/**
 * Fragment that displays ProgressViews contained in the ControlLibraryProgressBarViewFragment layout
 */
public class ControlLibraryProgressBarViewFragment extends BaseFragment {

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot returns the view unattached, so the fragment framework
        // can add it to container itself.
        return inflater.inflate(R.layout.control_library_progressbar_view_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // getView() is null when no view was created or it has already been destroyed; the guard
        // then skips all setup.
        final View rootView = getView();
        if (rootView != null) {
            // Initialize ProgressViews with progress and elapsed time
            final ViewGroup controlView = rootView.findViewById(R.id.control_library_progressbar_view_fragment_view_container);

            // Each lookup casts to the widget type assigned to it, so the layout must declare
            // these ids with matching classes.
            final ProgressView progressView = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar);
            progressView.setState(ProgressView.State.PROGRESS_VIEW_STATE_RUNNING);
            progressView.setProgress(50);
            progressView.setElapsedTime(33);

            // Second ProgressView: running state with indeterminate mode switched on.
            final ProgressView progressViewIndeterminate = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar_indeterminate);
            progressViewIndeterminate.setState(ProgressView.State.PROGRESS_VIEW_STATE_RUNNING);
            progressViewIndeterminate.setIndeterminateModeActive(true);
            progressView.setProgress(50);
            progressViewIndeterminate.setElapsedTime(33);

            // Five bars show fixed levels 0, 3, 30, 75 and 100, from an empty bar through a very
            // small value to a full one.
            final ProgressBar progressBarView0 = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar_roundedProgressBar_no_progress);
            progressBarView0.setProgress(0);

            final ProgressBar progressBarView3 = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar_roundedProgressBar_little_progress);
            progressBarView3.setProgress(3);

            final ProgressBar progressBarView30 = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar_roundedProgressBar_progress1);
            progressBarView30.setProgress(30);

            final ProgressBar progressBarView75 = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar_roundedProgressBar_progress2);
            progressBarView75.setProgress(75);

            final ProgressBar progressBarView100 = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar_roundedProgressBar_finished);
            progressBarView100.setProgress(100);

            final ProgressBar progressBarViewIndeterminate = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar_roundedProgressBar_intermediate);
            // The bar's indeterminate drawable is cast to AnimationDrawable, so the layout must
            // give it an animation-list. Its frames fade in over 10 ms and out over 150 ms, and
            // start() begins cycling them.
            final Drawable d = resourceHelper.getDrawableById(R.drawable.progressbar_background_animation);
            progressBarViewIndeterminate.setBackground(d);
            ((AnimationDrawable) progressBarViewIndeterminate.getIndeterminateDrawable()).setEnterFadeDuration(10);
            ((AnimationDrawable) progressBarViewIndeterminate.getIndeterminateDrawable()).setExitFadeDuration(150);
            ((AnimationDrawable) progressBarViewIndeterminate.getIndeterminateDrawable()).start();
            // Indeterminate mode makes the bar draw the animated drawable that was started above,
            // instead of a fixed level.
            progressBarViewIndeterminate.setIndeterminate(true);

            final ProgressBar progressBarViewIndeterminateApproximate = controlView.findViewById(R.id.control_library_progressbar_view_fragment_view_progressbar_roundedProgressBar_approximate);
            // Here the animation is applied to the background rather than the indeterminate
            // drawable. Casting getBackground() therefore needs progressbar_background_animation
            // to be an animation-list. It fades with slower timings, 20 ms in and 300 ms out.
            final Drawable dirtyApproximate = resourceHelper.getDrawableById(R.drawable.progressbar_background_animation);
            progressBarViewIndeterminateApproximate.setBackground(dirtyApproximate);
            ((AnimationDrawable) progressBarViewIndeterminateApproximate.getBackground()).setEnterFadeDuration(20);
            ((AnimationDrawable) progressBarViewIndeterminateApproximate.getBackground()).setExitFadeDuration(300);
            ((AnimationDrawable) progressBarViewIndeterminateApproximate.getBackground()).start();
            progressBarViewIndeterminateApproximate.setBackground(dirtyApproximate);
            // A determinate level of 30 is drawn above the animated background.
            progressBarViewIndeterminateApproximate.setProgress(30);
        }
    }
}
