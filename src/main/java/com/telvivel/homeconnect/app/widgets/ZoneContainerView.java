/*
 * Draws a framed rectangle sized by a scale from a bound CookingZonesViewModel, paints one
 * CookingZoneDrawable per zone inside it, and turns a tap into a state change on that model.
 * Subscribing to the model sets the scale and rebuilds a map of ZoneSubscription objects, each
 * feeding its drawable from one zone model. onMeasure computes the container rectangle and
 * publishes it through containerRectSubject, which every zone combines with its own values to lay
 * out its drawable. Drawing and hit testing share one priority queue ordered by
 * ZoneStateComparator, so the zone drawn last wins a tap.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonZoneViewModel;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.CookingZonesViewModel;
import com.telvivel.homeconnect.hcpservice.Pose2D;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import ma.bindings.BindingManager;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZoneContainerView extends View {

    /**
     * Source of density scaling and theme colours for the paints and for each zone drawable.
     */
    final ResourceHelper repository = Bootstrapper.getInstance().getAssetReader();
    private static final int DEFAULT_STROKE_DP = 4;
    private static final int DEFAULT_PADDING_DP = 6;
    private final Comparator<CookingZoneDrawable> zOrderComparator = new Comparators.ZoneStateComparator();
    /**
     * Width divided by height of the container rectangle; getContainerRect derives one side from
     * the other with it.
     */
    protected double scale = 1.0;
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    private int padding = 0;
    /**
     * Keyed by zone id; a later zone with the same id replaces the earlier entry.
     */
    private final Map<String,ZoneSubscription> zoneItems = new HashMap<>();
    protected final BaseProperty<CookingZonesViewModel<CookingCommonZoneViewModel>> viewModelSubject = Value2.create(null);
    private final CommandBinder subscriptions = new LoggingBinder();
    /**
     * Starts empty; zone geometry streams ignore it until it has positive width and height.
     */
    protected final BaseProperty<Rect> containerRectSubject = new Value2<Rect>(new Rect());
    private final Rect tempRect = new Rect();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchSlop = 0;
    private final PointF touchPoint = new PointF();
    private final PointF downPoint = new PointF();
    private boolean noBorder = false;
    private boolean useColorFilter = false;
    private boolean touchEnabled = true;
    private boolean usePattern = false;
    /**
     * Scratch queue shared by drawZones and findZoneKeyAt; each fills it from zoneItems and drains
     * it completely, so the next use starts empty.
     */
    private PriorityQueue<CookingZoneDrawable> drawQueue;
    /**
     * Total extra width and height around the container for the border: twice the stroke plus
     * twice the padding. If scaleToDensity gives 8 and 12, inset is 16 + 24 = 40, which matches
     * the 20 pixels drawBorder uses on each side.
     */
    protected int inset = 0;

    public ZoneContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initPaints, which depends on the flags; the one-argument
        // constructor skips this and keeps the defaults.
        readAttributes(context, attrs);
        initPaints();
    }

    public ZoneContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public ZoneContainerView(Context context) {
        super(context);
        initPaints();
    }

    private boolean isPointInContainer(PointF point) {
        return containerRectSubject.get().contains((int) point.x, (int) point.y);
    }

    private void unsubscribeAll() {
        for (ZoneSubscription sub : zoneItems.values()) {
            for (Subscription subscription : sub.subscriptions) {
                subscription.unsubscribe();
            }
        }
        zoneItems.clear();
    }

    /**
     * The rectangle is first grown by half the stroke plus the padding, so the centred stroke's
     * inner edge sits exactly padding pixels outside the container. With stroke 8 and padding 12
     * it grows by 16 and the stroke covers 12 to 20 pixels out. It then shrinks back to refRect
     * for the fill. The clip stays in force for the rest of onDraw, keeping zones inside the
     * container.
     */
    private void drawBorder(Canvas canvas, Rect refRect) {
        tempRect.set(refRect);
        int strokeWidth = Math.round(strokePaint.getStrokeWidth());
        int halfWidth = strokeWidth / 2;
        int halfPadding = halfWidth + padding;
        tempRect.inset(-halfPadding, -halfPadding);
        if (!noBorder) {
            canvas.drawRect(tempRect, strokePaint);
        }
        tempRect.inset(halfPadding, halfPadding);
        canvas.drawRect(tempRect, fillPaint);
        canvas.clipRect(tempRect, Region.Op.INTERSECT);
    }

    private void drawZones(Canvas canvas) {
        for (ZoneSubscription sub : zoneItems.values()) {
            this.drawQueue.add(sub.drawable);
        }
        while (!this.drawQueue.isEmpty()) {
            this.drawQueue.poll().draw(canvas);
        }
    }

    /**
     * Returns null when the point lies outside the container or no zone qualifies. All drawables
     * are polled in draw order, so the last match wins, which is the one painted on top. A
     * drawable counts only if it contains the point and its isDisabled() is true, a flag set from
     * the zone's observeInUse stream; the key returned is its label.
     */
    private String findZoneKeyAt(PointF point) {
        if (!isPointInContainer(point)) {
            return null;
        }
        for (ZoneSubscription sub : zoneItems.values()) {
            this.drawQueue.add(sub.drawable);
        }
        String result = null;
        while (!this.drawQueue.isEmpty()) {
            CookingZoneDrawable drawable = this.drawQueue.poll();
            if (drawable.containsPoint(point) && drawable.isDisabled()) {
                result = drawable.getLabel();
            }
        }
        return result;
    }

    /**
     * Each flag is read as a string by index; Boolean.valueOf gives true only for "true" in any
     * case, and a missing attribute keeps the field default.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ZoneContainerView);
        String noBorderAttr = styledAttributes.getString(2);
        if (noBorderAttr != null) {
            noBorder = Boolean.valueOf(noBorderAttr);
        }
        String useColorFilterAttr = styledAttributes.getString(0);
        if (useColorFilterAttr != null) {
            useColorFilter = Boolean.valueOf(useColorFilterAttr);
        }
        String touchEnabledAttr = styledAttributes.getString(3);
        if (touchEnabledAttr != null) {
            touchEnabled = Boolean.valueOf(touchEnabledAttr);
        }
        String usePatternAttr = styledAttributes.getString(1);
        if (usePatternAttr != null) {
            usePattern = Boolean.valueOf(usePatternAttr);
        }
        styledAttributes.recycle();
    }

    private void initPaints() {
        // With noBorder both stroke and padding are zero, so inset also becomes zero.
        int widthPx = noBorder ? 0 : repository.scaleToDensity(DEFAULT_STROKE_DP);
        drawQueue = new PriorityQueue<>(100, zOrderComparator);
        this.padding = noBorder ? 0 : repository.scaleToDensity(DEFAULT_PADDING_DP);
        int strokeColor = repository.getColorInt(R.attr.onBackgroundColor3);
        int fillColor = repository.getColorInt(R.attr.primaryColorDisabled);
        int colorFilter = repository.getColorInt(R.attr.onBackgroundColor2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(widthPx);
        strokePaint.setColor(strokeColor);
        fillPaint.setStyle(Paint.Style.FILL);
        // SRC_IN filtering paints the filter colour wherever the fill draws, keeping only the
        // source alpha.
        if (useColorFilter) {
            fillPaint.setColorFilter(new PorterDuffColorFilter(colorFilter, PorterDuff.Mode.SRC_IN));
        }
        fillPaint.setColor(fillColor);
        // The repeating dot bitmap shader replaces the solid fill colour, with any colour filter
        // still applied on top.
        if (usePattern) {
            Bitmap pattern = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dot_pattern);
            BitmapShader patternShader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            fillPaint.setShader(patternShader);
        }
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        inset = Math.round(2f * strokePaint.getStrokeWidth() + 2 * padding);
    }

    /**
     * Example: view 400x300, inset 40, no padding, scale 2 gives 360x260 available; height from
     * width is 180, which fits, so the result is Rect(20, 60, 380, 240). With scale 1 the height
     * from width (360) exceeds 260, so the width drops to 260 and the rect is (70, 20, 330, 280).
     * A width of zero or less always derives width from height. The rectangle is centred on the
     * whole view size.
     */
    private Rect getContainerRect() {
        int start = getPaddingStart();
        int end = getPaddingEnd();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int containerWidth = viewWidth - inset - start - end;
        int containerHeight = viewHeight - inset - top - bottom;
        int heightFromWidth = (int) Math.floor(containerWidth / scale);
        if (viewWidth <= 0 || (heightFromWidth > containerHeight && viewHeight > 0)) {
            containerWidth = (int) Math.floor(containerHeight * scale);
        } else {
            containerHeight = heightFromWidth;
        }
        int left = (viewWidth - containerWidth) / 2;
        int innerTop = (viewHeight - containerHeight) / 2;
        return new Rect(left, innerTop, left + containerWidth, innerTop + containerHeight);
    }

    /**
     * A null or unchanged scale is ignored. Before the first measure, when both sizes are zero,
     * only the value is stored and the next onMeasure uses it. Otherwise the rect is republished,
     * and layout is requested because the measured size depends on the scale.
     */
    private void updateScale(Double s) {
        if (null != s && s.doubleValue() != scale) {
            scale = s;
            if (viewHeight == 0 && viewWidth == 0) {
                return;
            }
            containerRectSubject.set(getContainerRect());
            requestLayout();
        }
    }

    /**
     * switchOnNext drops the stream of a previously bound model once a new non-null model arrives,
     * so only the latest model drives the view.
     */
    private <S> Observable<S> observeZoneModel(Func1<CookingZonesViewModel<CookingCommonZoneViewModel>, Observable<S>> selector) {
        return Observable.switchOnNext(
                viewModelSubject.observe().filter(ObjectUtils::isNotNull)
                        .map(selector));
    }

    /**
     * The old zones' subscriptions are cancelled before the map is rebuilt; invalidate then
     * redraws with the new drawables.
     */
    private void updateZones(List<CookingCommonZoneViewModel> zones) {
        unsubscribeAll();
        for (CookingCommonZoneViewModel zone : zones) {
            zoneItems.put(zone.getZoneId(), new ZoneSubscription(zone, repository, getContext(), this, subscriptions));
        }
        invalidate();
    }

    /**
     * Clearing first keeps repeated calls from setViewModel and onAttachedToWindow from stacking
     * subscriptions. The first stream feeds updateScale and the second the zone list, both
     * computed off the main thread and applied on it.
     */
    protected void subscribeToViewModel() {
        subscriptions.unbindAll();
        subscriptions.trackOn(
                observeZoneModel(CookingZonesViewModel::getTemperature),
                (s) -> updateScale(s),
                Schedulers.computation(), AndroidSchedulers.mainThread());
        subscriptions.trackOn(
                observeZoneModel((viewModel) -> viewModel.getZones()),
                (zones) -> updateZones(zones),
                Schedulers.computation(), AndroidSchedulers.mainThread());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeToViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the map stops the old drawables from being drawn, hit tested or accepted by
        // verifyDrawable.
        subscriptions.unbindAll();
        zoneItems.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorder(canvas, containerRectSubject.get());
        drawZones(canvas);
    }

    @Override
    protected void onMeasure(int parentWidth, int parentHeight) {
        int parentWidthMode = MeasureSpec.getMode(parentWidth);
        int parentHeightMode = MeasureSpec.getMode(parentHeight);
        parentWidth = MeasureSpec.getSize(parentWidth);
        parentHeight = MeasureSpec.getSize(parentHeight);
        Rect rect = containerRectSubject.get();
        if (parentHeight != viewHeight || parentWidth != viewWidth) {
            viewHeight = parentHeight;
            viewWidth = parentWidth;
            if (parentHeight != 0 || parentWidth != 0) {
                rect = getContainerRect();
            }
        }
        int calculatedWidth = rect.width() + inset;
        int calculatedHeight = rect.height() + inset;
        if (parentWidthMode != MeasureSpec.EXACTLY) {
            if (parentWidthMode == MeasureSpec.AT_MOST) {
                parentWidth = Math.min(parentWidth, calculatedWidth);
            } else {
                parentWidth = Math.max(getSuggestedMinimumWidth(), calculatedWidth);
            }
        }
        if (parentHeightMode != MeasureSpec.EXACTLY) {
            if (parentHeightMode == MeasureSpec.AT_MOST) {
                parentHeight = Math.min(parentHeight, calculatedHeight);
            } else {
                parentHeight = Math.max(getSuggestedMinimumHeight(), calculatedHeight);
            }
        }
        if (parentHeight != viewHeight || parentWidth != viewWidth) {
            viewHeight = parentHeight;
            viewWidth = parentWidth;
            if (parentHeight != 0 || parentWidth != 0) {
                rect = getContainerRect();
            }
        }
        // Republished on every measure, which drives the layout of each zone drawable.
        containerRectSubject.set(rect);
        setMeasuredDimension(parentWidth, parentHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        touchPoint.set(event.getX(), event.getY());
        boolean result = true;
        // Handle action
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(touchPoint);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has moved farther than the touch slop, straight-line distance
                // from the down point, moves are no longer consumed.
                if (Math.sqrt(Math.pow(downPoint.x - touchPoint.x, 2.0) +
                        Math.pow(downPoint.y - touchPoint.y, 2.0)) > touchSlop) {
                    result = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The key may be null, for a point outside the container or on no qualifying zone,
                // and is passed to setState as is.
                String key = findZoneKeyAt(touchPoint);
                CookingZonesViewModel viewModel = viewModelSubject.get();
                if (viewModel != null) {
                    viewModel.setState(key);
                }
                performClick();
                break;
            default:
                result = false;
        }
        return result;
    }

    public void setViewModel(CookingZonesViewModel viewModel) {
        viewModelSubject.set(viewModel);
        subscribeToViewModel();
    }

    /**
     * Accepting the zone drawables lets their invalidation requests, routed here by setCallback,
     * redraw this view.
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        for (ZoneSubscription item : zoneItems.values()) {
            if (who == item.drawable) return true;
        }
        return super.verifyDrawable(who);
    }

    /**
     * Owns one zone's drawable and the subscriptions that keep it in sync with that zone's model
     * until unsubscribeAll cancels them.
     */
    private static class ZoneSubscription {
        CookingZoneDrawable drawable;
        private final List<Subscription> subscriptions;

        /**
         * Each model stream maps to one drawable setter and is applied on the main thread.
         */
        private List<Subscription> createSubscriptions(CookingCommonZoneViewModel zoneViewModel, CookingZoneDrawable drawable, BindingManager manager, ZoneContainerView container) {
            List<Subscription> subscriptions = new ArrayList<>();
            subscriptions.add(manager.trackOn(zoneViewModel.observeIsActive(),  drawable::setHighlighted, Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.observeIsError(),  isError -> drawable.setShowBitmap(isError), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.getShape(),  shape -> drawable.setShape(shape), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.getStopWatchTime(),  time -> drawable.setTime(time), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.getState(),  state -> drawable.setState(state), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.observeProgramSelected(),  selected -> drawable.setShowOutline(selected), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.observeInUse(),  inUse -> drawable.setDisabled(inUse), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.observeHasActiveProgram(),  active -> drawable.setPressed(active), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.getTitle(),  title -> drawable.setTitle(title), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.getSubtitle(),  label -> drawable.setLabel(label), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.observeBitmap(),  bmp -> drawable.setIcon(bmp), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.observeScale(),  scale -> drawable.setAlphaFraction(scale), Schedulers.computation(), AndroidSchedulers.mainThread()));
            subscriptions.add(manager.trackOn(zoneViewModel.observeErrorIcon(),  icon -> drawable.setOverlayBitmap(icon), Schedulers.computation(), AndroidSchedulers.mainThread()));

            // combineLatest waits until every source has emitted once, and empty rects are
            // filtered out, so no layout happens before the first real measure. Primary and
            // secondary values become the x and y scale passed to layout.
            Observable<ZoneGeometry> geometry = Observable.combineLatest(
                    container.containerRectSubject.observe().observeOn(AndroidSchedulers.mainThread()).filter((rect) -> rect.width() > 0 && rect.height() > 0),
                    zoneViewModel.observePrimaryValue(),
                    zoneViewModel.observeSecondaryValue(),
                    zoneViewModel.getPose(),
                    (rect, primary, secondary, pose) -> createGeometry(rect, primary, secondary, pose));
            subscriptions.add(manager.trackOn(geometry,  (g) -> {
                drawable.layout(g.bounds, g.scaleX, g.scaleY, g.pose);
            }, Schedulers.computation(), AndroidSchedulers.mainThread()));

            return subscriptions;
        }

        /**
         * Immutable bundle of the values one layout call needs.
         */
        class ZoneGeometry {
            final Rect bounds;
            final double scaleX;
            final double scaleY;
            final Pose2D pose;

            private ZoneGeometry(Rect bounds, double scaleX, double scaleY, Pose2D pose) {
                this.bounds = bounds;
                this.scaleX = scaleX;
                this.scaleY = scaleY;
                this.pose = pose;
            }
        }

        private ZoneGeometry createGeometry(Rect rect, double primary, double secondary, Pose2D pose) {
            return new ZoneGeometry(rect, primary, secondary, pose);
        }

        private ZoneSubscription(CookingCommonZoneViewModel zoneViewModel, ResourceHelper repository, Context context, ZoneContainerView containerView, BindingManager manager) {
            this.drawable = new CookingZoneDrawable(context, repository);
            // Set before the subscriptions start, so updates caused by the first emitted values
            // are already routed to the container.
            this.drawable.setCallback(containerView);
            this.subscriptions = createSubscriptions(zoneViewModel, this.drawable, manager, containerView);
        }

    }

}
