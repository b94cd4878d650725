/*
 * Fills its parent with an underlay-colored, centered column that holds a spinning ActivitySpinner
 * and a text label. It starts GONE and is shown by changing its visibility; while visible it
 * consumes every touch, so views beneath it get none.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class ProgressOverlayView extends LinearLayout {
   private TextView progressLabel;
   private final ResourceHelper settings = Bootstrapper.getInstance().getAssetReader();

   public ProgressOverlayView(Context context) {
      super(context);

      initView();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Returning true claims every touch event, which blocks interaction with the content
      // beneath.
      return true;
   }

   public ProgressOverlayView(
         Context context,
         @Nullable AttributeSet attrs) {
      super(context, attrs);
      initView();
   }

   public ProgressOverlayView(
         Context context,
         @Nullable AttributeSet attrs,
         int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      initView();
   }

   private void initView() {
      inflate(
            getContext(), R.layout.widgets_modal_view_progress_view, this
      );

      ActivitySpinner progressSpinner = findViewById(
            R.id.modal_view_progress_view_spinner);
      // The spinner is started once at creation; showing and hiding the overlay is done through
      // visibility alone.
      progressSpinner.setSpinning(true);

      progressLabel = findViewById(R.id.modal_view_progress_view_text);

      setLayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));

      setBackgroundColor(this.settings.getColorInt(R.attr.underlayColor));

      setGravity(Gravity.CENTER);
      setOrientation(VERTICAL);

      // Hidden until a caller makes it visible.
      setVisibility(GONE);
   }

   public void setProgressLabel(String progressLabel) {
      this.progressLabel.setText(progressLabel);
   }
}
