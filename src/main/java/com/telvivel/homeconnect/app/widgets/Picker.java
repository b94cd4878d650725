/*
 * Renders a list of strings as a vertical wheel whose middle row is the selection. setItems pads
 * the list with visibleOffset empty rows at each end, so the first and last real items can reach
 * the middle row. Each row's height is the picker height divided by itemFraction. A programmatic
 * selection scrolls the adapter position equal to the index to the top, which leaves the real item
 * visibleOffset rows lower, in the middle. When a user scroll goes idle, the snapped row's
 * position minus visibleOffset becomes selectedIndex and is reported. Every scroll and every
 * layout reapplies the wheel transforms to the visible rows.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.android.release.na.R;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public class Picker extends RecyclerView {

   /**
    * Called once a scroll comes to rest on a row, with an index into the unpadded list given to
    * setItems.
    */
   public interface OnSelectedIndexListener {
      void onIndexSelected(int index);
   }

   private class PickerScrollListener extends RecyclerView.OnScrollListener {
      @Override
      public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);
         // The selection is read only when scrolling stops, so intermediate positions during a
         // drag or fling are not reported.
         if (newState == SCROLL_STATE_IDLE) {
            View centerView = snapHelper.findSnapView(layoutManager);
            if (centerView != null) {
               centerView.setSelected(true);
               // Turns the padded adapter position back into the caller's index: with itemFraction
               // 3 there is one leading blank, so a snapped adapter position 3 gives selectedIndex
               // 2.
               selectedIndex = layoutManager.getPosition(centerView) - visibleOffset;
               if (onSelectedIndexListener != null) {
                  onSelectedIndexListener.onIndexSelected(getSelectedIndex());
               }
            }
         }
      }

      @Override
      public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         // Runs on every scroll step so rotation, scale and fade follow the rows as they move.
         updateItemTransforms();
      }
   }

   private class PickerLayoutManager extends LinearLayoutManager {

      PickerLayoutManager(Context context) {
         super(context);
      }

      @Override
      public void scrollToPosition(int position) {
         // Offset 0 puts the target row at the top edge; with the leading padding this places the
         // real item in the middle row, which setSelectedIndex and refreshSelection rely on.
         scrollToPositionWithOffset(position, 0);
      }

      @Override
      public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
         RecyclerView.SmoothScroller linearSmoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
               return PickerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Matches scrollToPosition: both put the target at the top, so one position always
            // brings the same item into the middle row.
            @Override
            protected int getVerticalSnapPreference() {
               // snap to start
               return -1;
            }
         };
         linearSmoothScroller.setTargetPosition(position);
         startSmoothScroll(linearSmoothScroller);
      }

      @Override
      public boolean canScrollVertically() {
         // A disabled picker refuses vertical scrolling, so dragging can't change the selection.
         return Picker.this.isEnabled() && super.canScrollVertically();
      }

      @Override
      public boolean isAutoMeasureEnabled() {
         // With auto measure off, the RecyclerView is measured from its own layout spec rather
         // than from its children.
         return false;
      }

      @Override
      public boolean supportsPredictiveItemAnimations() {
         return false;
      }

      @Override
      public boolean canScrollHorizontally() {
         return false;
      }
   }

   private class PickerViewHolder extends ViewHolder {

      PickerViewHolder(TextView itemView) {
         super(itemView);
      }

      void bind(String text, int position) {
         ((TextView) itemView).setText(text);
         // Marks the row as selected when its position minus the leading padding equals
         // selectedIndex.
         itemView.setSelected(selectedIndex == position - visibleOffset);

         // Recomputed on every bind because the holder may have been created before the picker was
         // measured; a 200 px picker with itemFraction 3 gives rows of ceil(66.67) = 67 px.
         int itemHeight = (int) Math.ceil((double) Picker.this.getHeight() / itemFraction);
         if (itemHeight != itemView.getLayoutParams().height) {
            itemView.getLayoutParams().height = itemHeight;
            itemView.requestLayout();
         }
      }
   }

   private static final int CAMERA_DISTANCE_MULTIPLIER = 10;
   private static final int CAMERA_DISTANCE_BASE = 1280;
   private static final String STATE_SUPER_KEY = "state_super";
   private static final String STATE_SELECTED_KEY = "state_selected";
   private final ResourceHelper colorProvider = Bootstrapper.getInstance().getAssetReader();

   private OnSelectedIndexListener onSelectedIndexListener = null;

   private LinearLayoutManager layoutManager = null;

   private androidx.recyclerview.widget.SnapHelper snapHelper = null;

   private int selectedIndex = 0;

   /**
    * Number of rows visible at once; setItemFraction keeps it odd so that one row sits exactly in
    * the middle.
    */
   private int itemFraction = 3;

   /**
    * Rows above the middle row, which is also the number of blank entries added at each end; 1 for
    * the default of 3.
    */
   private int visibleOffset = itemFraction / 2;

   /**
    * When true and the picker is disabled, only the selected row stays visible.
    */
   private boolean showOnlyCurrentValue = false;

   private int textGravity = Gravity.CENTER;

   private final PickerScrollListener scrollListener = new PickerScrollListener();

   /**
    * Adapter for the padded list; both DiffUtil checks compare string values, so the blank padding
    * entries count as the same item.
    */
   private final androidx.recyclerview.widget.ListAdapter
         <String,
               PickerViewHolder>
         adapter =
   new androidx.recyclerview.widget.ListAdapter<String, PickerViewHolder>(
         new androidx.recyclerview.widget.DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areContentsTheSame(@NotNull String oldItem, @NotNull String newItem) {
               return ObjectUtils.isEqual(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(@NotNull String oldItem, @NotNull String newItem) {
               return ObjectUtils.isEqual(oldItem, newItem);
            }
         }
   ) {

      private void performParentClick(View view) {
         // getParent resolves to the picker's parent view here, so tapping a row acts as a click
         // on the container that holds the picker.
         final ViewParent viewParent = getParent();
         if (viewParent instanceof View) {
            ((View) viewParent).performClick();
         }
      }

      @Override
      public void onBindViewHolder(@androidx.annotation.NonNull PickerViewHolder holder, int position) {
         holder.bind(getItem(position), position);
         if (showOnlyCurrentValue) {
            // Hidden rows use INVISIBLE rather than GONE, so they keep their height and the
            // selected row stays in place.
            holder.itemView.setVisibility(
                  isEnabled() || position == selectedIndex + visibleOffset
                        ? View.VISIBLE
                        : View.INVISIBLE);
         }
      }

      @Override
      @androidx.annotation.NonNull
      public PickerViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
         TextView textView = new TextView(parent.getContext());
         androidx.core.widget.TextViewCompat.setTextAppearance(textView, R.style.font_status);
         textView.setTextColor(colorProvider.getColorInt(R.attr.onSurfaceColor1));
         textView.setGravity(textGravity);
         textView.setSingleLine();
         textView.setEllipsize(TextUtils.TruncateAt.END);
         textView.setLayoutParams(new LinearLayout.LayoutParams(
               LinearLayout.LayoutParams.MATCH_PARENT,
               (int) Math.ceil((double) Picker.this.getHeight() / itemFraction)
         ));
         // Each row gets a hardware layer, which suits the rotation, scale and alpha that change
         // on every scroll frame.
         textView.setLayerType(LAYER_TYPE_HARDWARE, null);

         textView.setOnClickListener(view -> performParentClick(view));

         return new PickerViewHolder(textView);
      }
   };

   public Picker(Context context) {
      super(context);
      initialize();
   }

   public Picker(Context context, AttributeSet attrs) {
      super(context, attrs);
      initialize();
   }

   public Picker(
         Context context,
         AttributeSet attrs,
         int defStyleAttr
   ) {
      super(context, attrs, defStyleAttr);
      initialize();
   }

   // Turns, shrinks and fades the children by their distance from the center, like a wheel.
   private void updateItemTransforms() {
      int childCount = getChildCount();
      float halfHeight = getHeight() / 2f;
      for (int index = 0; index < childCount; index++) {
         View child = getChildAt(index);
         // Despite the name, this is the y position of the child's center inside the picker.
         float deltaY = child.getTop() + child.getHeight() / 2f;
         // Gives 1 for a center on the top edge, 0 in the middle and -1 on the bottom edge; with
         // height 300, a row centered at y 50 gives (150 - 50) / 150 = 0.667.
         float offsetRatio = (halfHeight - deltaY) / halfHeight;
         float sinValue = (float) Math.sin(offsetRatio);
         // Falls from 1 in the middle to 0 at the edges, for example 1 - 0.444 = 0.556 for 0.667;
         // the max keeps rows past the edges from going negative.
         float cosValue = Math.max(1f - (float) Math.pow(offsetRatio, 2), 0f);
         // Set only while the distance reads 0, scaled by screen density; it controls how strong
         // the perspective of the X rotation looks.
         if (child.getCameraDistance() == 0) {
            child.setCameraDistance(CAMERA_DISTANCE_BASE
                  * getContext().getResources().getDisplayMetrics().density
                  * CAMERA_DISTANCE_MULTIPLIER
            );
         }
         // Pulls rows toward the middle by the gap between the ratio and its sine: (0.667 - 0.618)
         // * 150 is about 7 px.
         child.setTranslationY((offsetRatio - sinValue) * halfHeight);
         // Takes the sign of the ratio, so rows above and below the middle tilt in opposite
         // directions; 0.667 gives 0.444 * 90 = 40 degrees.
         child.setRotationX((1f - cosValue) * 90f * Math.signum(offsetRatio));
         // Scale goes from 1 in the middle to 0.85 at the edges, and alpha from 1 to 0.5; a
         // cosValue of 0.556 gives 0.933 and 0.778.
         child.setScaleX(0.85f + 0.15f * cosValue);
         child.setScaleY(0.85f + 0.15f * cosValue);
         child.setAlpha(0.5f + 0.5f * cosValue);
      }
   }

   private void initialize() {
      setHasFixedSize(true);
      setVerticalScrollBarEnabled(false);
      setHorizontalScrollBarEnabled(false);
      setOverScrollMode(View.OVER_SCROLL_NEVER);
      setAdapter(adapter);
      layoutManager = new PickerLayoutManager(getContext());
      setLayoutManager(layoutManager);
      snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
      // After a fling the snap helper brings the nearest row to the middle; PickerScrollListener
      // reads that row through findSnapView.
      snapHelper.attachToRecyclerView(this);
      addOnScrollListener(scrollListener);
   }

   /**
    * Runs once submitList has applied the new list, and skips the scroll when selectedIndex lies
    * outside the unpadded list, which includes every index when that list is empty.
    */
   private void onItemsSet(List<String> items) {
      // The listener is detached around programmatic scrolls so these jumps don't go through
      // PickerScrollListener.
      removeOnScrollListener(scrollListener);

      if (selectedIndex >= 0 && selectedIndex < items.size()) {
         scrollToPosition(selectedIndex);
      }

      addOnScrollListener(scrollListener);
   }

   /**
    * Scrolls back to the current selectedIndex with the listener detached, like setSelectedIndex
    * but without changing the index.
    */
   public void refreshSelection() {
      removeOnScrollListener(scrollListener);
      scrollToPosition(selectedIndex);
      addOnScrollListener(scrollListener);
   }

   public int getItemFraction() {
      return itemFraction;
   }

   /**
    * Returns the padded list held by the adapter, so it includes the blank entries; a non-empty
    * list is 2 * visibleOffset longer than the one passed to setItems.
    */
   public final List<String> getItems() {
      return adapter.getCurrentList();
   }

   public OnSelectedIndexListener getOnSelectedIndexListener() {
      return onSelectedIndexListener;
   }

   public int getSelectedIndex() {
      return selectedIndex;
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      // Reapplies the transforms after layout as well, since jumps made while the listener is
      // detached don't reach onScrolled above.
      updateItemTransforms();
   }

   @Override
   protected void onRestoreInstanceState(Parcelable state) {
      // Expects the Bundle built by onSaveInstanceState, with the RecyclerView's own state nested
      // under STATE_SUPER_KEY.
      Bundle bundle = (Bundle) state;
      super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER_KEY));
      // Goes through setSelectedIndex so the list is also scrolled to the restored row.
      setSelectedIndex(bundle.getInt(STATE_SELECTED_KEY));
   }

   @Override
   protected Parcelable onSaveInstanceState() {
      Bundle bundle = new Bundle();
      bundle.putParcelable(STATE_SUPER_KEY, super.onSaveInstanceState());
      bundle.putInt(STATE_SELECTED_KEY, getSelectedIndex());
      return bundle;
   }

   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      // A disabled picker is drawn at half opacity.
      setAlpha(enabled ? 1f : 0.5f);

      // Applies the visibility rule from onBindViewHolder to rows already on screen, which this
      // call does not rebind.
      if (showOnlyCurrentValue) {
         for (int index = 0, count = getChildCount(); index < count; index++) {
            View child = getChildAt(index);
            child.setVisibility(
                  enabled || layoutManager.getPosition(child) - visibleOffset == selectedIndex
                        ? View.VISIBLE
                        : View.INVISIBLE);
         }
      }
   }

   /**
    * Must be odd so that one row is centered; 5 gives visibleOffset 2. setItems pads with the
    * current visibleOffset, so set this before the items.
    */
   public void setItemFraction(int itemFraction) {
      if (itemFraction % 2 == 0)
         throw new IllegalArgumentException("has to be an odd number");

      this.itemFraction = itemFraction;
      this.visibleOffset = itemFraction / 2;
   }

   public void setItems(List<String> items) {
      // Working on a copy keeps the padding out of the caller's list.
      List<String> extendedItems = ListUtils.cloneToList(items);
      if (!extendedItems.isEmpty()) {
         // With itemFraction 3, ["a","b","c"] becomes ["","a","b","c",""]; an empty list stays
         // empty.
         List<String> paddingList = Collections.nCopies(visibleOffset, "");
         extendedItems.addAll(0, paddingList);
         extendedItems.addAll(paddingList);
      }
      // submitList diffs asynchronously, so the scroll to selectedIndex waits for the commit
      // callback, which gets the unpadded list for its bounds check.
      adapter.submitList(extendedItems, () -> onItemsSet(items));
   }

   public void setOnSelectedIndexListener(OnSelectedIndexListener onSelectedIndexListener) {
      this.onSelectedIndexListener = onSelectedIndexListener;
   }

   public void setSelectedIndex(int selectedIndex) {
      // Stores the index and scrolls to it with the listener detached, so the jump isn't routed
      // through PickerScrollListener.
      removeOnScrollListener(scrollListener);
      this.selectedIndex = selectedIndex;
      scrollToPosition(selectedIndex);
      addOnScrollListener(scrollListener);
   }

   public void setShowOnlyCurrentValue(boolean showOnlyCurrentValue) {
      this.showOnlyCurrentValue = showOnlyCurrentValue;
   }

   /**
    * Read when row views are created, so it affects only rows created afterward.
    */
   public void setTextGravity(int textGravity) {
      this.textGravity = textGravity;
   }
}
