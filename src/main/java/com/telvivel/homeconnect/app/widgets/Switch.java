package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import rx.functions.Action1;

/**
 * Custom switch drawn from a thumb image over a track bitmap clipped by a mask; supports tap to
 * toggle and drag with snap to the nearer side.
 */
public class Switch extends LinearLayout {

    private final static String SWITCH_CLASS_NAME = "android.widget.Switch";

    private ImageView thumbView;
    private ImageView trackView;
    private Action1<Boolean> switchChangedAction;
    private Bitmap maskBitmap;
    private Bitmap trackBitmap;
    private Bitmap compositeBitmap;
    private boolean dragging;
    private int touchSlop;
    private float thumbX;
    private int style;

    // measurements for dragging
    float lastRawX;
    float dragDistance;

    private final ResourceHelper resourceProvider = Bootstrapper.getInstance().getAssetReader();

    public final BaseProperty<Boolean> checkedState = new Value2<Boolean>(false) {

        @Override
        public void set(Boolean value) {
            // Null is dropped so the state stays a plain boolean for unboxing in toggle and the
            // accessibility handlers.
            if (value == null) {
                return;
            }

            super.set(value);

            // Posted to the main looper so set may be called from any thread; the view update
            // always runs later than the value change.
            new Handler(Looper.getMainLooper()).post(this::updateState);
        }

        private void updateState() {
            setThumbChecked(get());
            setSelected(get());
        }
    };

    // At runtime
    public Switch(Context context) {
        super(context);
        initialize(null, null, null);
    }

    // In the resource layout file
    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(null, attrs, null);
    }

    // In the resource layout file with style attribute override
    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(null, attrs, defStyle);
    }

    // At runtime carrying user defined Style
    public Switch(Context context, Style style) {
        super(context);
        initialize(style, null, null);
    }

    private void drawComposite(float dx) {
        Canvas canvas = new Canvas(compositeBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The track is shifted by dx, then DST_IN keeps only track pixels where the mask is
        // opaque, giving the rounded shape.
        canvas.drawBitmap(trackBitmap, dx, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        maskPaint.setXfermode(null);

        trackView.setImageBitmap(compositeBitmap);
    }

    private void initialize(Style style, AttributeSet attrs, Integer defStyle) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this.getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();

        // get style and set default style accordingly
        TypedArray typedArray = null;
        if (attrs != null) {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.switchAttrs);
        } else if (defStyle != null) {
            typedArray = getContext().obtainStyledAttributes(defStyle, R.styleable.switchAttrs);
        }

        if (typedArray != null) {
            // With attributes, style comes from the first styleable attribute; DARK when absent,
            // as for a switch created at runtime.
            this.style = typedArray.getInt(0, Style.DARK.getValue());
        } else if (style != null) {
            this.style = style.getValue();
        }

        if (typedArray != null) {
            typedArray.recycle();
        }

        //Set Layout and Drawable
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widgets_switch, this);
        trackView = (ImageView) findViewById(R.id.widgets_switch_track);
        thumbView = (ImageView) findViewById(R.id.widgets_switch_thumb);
        thumbView.setImageDrawable(resourceProvider.getDrawableById(R.drawable.switch2_thumb));

        // create a single composite image from two images (mask, track) by using only pixels from the track
        // that are also in the mask (based on alpha channel; opaque is included)
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch2_mask);
        // Composite size follows the mask, which also defines the thumb's travel range.
        compositeBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        setStyle(this.style);

        // Returning true consumes every touch, so the click listener only fires through
        // performClick on ACTION_UP.
        setOnTouchListener((View v, MotionEvent event) -> {
            return onTouch(v, event);
        });

        this.setOnClickListener((View view) -> {
            toggle(view);
        });
    }

    private boolean onTouch(View view, MotionEvent event) {

        if (isEnabled()) {

            // Captured on every event so toggle sees the thumb position at release.
            thumbX = thumbView.getTranslationX();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    dragDistance = event.getRawX() - lastRawX;

                    // Once dragging starts, every later move is followed even below the slop.
                    if (Math.abs(dragDistance) > touchSlop || dragging) {
                        moveThumb(dragDistance);
                        lastRawX = event.getRawX();

                        // we are dragging
                        dragging = true;
                        // Stops a scrolling parent from taking over the gesture mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    performClick();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancelled drag ends like a released one, on the side nearer the thumb.
                    if (dragging) {
                        toggle(view);
                    }
                    break;

            }
        }
        return true;
    }

    private void toggle(View view) {

        // Travel range in pixels; position maps it to 0 to 100, e.g. 60 of 120 pixels gives 50,
        // which stays unchecked because the test is strictly greater.
        float thumbExcerpt = compositeBitmap.getWidth() - thumbView.getWidth();
        float position = (thumbX / (thumbExcerpt)) * 100.0f;
        boolean prevChecked = checkedState.get();
        // a drag decides by the thumb position, a plain click flips the state
        boolean nextChecked = dragging ? position > 50.0f : !prevChecked;

        // Reset before set so the next gesture starts as a plain click.
        dragging = false;
        checkedState.set(nextChecked);

        // The callback fires only on a real change, so a drag released on the same side reports
        // nothing.
        if (switchChangedAction != null && prevChecked != nextChecked) {
            switchChangedAction.call(nextChecked);
        }

        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /**
     * returns the difference between the thumb picture center and in the end
     * the horizontal offset that is the delta to the point the track image is
     * drawn on the composite bitmap on a height level
     */
    private float getHorizontalOffset() {

        // get horizontal center, correct delta is between this positions of thumb and track
        float offset = thumbView.getWidth() / 2 + thumbView.getTranslationX() - trackBitmap.getWidth() / 2;

        // correct the delta by half a width in left position and half a width in
        // right position
        if (thumbView.getTranslationX() == 0) {
            // At the ends the track is shifted a further half thumb width so the edge fully fills
            // the mask.
            offset = offset - (thumbView.getWidth() / 2);
        } else if (thumbView.getTranslationX() >= maskBitmap.getWidth() - thumbView.getWidth()) {
            offset = offset + (thumbView.getWidth() / 2);
        }

        return offset;
    }

    private String getStateText(){
        return resourceProvider.getString(checkedState.get() ? R.string.switch_on_label : R.string.switch_off_label);
    }

    private void moveThumb(float movement) {
        float thumbExcerpt = compositeBitmap.getWidth() - thumbView.getWidth();
        // Integer truncation of both terms, then clamped to 0..thumbExcerpt so the thumb cannot
        // leave the track.
        thumbView.setTranslationX(Math.max(0, Math.min(thumbExcerpt, ((int)thumbView.getTranslationX()+(int)movement))));

        // update composite
        drawComposite(getHorizontalOffset());
    }

    private void loadDarkTrack() {

        // recycle unused bitmaps
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch2_track_dark);
        // A mutable copy is kept and the decoded original released.
        trackBitmap = bitmap.copy(bitmap.getConfig(), true);
        bitmap.recycle();
    }

    private void loadApplianceTrack() {

        // recycle unused bitmaps
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch2_track_appliance);
        trackBitmap = bitmap.copy(bitmap.getConfig(), true);
        bitmap.recycle();
    }

    //Sets Composite Image to highlight the left/right side of the Track
    // @param isChecked set position to right side (true) or left side (false)
    private void setThumbChecked(boolean isChecked) {

        float newX = 0;

        // get span for position
        float thumbExcerpt = compositeBitmap.getWidth() - thumbView.getWidth();

        if (!isChecked) {
            newX = 0;
        } else {
            newX = thumbExcerpt;
        }

        thumbView.setTranslationX(newX);

        // update composite
        drawComposite(getHorizontalOffset());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled switches are shown at 40 percent opacity; onTouch also ignores input then.
        this.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public void setStyle(Style style) {
        setStyle(style.getValue());
    }

    public void setSwitchChangedAction(Action1<Boolean> switchChanged) {
        switchChangedAction = switchChanged;
    }

    /**
     * Values follow Style: 0 is DARK, 1 is LIGHT and loads the appliance track. Other values leave
     * trackBitmap unchanged.
     */
    private void setStyle(int style) {
        switch (style) {
            case 0:
                loadDarkTrack();
                break;
            case 1:
                loadApplianceTrack();
                break;
        }
    }

    // for a11y/ TalkBack support
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setChecked(checkedState.get());
        // Reported as the platform switch class so accessibility services announce it as a switch.
        event.setClassName(SWITCH_CLASS_NAME);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setCheckable(true);
        info.setChecked(checkedState.get());
        info.setClassName(SWITCH_CLASS_NAME);

        CharSequence switchText = info.getText();
        if (TextUtils.isEmpty(switchText)) {
            info.setText(getStateText());
        } else {
            // The on or off label is appended to any existing text, or used alone when there is
            // none.
            info.setText(switchText + " " + getStateText());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            // Overrides the system slop with a tenth of the track width, e.g. 10 pixels for a 100
            // pixel track.
            touchSlop = trackView.getWidth() / 10;

            // Positions the thumb once sizes are known, since getWidth is zero before the first
            // layout.
            setThumbChecked(checkedState.get());
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);

        // add the state text
        event.getText().add(getStateText());
    }

    /**
     * The type of the switch.
     */
    public static enum Style {

        DARK(0),
        LIGHT(1);

        private final int value;

        Style(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
