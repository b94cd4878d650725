/*
 * A horizontal picker that shows a list of strings as fixed-width cells in a RecyclerView and
 * keeps one of them, the selected index, centered under a highlight drawn on top. The items and
 * selectedIndex properties are the inputs: setting items rebinds the adapter, and while the view
 * is attached a combined subscription on both re-applies the index by jumping the list so that
 * cell sits in the middle. User input feeds back into selectedIndex along three paths: tapping a
 * cell, the optional back and forth buttons, and the snap listener, which selects the cell nearest
 * the center once scrolling stops. WheelDecoration pads the first and last cells so they can reach
 * the center, and draws the dividers, the highlight and the footer.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

public class HorizontalWheel extends RelativeLayout {
    private RecyclerView recyclerView;
    /**
     * Holds the subscription made in onAttachedToWindow; onDetachedFromWindow releases everything
     * it tracks, so each attach starts from no subscriptions.
     */
    private final CommandBinder subscriptions = new CommandBinder();
    /**
     * Width in pixels of every cell, 100 scaled to the screen density; the adapter, the layout
     * manager and the decoration all use it to find the centered slot.
     */
    private int itemWidth;

    private WheelDecoration wheelDecoration;
    private ImageView backButton;

    private ImageView forthButton;

    /**
     * Set by a long press and cleared on the next finger lift, so only a lift that ends a long
     * press stops the smooth scroll that press started.
     */
    private boolean backLongPressed;
    private boolean forthLongPressed;
    private final ResourceHelper dimens = Bootstrapper.getInstance().getAssetReader();
    /**
     * Null is ignored, so the list cannot be cleared this way; any other list is stored and the
     * adapter is told to rebind all cells.
     */
    public final BaseProperty<List<String>> items = new Value2<List<String>>() {
        @Override
        public void set(List<String> items) {
            if (items == null) {
                return;
            }

            super.set(items);
            refreshItems();
        }
    };

    /**
     * Accepts only non-null values of zero or more that differ from the current one. There is no
     * upper bound here, so callers check against the item count. Example: at index 0 the back
     * button's set(-1) is dropped and the selection stays at 0.
     */
    public final BaseProperty<Integer> selectedIndex = new Value2<Integer>() {
        @Override
        public void set(Integer candidate) {
            final Integer oldValue = get();
            if (candidate != null && candidate.equals(oldValue) == false && candidate >= 0) {
                super.set(candidate);
            }
        }
    };


    public HorizontalWheel(Context context) {
        super(context);
        init();
    }

    public HorizontalWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void attachButtonListeners() {
        backButton.setOnClickListener(view -> onBackClick(view));
        forthButton.setOnClickListener(view -> onForthClick(view));
        backButton.setOnLongClickListener(view -> onBackLongClick(view));
        forthButton.setOnLongClickListener(view -> onForthLongClick(view));
        backButton.setOnTouchListener((view, motionEvent) -> onBackTouch(view, motionEvent));
        forthButton.setOnTouchListener((view, motionEvent) -> onForthTouch(view, motionEvent));
    }

    private void findViews() {
        // The back and forth buttons are looked up and wired only when this check passes;
        // otherwise both fields stay null and none of the button handlers can run.
        if (DeviceUtils.isDisabledByDefault(getContext())) {
            backButton = (ImageView) findViewById(R.id.widgets_horizontal_wheel_control_button_back);
            forthButton = (ImageView) findViewById(R.id.widgets_horizontal_wheel_control_button_forth);
            attachButtonListeners();
        }

        recyclerView = (RecyclerView) findViewById(R.id.widgets_horizontal_wheel_recycler_view);
    }

    private void init() {
        itemWidth = dimens.scaleToDensity(100);
        // Inflating must come before findViews, because the recycler and the buttons are children
        // of the inflated layout.
        inflate(getContext(), R.layout.widgets_horizontal_wheel_control, this);
        findViews();
        setUpRecyclerView();
        // One-shot: after the first layout pass, when the recycler has a width, jump to the
        // selected cell so it starts centered. The listener then unregisters itself, so later
        // layouts do not reset the scroll.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recyclerView != null && selectedIndex.get() != null) {
                    recyclerView.scrollToPosition(selectedIndex.get());
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeToIndex();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unbindAll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass hands the decoration the recycler's measured width, so the end padding
        // and the highlight are computed for the real width, and then rebinds all cells.
        wheelDecoration.setWheelWidth(recyclerView.getMeasuredWidth());
        refreshItems();
    }

    // re-apply the selected index whenever the items or the index change
    private void subscribeToIndex() {
        // combineLatest emits only once both properties have emitted, then emits the latest index
        // whenever either one changes. That way a new item list re-checks the current index
        // against its size.
        subscriptions.track(rx.Observable.combineLatest(items.observe(), selectedIndex.observe(), (itemList, index) -> index), indexCandidate -> onIndexChanged(indexCandidate));
    }

    private void setUpRecyclerView() {
        WheelAdapter adapter = new WheelAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new CenterLayoutManager(getContext()));
        wheelDecoration = new WheelDecoration();
        recyclerView.addItemDecoration(wheelDecoration);
        // setOnScrollListener replaces any earlier scroll listener; this one turns a finished
        // scroll into a selection.
        recyclerView.setOnScrollListener(new SnapScrollListener());
    }

    /**
     * Only the property changes here; while the view is attached, the subscription from
     * subscribeToIndex then scrolls the list.
     */
    private void onBackClick(View backButton) {
        if (selectedIndex.get() != null) {
            selectedIndex.set(selectedIndex.get() - 1);
        }
    }

    private void onForthClick(View arrowButton) {
        List<String> itemList = items.get();
        if (selectedIndex.get() != null && itemList != null && selectedIndex.get() + 1 < itemList.size()) {
            // Going past the last item is not rejected by selectedIndex.set, so it is checked
            // here against the item list.
            selectedIndex.set(selectedIndex.get() + 1);
        }
    }

    /**
     * Returns true to consume the long press so no click follows; the smooth scroll runs until the
     * finger lifts, see onBackTouch.
     */
    private boolean onBackLongClick(View view) {
        backLongPressed = true;
        scrollToStart();
        return true;
    }

    private boolean onForthLongClick(View view) {
        forthLongPressed = true;
        scrollToEnd();
        return true;
    }

    /**
     * Returning false leaves the event to the button's click and long-click handling. Once the
     * scroll is stopped and goes idle, the snap listener selects the cell nearest the center.
     */
    private boolean onBackTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && backLongPressed) {
            recyclerView.stopScroll();
            backLongPressed = false;
        }
        return false;
    }

    private boolean onForthTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && forthLongPressed) {
            recyclerView.stopScroll();
            forthLongPressed = false;
        }
        return false;
    }

    /**
     * Guards the upper bound that selectedIndex.set does not check. Example: with 5 items, index 5
     * is ignored, while 4 is applied and scrolled to.
     */
    private void onIndexChanged(final Integer indexCandidate) {
        List<String> itemList = items.get();
        if (indexCandidate != null && itemList != null && indexCandidate < itemList.size()) {
            setSelectedIndex(indexCandidate);
        }
    }

    private void refreshItems() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the smooth scroller from CenterLayoutManager, which moves at a fixed time per pixel, so
     * farther targets take proportionally longer.
     */
    private void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public void scrollToStart() {
        scrollToPosition(0);
    }

    public void scrollToEnd() {
        // Does nothing while items is unset or empty.
        List<String> itemList = items.get();
        if (itemList != null && !itemList.isEmpty()) {
            scrollToPosition(itemList.size() - 1);
        }
    }

    /**
     * Stores the index, then jumps without animation so the cell is centered. The jump runs even
     * when the property rejects the value as unchanged, which re-centers a cell that has drifted
     * off the middle.
     */
    public void setSelectedIndex(int indexCandidate) {
        selectedIndex.set(indexCandidate);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(indexCandidate);
        }
    }

    private class WheelAdapter extends RecyclerView.Adapter<WheelViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull WheelViewHolder holder, int position) {
            final List<String> items = HorizontalWheel.this.items.get();
            if (items != null) {
                holder.bind(items.get(position), position);
            }
        }

        @NonNull
        @Override
        public WheelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Cells are built in code: itemWidth wide and full height, with centered text of up to
            // two lines ending in an ellipsis, and space_xs padding at the sides. The fixed width
            // is what lets the layout manager and the decoration compute the middle slot from
            // itemWidth alone.
            int padding = dimens.getDimensionPixels(R.dimen.space_xs);

            TextView wheelItemTextView = new TextView(getContext());

            TextViewCompat.setTextAppearance(wheelItemTextView, R.style.font_status);
            wheelItemTextView.setTextColor(dimens.getColorInt(R.attr.onSurfaceColor1));
            wheelItemTextView.setGravity(Gravity.CENTER);
            wheelItemTextView.setMaxLines(2);
            wheelItemTextView.setEllipsize(TextUtils.TruncateAt.END);
            wheelItemTextView.setPadding(padding, 0, padding, 0);
            wheelItemTextView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            wheelItemTextView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            return new WheelViewHolder(wheelItemTextView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells, so the wheel stays empty until a list is set.
            List<String> items = HorizontalWheel.this.items.get();
            if (items != null) {
                return items.size();
            }

            return 0;
        }
    }

    private class WheelViewHolder extends RecyclerView.ViewHolder {


        WheelViewHolder(TextView itemView) {
            super(itemView);
        }

        private void onItemClick(final int position, View itemView) {
            setSelectedIndex(position);
        }

        private void bind(String item, final int position) {
            ((TextView) this.itemView).setText(item);
            // The position tag is how snapToCenter maps the child nearest the center back to an
            // adapter index.
            this.itemView.setTag(Integer.valueOf(position));
            // Selected state is worked out at bind time, so a cell already on screen only shows a
            // new selection when it is rebound.
            this.itemView.setSelected(selectedIndex.get() != null && position == selectedIndex.get());
            itemView.setOnClickListener(view -> onItemClick(position, view));
        }
    }

    /**
     * Horizontal-only linear layout whose jump scroll centers the target and whose smooth scroll
     * moves at a set speed.
     */
    private class CenterLayoutManager extends LinearLayoutManager {

        CenterLayoutManager(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        @Override
        public void scrollToPosition(int position) {
            // Offsets the target's left edge so the cell's middle meets the recycler's middle.
            // Example: width 1080 and itemWidth 300 give 540 - 150 = 390, so the cell spans 390 to
            // 690 and is centered on 540.
            scrollToPositionWithOffset(position, (recyclerView.getWidth() / 2) - (itemWidth / 2));
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                private static final float MILLISECONDS_PER_INCH = 150f;

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return CenterLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                // Align the target view to the start
                @Override
                protected int getHorizontalSnapPreference() {
                    // The first cell's decoration padding counts as part of its box, so snapping
                    // that box to the start still leaves the cell itself in the center slot.
                    return LinearSmoothScroller.SNAP_TO_START;
                }

                // This returns the milliseconds it takes to
                // scroll one pixel.
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Example: at 480 dpi, 150 / 480 = 0.3125 ms per pixel, so a 1000-pixel scroll
                    // takes about 312 ms.
                    return MILLISECONDS_PER_INCH / (float) displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    private class SnapScrollListener extends RecyclerView.OnScrollListener {


        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only an idle state triggers the snap, so the selection follows wherever a drag, a
            // fling or a smooth scroll left the wheel.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                snapToCenter();
            }
        }

        // find the closest item to the center and set it as the selected one
        private void snapToCenter() {
            float centerPosition = (recyclerView.getWidth() / 2.0f);
            View snappedView = null;
            float bestDistance = Float.MAX_VALUE;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View currentView = recyclerView.getChildAt(i);
                // Distance from the wheel's center to the child's center. Example: center 540,
                // child left 300 and width 300 give 540 - 300 - 150 = 90.
                float distanceToCenter = centerPosition - currentView.getLeft() - (currentView.getWidth() / 2.0f);
                distanceToCenter = Math.abs(distanceToCenter);
                // Every visible cell loses its selected state while the loop searches.
                currentView.setSelected(false);
                // The strict comparison keeps the earlier child on a tie.
                if (distanceToCenter < bestDistance) {
                    snappedView = currentView;
                    bestDistance = distanceToCenter;
                }
            }
            if (snappedView != null) {
                // Selecting also jumps the list so the chosen cell sits exactly in the middle,
                // because the nearest cell is usually a few pixels off. With no children, nothing
                // is selected.
                setSelectedIndex((Integer) snappedView.getTag());
            }
        }
    }

    /**
     * Keeps the recycler width and the center offset derived from it; the item offsets pad the
     * ends of the list, and onDrawOver paints the dividers and the highlight over the cells.
     */
    private class WheelDecoration extends RecyclerView.ItemDecoration {
        /**
         * Used only for the vertical dividers between cells.
         */
        private final Paint paint = new Paint();
        private int centerOffset;
        private int wheelWidth;

        private WheelDecoration() {
            paint.setColor(dimens.getColorInt(R.attr.onBackgroundColor3));
            // Until the first measure, the wheel is taken as one cell wide, which makes the offset
            // zero.
            wheelWidth = itemWidth;
            updateCenterOffset();
        }

        private void updateCenterOffset() {
            // Left edge of the centered slot. Example: wheel 1080 and item 300 give 540 - 150 =
            // 390.
            centerOffset = wheelWidth / 2 - itemWidth / 2;
        }

        private void setWheelWidth(int wheelWidth) {
            this.wheelWidth = wheelWidth;
            updateCenterOffset();
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            List<String> items = HorizontalWheel.this.items.get();
            // Padding before the first cell and after the last lets either one scroll far enough
            // to sit in the center slot. With a single item, position 0 takes the first branch, so
            // it gets only the left padding.
            if (position == 0) {
                outRect.left = centerOffset;
            } else if (items != null && position == items.size() - 1) {
                outRect.right = centerOffset;
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            // Lines are 1 dp thick, and the dividers stop 10 dp short of the top and bottom of
            // each cell.
            int lineWidth = dimens.scaleToDensity(1);
            int lineMargin = dimens.scaleToDensity(10);
            int childCount = parent.getChildCount();

            Paint paint = new Paint();
            Paint divider = new Paint();
            divider.setColor(dimens.getColorInt(R.attr.onBackgroundColor3));
            paint.setStrokeWidth(lineWidth);
            paint.setColor(dimens.getColorInt(R.attr.primaryColor));
            // An alpha of 78 out of 255 makes the center fill about 31% opaque.
            paint.setAlpha(78);
            paint.setStyle(Paint.Style.FILL);

            // The highlight height comes from the last visible cell; 150 pixels is used only when
            // no cell is on screen.
            int mHeight = 150;
            for (int j = 0; j < childCount; j++) {
                View currentView = parent.getChildAt(j);
                int leftPosition = currentView.getLeft();
                int topPosition = currentView.getTop();
                int rightPosition = currentView.getRight();
                int currentViewBottom = currentView.getBottom();

                // Each cell gets a divider on its left edge and the last one also gets one on its
                // right, so n visible cells draw n + 1 dividers.
                c.drawRect(leftPosition - lineWidth / 2f, topPosition + lineMargin, leftPosition + lineWidth / 2f, currentViewBottom - lineMargin, this.paint);

                if (j == childCount - 1) {
                    c.drawRect(rightPosition - lineWidth / 2f, topPosition + lineMargin, rightPosition + lineWidth / 2f, currentViewBottom - lineMargin, this.paint);
                    mHeight = currentView.getHeight();
                }
            }

            //HEADER BACKGROUND
            c.drawRect(0, 0, getWidth(), lineWidth, divider);

            //FOOTER BACKGROUND
            c.drawRect(0, getHeight() - lineWidth * 3, getWidth(), getHeight(), divider);

            // Repaints the lowest two lines of the footer band in the same color; the selection
            // footer below overlays these two lines under the center slot.
            divider.setColor(dimens.getColorInt(R.attr.onBackgroundColor3));
            c.drawRect(0, getHeight() - lineWidth * 2, getWidth(), getHeight(), divider);


            // DRAW TRANSPARENT RECT
            int top = 0;
            // The highlight stops two lines above the cell bottom and spans itemWidth centered on
            // the wheel, which matches where CenterLayoutManager places the selected cell.
            int bottom = mHeight - lineWidth * 2;
            float left1 = wheelWidth / 2f - itemWidth / 2f;
            float right = wheelWidth / 2f + itemWidth / 2f;

            c.drawRect(left1, top, right, bottom, paint);

            //DRAW SELECTION BORDER
            paint.setColor(dimens.getColorInt(R.attr.primaryColor));
            // setColor also resets the alpha to the color's own, so the border and the footer mark
            // do not keep the 78 alpha used for the fill. The stroke width is the one-line width
            // set earlier.
            paint.setColor(dimens.getColorInt(R.attr.primaryColor));
            paint.setStyle(Paint.Style.STROKE);
            left1 = wheelWidth / 2f - itemWidth / 2f;
            right = wheelWidth / 2f + itemWidth / 2f;
            c.drawRect(left1, top, right, bottom, paint);

            //DRAW FOOTER SELECTION
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dimens.getColorInt(R.attr.primaryColorPressed));
            left1 = wheelWidth / 2f - itemWidth / 2f;
            right = wheelWidth / 2f + itemWidth / 2f;
            // The mark is widened by half a line on each side so it covers the dividers at the
            // edges of the slot.
            c.drawRect(left1 - lineWidth / 2f, getHeight() - lineWidth * 2, right + lineWidth / 2f, getHeight(), paint);
        }

    }
}
