/*
 * Draws one cooking zone of a hob as an Android Drawable: a shape (round, oval, octagonal or
 * rectangular), rotated by the zone's angle and stroked in a color picked from the zone state,
 * with optional highlight fill, focus outline and a centered indicator of title, time and icon.
 * layout() turns a normalized position, size and angle into pixel bounds; draw() then renders
 * inside those bounds. Setters store values and call invalidateIfShown, so redraws start only once
 * a shape is set. To place the indicator, drawLevel tries smaller layouts in turn and uses
 * fitsInBounds and containsPoint to test the content box against the rotated shape. Scratch
 * objects such as path, points, textBounds, topPoint, bottomPoint and paintSet are overwritten on
 * every call, so a result must be used before the next call.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonZoneViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Pose2D;

import java.util.HashMap;
import java.util.Map;

public class CookingZoneDrawable extends Drawable {

    /**
     * Full 8-bit alpha (255), used to turn fractions into alphas; for example 0.3 * 255 = 76.5,
     * which Math.round makes 77.
     */
    private static final int MAX_ALPHA = 0xff;
    private static final int MARGIN_DP = 2;
    private static final int THIN_STROKE_DP = 2;
    private static final int THICK_STROKE_DP = 3;
    private static final double DIM_RATIO = 0.3;
    private static final double HIGHLIGHT_RATIO = DIM_RATIO;
    /**
     * Unrotated zone rectangle in parent pixels, set by layout(); the shape geometry and hit tests
     * use this rather than getBounds(), which holds the rotated enclosing box.
     */
    private final RectF bounds = new RectF();
    /**
     * Reused by octagonPath, so each call rebuilds and returns this same instance.
     */
    private final Path path = new Path();
    /**
     * Scratch x/y pair that containsPoint passes to Matrix.mapPoints, which maps it in place.
     */
    private final float[] points = new float[2];
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint notInUsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint residualPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the paints and flags of the current detail attempt; configurePaints rewrites it before
     * each measurement.
     */
    private final ZonePaints paintSet = new ZonePaints();
    /**
     * Shared by the top-label and title measurements in drawLevel; the label's values are read
     * into locals before the title overwrites them.
     */
    private final Rect textBounds = new Rect();
    private final ResourceHelper resources;
    private int roundPadding = 0;
    private int rectPadding = 0;
    private int spacing = 0;
    /**
     * Corner points that fitsInBounds fills and hands to containsPoint.
     */
    private final PointF topPoint = new PointF();
    private final PointF bottomPoint = new PointF();
    /**
     * Text from setTime; it is empty when the time is null or not positive, which hides the label.
     */
    private String topLabel;
    private String titleText;
    private Bitmap icon;

    private String label;
    private CookingCommonZoneViewModel.State state = CookingCommonZoneViewModel.State.OFF;
    /**
     * Zone rotation in degrees; draw rotates the canvas by minus this value (rounded), and
     * containsPoint maps points by plus this value to undo that rotation.
     */
    private double angle;
    private Bitmap overlayBitmap;
    private CookingCommonZoneViewModel.Shape shape;
    /**
     * 0..255 from setAlphaFraction; it stays 0 until that setter is called.
     */
    private int alpha;
    private boolean highlighted;
    private boolean disabled;
    private boolean pressed;
    private boolean showOutline;
    private boolean showBitmap;

    /**
     * Resolves theme colors and dimensions through ResourceHelper and builds every paint once. The
     * text paints copy size and typeface from TextViews styled with text appearances, so drawn
     * text matches the app's text styles.
     */
    public CookingZoneDrawable(Context context, ResourceHelper resources) {
        this.resources = resources;

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(resources.scaleToDensity(THIN_STROKE_DP));
        borderPaint.setColor(resources.getColorInt(R.attr.onBackgroundColor3));

        int primaryColor = resources.getColorInt(R.attr.primaryColor);

        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(resources.scaleToDensity(THICK_STROKE_DP));
        normalPaint.setColor(resources.getColorInt(R.attr.surfaceTileColorPressed));

        notInUsePaint.setStyle(Paint.Style.STROKE);
        notInUsePaint.setStrokeWidth(resources.scaleToDensity(THICK_STROKE_DP));
        notInUsePaint.setColor(resources.getColorInt(R.attr.onSurfaceColor3));

        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setStrokeWidth(resources.scaleToDensity(THICK_STROKE_DP));
        activePaint.setColor(resources.getColorInt(R.attr.errorColor));

        residualPaint.setStyle(Paint.Style.STROKE);
        residualPaint.setStrokeWidth(resources.scaleToDensity(THICK_STROKE_DP));
        residualPaint.setColor(resources.getColorInt(R.attr.errorColor));
        // 0.3 of full alpha gives 77, so residual heat is shown as a faint version of the active
        // color.
        residualPaint.setAlpha((int) Math.round(0.3 * MAX_ALPHA));

        dimPaint.setStyle(Paint.Style.STROKE);
        dimPaint.setStrokeWidth(resources.scaleToDensity(THICK_STROKE_DP));
        dimPaint.setColor(resources.getColorInt(R.attr.errorColor));
        // Here alpha is still 0; draw copies the current alpha into dimPaint on every pass.
        dimPaint.setAlpha(alpha);

        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(0xffffffff);

        focusStrokePaint.setStyle(Paint.Style.STROKE);
        focusStrokePaint.setStrokeWidth(resources.scaleToDensity(THIN_STROKE_DP));
        focusStrokePaint.setColor(primaryColor);

        focusFillPaint.setStyle(Paint.Style.FILL);
        focusFillPaint.setColor(primaryColor);
        focusFillPaint.setAlpha((int) Math.round(0.3 * MAX_ALPHA));

        roundPadding = resources.getDimensionPixels(R.dimen.space_xs);
        rectPadding = resources.getDimensionPixels(R.dimen.space_xs);
        spacing = resources.getDimensionPixels(R.dimen.space_xs);

        int textColor = resources.getColorInt(R.attr.onSurfaceColor1);

        dividerPaint.setStrokeWidth(resources.scaleToDensity(THIN_STROKE_DP));
        dividerPaint.setColor(textColor);

        // SRC_IN keeps each bitmap pixel's alpha but replaces its color, so icons are tinted with
        // the text color.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
        TextView textViewTitle = new TextView(context);
        TextView textViewStatus = new TextView(context);
        TextView textViewCaption1 = new TextView(context);
        TextView textViewCaption2 = new TextView(context);

        TextViewCompat.setTextAppearance(textViewTitle, R.style.font_title1);
        TextViewCompat.setTextAppearance(textViewStatus, R.style.font_status);
        TextViewCompat.setTextAppearance(textViewCaption1, R.style.font_caption1);
        TextViewCompat.setTextAppearance(textViewCaption2, R.style.font_caption2);

        titlePaint.setColor(textColor);
        titlePaint.setTextSize(textViewTitle.getTextSize());
        titlePaint.setTypeface(textViewTitle.getTypeface());
        titlePaint.setTextAlign(Paint.Align.CENTER);

        statusPaint.setColor(textColor);
        statusPaint.setTextSize(textViewStatus.getTextSize());
        statusPaint.setTypeface(textViewStatus.getTypeface());
        statusPaint.setTextAlign(Paint.Align.CENTER);

        captionPaint.setColor(textColor);
        // Only the typeface comes from the caption style; the size is a fixed 12 scaled to
        // density.
        captionPaint.setTextSize(resources.scaleToDensity(12));
        captionPaint.setTypeface(textViewCaption1.getTypeface());
        captionPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint.setColor(textColor);
        // Set in raw pixels without density scaling, so this is the smallest text the fallback
        // chain can reach.
        labelPaint.setTextSize(16);
        labelPaint.setTypeface(textViewCaption2.getTypeface());
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The shape must not be null, because a switch on a null enum throws NullPointerException;
     * draw returns early in that case. For ROUND, the radius is used for both corners; draw passes
     * half the rect height, which fully rounds the short ends.
     */
    private void drawShape(CookingCommonZoneViewModel.Shape shape, Canvas canvas, RectF rect, Paint paint, float fixedScaleDensity) {
        switch (shape) {
            case ROUND:
                canvas.drawRoundRect(rect, fixedScaleDensity, fixedScaleDensity, paint);
                break;
            case OVAL:
                canvas.drawOval(rect, paint);
                break;
            case OCTAGONAL:
                canvas.drawPath(octagonPath(rect), paint);
                break;
            case RECTANGULAR:
                canvas.drawRect(rect, paint);
                break;
        }
    }

    /**
     * Draws the title, time label and icon, starting at the most detailed level and
     * falling back to smaller layouts and lower levels until the content fits into the zone.
     */
    private void drawIndicator(Canvas canvas, Pose2D center) {
        // Starts at detail level 3 (icon beside the title) with the first layout.
        drawLevel(canvas, center, 3, 1);
    }

    /**
     * Measures the content at the given detail level and layout, and draws it centered if
     * fitsInBounds accepts the box; otherwise it recurses. The order is level 3, then level 2,
     * then level 1 layouts 1 to 4 with ever smaller paints, then level 0, which draws nothing.
     * That is at most seven attempts.
     */
    private void drawLevel(Canvas canvas, Pose2D center, int levelOfDetails, int layout) {
        if (levelOfDetails == 0) {
            return;
        }
        configurePaints(levelOfDetails, layout, shape, paintSet);
        Paint primaryPaint = paintSet.getPrimaryPaint();
        Paint secondaryPaint = paintSet.getSecondaryPaint();
        boolean hasTopLabel = !TextUtils.isEmpty(topLabel);
        // configurePaints sets a secondary paint for every level from 1 to 3, so the label is
        // measured in all reachable cases.
        if (topLabel != null && secondaryPaint != null) {
            secondaryPaint.getTextBounds(topLabel, 0, topLabel.length(), textBounds);
        }
        // Text bounds are relative to the baseline, so bottom is the descender depth; adding it to
        // height() reserves that depth a second time as room below the text.
        float topLabelHeight = hasTopLabel ? textBounds.bottom + textBounds.height() : 0;
        float topLabelWidth = hasTopLabel ? (float) textBounds.right : 0;
        boolean hasTitle = paintSet.hasTitle(titleText);
        // The title is measured even when the level disables it; these bounds are only used when
        // hasTitle is true.
        if (titleText != null) {
            primaryPaint.getTextBounds(titleText, 0, titleText.length(), textBounds);
        }
        float titleWidth = hasTitle ? (float) textBounds.right : 0;
        float titleHeight = hasTitle ? textBounds.height() + textBounds.bottom : 0;
        // hasIcon puts the icon inline, left of the title (level 3). hasStackedIcon puts it below
        // the divider in place of an empty time label (level 2, rectangular zones only).
        boolean hasIcon = icon != null && paintSet.isIconEnabled();
        boolean hasStackedIcon = icon != null && paintSet.shouldShowIcon(hasTopLabel);
        float iconHeight = hasIcon ? icon.getHeight() : 0;
        float iconWidth = hasIcon ? icon.getWidth() : 0;
        float stackedIconHeight = hasStackedIcon ? icon.getHeight() : 0;
        float stackedIconWidth = hasStackedIcon ? icon.getWidth() : 0;
        // The divider band has one spacing above and one below its stroke. For example, spacing 4
        // and stroke 4 give 12.
        float dividerOffset = spacing * 2 + dividerPaint.getStrokeWidth();
        boolean hasRow = Math.max(iconHeight, titleHeight) > 0;
        boolean hasStacked = hasTopLabel || hasStackedIcon;
        // Used as a 0/1 multiplier: the divider band is counted only when there is both a row
        // above it and stacked content below it.
        float dividerOffsetRequired = hasRow && hasStacked ? 1 : 0;
        float rowWidth = iconWidth + (hasIcon && hasTitle ? 1 : 0) * spacing + titleWidth;
        float w = Math.max(rowWidth, Math.max(topLabelWidth, stackedIconWidth));
        // Example: icon 24 tall, title 30, band 12 and label 20 give h = 30 + 12 + 20 = 62.
        float h = Math.max(iconHeight, titleHeight) + dividerOffset * dividerOffsetRequired + Math.max(topLabelHeight, stackedIconHeight);
        // Coordinates are in the unrotated canvas, because draw restores the canvas before calling
        // the indicator, so the content stays upright at the zone center.
        if (fitsInBounds(center, w, h)) {
            float x = center.getX().floatValue(), y = center.getY().floatValue();
            if (!showBitmap) {
                // The row starts half its width left of center; the whole block starts half its
                // height above center.
                float dx = x - rowWidth / 2, dy = y - h / 2;
                if (hasIcon)
                    canvas.drawBitmap(icon, dx, dy, bitmapPaint);
                if (hasTitle)
                    canvas.drawText(titleText, (hasIcon ? dx + iconWidth + spacing : dx) + titleWidth / 2, hasIcon ? dy + titleHeight / 2 + iconHeight / 2 : dy + titleHeight, primaryPaint);
                if (dividerOffsetRequired > 0)
                    canvas.drawLine(x - w / 2, dy + Math.max(iconHeight, titleHeight) + spacing + dividerPaint.getStrokeWidth() / 2, x - w / 2 + w, dy + Math.max(iconHeight, titleHeight) + spacing + dividerPaint.getStrokeWidth() / 2, dividerPaint);
                if (hasTopLabel)
                    canvas.drawText(topLabel, x, y + h / 2 + spacing, secondaryPaint);
                if (hasStackedIcon) {
                    // The stacked icon's bottom edge lines up with the block bottom.
                    canvas.drawBitmap(this.icon, x - stackedIconWidth / 2, y + h / 2 - stackedIconHeight, bitmapPaint);
                }
            } else {
                // In bitmap mode the overlay replaces all text and icons and is centered on the
                // zone; with no overlay nothing is drawn, and no smaller level is tried.
                if (overlayBitmap != null)
                    // render center
                    canvas.drawBitmap(overlayBitmap, x - overlayBitmap.getWidth() / 2f, y - overlayBitmap.getHeight() / 2f, null);
            }
        } else {
            // The map value unboxes to int; only levels 1 to 3 reach this line, because level 0
            // returns at the top.
            if (NEXT_LEVEL_MAP.get(levelOfDetails) > layout) {
                drawLevel(canvas, center, levelOfDetails, layout + 1);
            } else {
                drawLevel(canvas, center, levelOfDetails - 1, 1);
            }
        }
    }

    // last layout variant tried per level of detail before falling back to the next lower level
    private static final Map<Integer, Integer> NEXT_LEVEL_MAP = createLevelMap();

    private static Map<Integer, Integer> createLevelMap() {
        Map<Integer, Integer> result = new HashMap<>();
        result.put(3, 1);
        result.put(2, 1);
        result.put(1, 4);
        return result;
    }

    /**
     * Cuts each corner by a quarter of the shorter side; a 100x60 rect gives d = 15.
     */
    private Path octagonPath(RectF rect) {
        float d = Math.min(rect.width(), rect.height()) / 4;
        path.reset();
        path.moveTo(rect.left + d, rect.top);
        path.lineTo(rect.right - d, rect.top);
        path.lineTo(rect.right, rect.top + d);
        path.lineTo(rect.right, rect.bottom - d);
        path.lineTo(rect.right - d, rect.bottom);
        path.lineTo(rect.left + d, rect.bottom);
        path.lineTo(rect.left, rect.bottom - d);
        path.lineTo(rect.left, rect.top + d);
        path.close();
        return path;
    }

    /**
     * Splits seconds into h/m/s. 3725 gives h=1, m=62-60=2, s=5 and uses the hours format; 125
     * gives 0, 2, 5 and uses the minutes format. Null, zero or negative input returns "".
     */
    private String formatTime(Integer time) {
        if (time != null) {
            int h = time / 3600;
            int m = (time / 60) - h * 60;
            int s = time % 60;
            if (h > 0) {
                return resources.formatResString(R.string.hob_zone_hours_minutes_seconds_label, h, m, s);
            } else if (time > 0) {
                return resources.formatResString(R.string.hob_zone_minutes_seconds_label, m, s);
            }
        }
        return "";
    }

    /**
     * Values set before any shape are only stored and take effect on the first draw; setting the
     * shape to null triggers no redraw.
     */
    private void invalidateIfShown() {
        if (hasShape()) {
            invalidateSelf();
        }
    }

    /**
     * NOT_IN_USE_RESIDUAL_HEAT is not counted, so zones in that state never show the indicator.
     */
    private boolean isHeating() {
        return state == CookingCommonZoneViewModel.State.ACTIVE || state == CookingCommonZoneViewModel.State.RESIDUAL_HEAT;
    }

    private boolean hasShape() {
        return shape != null;
    }

    /**
     * Builds a content box centered on the pose and enlarged by the padding on every side. Only
     * the two left corners are tested: the box and every shape tested are symmetric about the same
     * center, so the right corners are the point mirrors of the left ones. The non-short-circuit &
     * runs both tests. Example: 60x40 content with pad 4 gives half-extents 34 and 24.
     */
    private boolean fitsInBounds(Pose2D innerPose, float width, float height) {
        float pad = (shape == CookingCommonZoneViewModel.Shape.RECTANGULAR) ? rectPadding : roundPadding;
        float pw = width / 2 + pad;
        float ph = height / 2 + pad;

        float tlx = innerPose.getX().floatValue() - pw;
        float tly = innerPose.getY().floatValue() - ph;
        float bry = innerPose.getY().floatValue() + ph;

        topPoint.set(tlx, tly);
        bottomPoint.set(tlx, bry);

        return containsPoint(topPoint) & containsPoint(bottomPoint);
    }

    /**
     * The two locals hold semi-axes, which the formula squares. The test is strict, so edge points
     * count as outside. Example: on 200x100 bounds, offset (60, 30) gives 0.36 + 0.36 = 0.72, so
     * it is inside. With zero-size bounds the division makes Infinity or NaN, and the result is
     * false.
     */
    private boolean isInsideEllipse(RectF bounds, float x, float y) {
        float aSquared = bounds.width() / 2;
        float bSquared = bounds.height() / 2;
        return (float) (Math.pow(x - bounds.centerX(), 2) / Math.pow(aSquared, 2))
                + (float) (Math.pow(y - bounds.centerY(), 2) / Math.pow(bSquared, 2)) < 1;
    }

    /**
     * Writes into orig in place. Level 3 shows the icon inline; level 2 shows a stacked icon only
     * for rectangles; level 1 shows no icon, and its text paints shrink from title to label as the
     * layout goes from 1 to 4. Other layout values leave the earlier paints in place, and
     * drawLevel only passes 1 to 4.
     */
    private void configurePaints(int levelOfDetails, int layout, CookingCommonZoneViewModel.Shape shape, ZonePaints orig) {
        switch (levelOfDetails) {
            case 1:
                orig.setTitleEnabled(true);
                orig.setIconEnabled(false);
                orig.setStackedIcon(false);

                switch (layout) {
                    case 1:
                        orig.setSecondaryPaint(statusPaint);
                        orig.setPrimaryPaint(titlePaint);
                        break;
                    case 2:
                        orig.setSecondaryPaint(statusPaint);
                        orig.setPrimaryPaint(statusPaint);
                        break;
                    case 3:
                        orig.setSecondaryPaint(captionPaint);
                        orig.setPrimaryPaint(captionPaint);
                        break;
                    case 4:
                        orig.setSecondaryPaint(labelPaint);
                        orig.setPrimaryPaint(labelPaint);
                        break;
                }

                break;
            case 2:
                orig.setTitleEnabled(true);
                orig.setIconEnabled(false);
                orig.setStackedIcon(shape == CookingCommonZoneViewModel.Shape.RECTANGULAR);
                orig.setSecondaryPaint(statusPaint);
                orig.setPrimaryPaint(titlePaint);
                break;
            case 3:
                orig.setTitleEnabled(true);
                orig.setIconEnabled(true);
                orig.setStackedIcon(false);
                orig.setSecondaryPaint(statusPaint);
                orig.setPrimaryPaint(titlePaint);
                break;
        }
    }

    /**
     * Like the other boolean setters, it redraws only when the value actually changes.
     */
    public void setShowOutline(boolean showOutline) {
        if (showOutline != this.showOutline) {
            this.showOutline = showOutline;
            invalidateIfShown();
        }
    }

    /**
     * Stored only, with no redraw, because draw does not read the label.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param shape shape of zone: rectangular, octagonal, round or oval.
     */
    public void setShape(CookingCommonZoneViewModel.Shape shape) {
        this.shape = shape;
        invalidateIfShown();
    }

    public void setState(CookingCommonZoneViewModel.State state) {
        if (state != this.state) {
            this.state = state;
            invalidateIfShown();
        }
    }

    /**
     * Formats at once and always redraws, even when the text is unchanged.
     */
    public void setTime(Integer time) {
        topLabel = formatTime(time);
        invalidateIfShown();
    }

    /**
     * Rotates the point by +angle around the bounds center, which undoes draw's -angle rotation,
     * then tests it against the unrotated bounds. Octagons use the ellipse test. A null shape
     * gives false. A new Matrix is made on each call.
     */
    boolean containsPoint(PointF point) {
        Matrix matrix = new Matrix();
        matrix.setRotate((float) angle, bounds.centerX(), bounds.centerY());
        float points[] = this.points;
        points[0] = point.x;
        points[1] = point.y;
        matrix.mapPoints(points);

        boolean isLocated = false;
        if (shape != null) {
            switch (shape) {
                case ROUND:
                case OVAL:
                case OCTAGONAL:
                    isLocated = isInsideEllipse(bounds, points[0], points[1]);
                    break;
                default:
                    isLocated = bounds.contains(points[0], points[1]);
                    break;
            }
        }

        return isLocated;
    }

    /**
     * Draws in rotated canvas space, in this order: an optional outer border, the state ring, the
     * highlight fill and indicator, then the focus outline. Each stroke is inset by half its width
     * so it stays inside the bounds. A zero-size getBounds() skips the insets and the extra
     * layers.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!hasShape()) {
            return;
        }
        float innerRadiusFixed;
        RectF innerRect = new RectF(this.bounds);
        // Integer division on the enclosing box height, so 51 gives 25; this radius is used only
        // for the border ring.
        float innerRadius = getBounds().height() / 2;
        boolean hasBounds = getBounds().height() > 0 && getBounds().width() > 0;
        float innerRadiusPadding = normalPaint.getStrokeWidth() / 2;

        Pose2D innerPose = new Pose2D((double) innerRect.centerX(), (double) innerRect.centerY(), angle);
        float centerX = innerPose.getX().floatValue(), centerY = innerPose.getY().floatValue();
        canvas.save();
        canvas.rotate(-Math.round(innerPose.getAngle().doubleValue()), centerX, centerY);
        dimPaint.setAlpha(alpha);

        // The first inset moves the border stroke inside the edge; the second moves past it, so
        // the state ring starts inside the border. For example, a 4px border gives insets of 2 +
        // 2.
        if ((highlighted || state == CookingCommonZoneViewModel.State.RESIDUAL_HEAT) && hasBounds) {
            innerRadiusPadding = borderPaint.getStrokeWidth() / 2;
            innerRect.inset(innerRadiusPadding, innerRadiusPadding);
            innerRadiusFixed = innerRadius;
            drawShape(shape, canvas, innerRect, borderPaint, innerRadiusFixed);
            innerRect.inset(innerRadiusPadding, innerRadiusPadding);
        }

        innerRadiusPadding = hasBounds ? normalPaint.getStrokeWidth() / 2 : 0;
        innerRect.inset(innerRadiusPadding, innerRadiusPadding);
        // After the insets, half the remaining height is the corner radius for ROUND.
        innerRadiusFixed = innerRect.height() / 2;

        switch (state) {
            case ACTIVE:
                drawShape(shape, canvas, innerRect, activePaint, innerRadiusFixed);
                break;
            case RESIDUAL_HEAT:
            case NOT_IN_USE_RESIDUAL_HEAT:
                drawShape(shape, canvas, innerRect, residualPaint, innerRadiusFixed);
                break;
            case NOT_IN_USE:
                drawShape(shape, canvas, innerRect, notInUsePaint, innerRadiusFixed);
                break;
            default:
                drawShape(shape, canvas, innerRect, normalPaint, innerRadiusFixed);
                break;
        }

        // Insets by half the state stroke so the fill starts at the ring's inner edge. The canvas
        // is restored so the indicator is drawn upright, then saved and rotated again so the
        // outline is rotated and the final restore stays balanced.
        if (highlighted && hasBounds) {
            innerRect.inset(innerRadiusPadding, innerRadiusPadding);
            innerRadiusFixed = innerRect.height() / 2;
            drawShape(shape, canvas, innerRect, highlightPaint, innerRadiusFixed);

            canvas.restore();
            if (isHeating()) {
                drawIndicator(canvas, innerPose);
            }
            canvas.save();
            canvas.rotate(-Math.round(innerPose.getAngle().doubleValue()), centerX, centerY);
        }

        // Starts again from the full bounds, so the focus outline sits on the outer edge over
        // every other ring; its fill is translucent (alpha 77).
        if (showOutline && hasBounds) {
            innerRadiusPadding = focusStrokePaint.getStrokeWidth() / 2;
            innerRect = new RectF(this.bounds);
            innerRect.inset(innerRadiusPadding, innerRadiusPadding);
            innerRadiusFixed = innerRect.height() / 2;
            drawShape(shape, canvas, innerRect, focusStrokePaint, innerRadiusFixed);
            drawShape(shape, canvas, innerRect, focusFillPaint, innerRadiusFixed);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public String getLabel() {
        return label;
    }

    public CookingCommonZoneViewModel.State getZoneState() {
        return state;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isOutlineShown() {
        return showOutline;
    }

    public void setHighlighted(boolean highlighted) {
        if (highlighted != this.highlighted) {
            this.highlighted = highlighted;
            invalidateIfShown();
        }
    }

    public void setPressed(boolean pressed) {
        if (pressed != this.pressed) {
            this.pressed = pressed;
            invalidateIfShown();
        }
    }

    /**
     * width and height are fractions of rect; the pose x and y are fractions too, with y measured
     * up from rect.bottom. Example: rect 1000x500 at the origin, size 0.2x0.4 and pose (0.5, 0.25)
     * give x1=100, y1=100, px=500, py=125, so bounds are (400, 275, 600, 375).
     */
    void layout(Rect rect, double width, double height, Pose2D innerPose) {
        double x1 = rect.width() * width / 2;
        double y1 = rect.height() * height / 2;
        double px = innerPose.getX() * rect.width();
        double py = innerPose.getY() * rect.height();

        bounds.set(new RectF((float) (rect.left + px - x1), (float) (rect.bottom - py - y1),
                (float) (rect.left + px + x1), (float) (rect.bottom - py + y1)));
        angle = innerPose.getAngle();

        // rotate
        Matrix matrix = new Matrix();
        // Rotates the zone rectangle and truncates its axis-aligned enclosing box to ints for
        // setBounds; draw reads that box for hasBounds and the border radius.
        matrix.setRotate(-Math.round(innerPose.getAngle().doubleValue()), (float) px, (float) py);
        RectF dstRect = new RectF();
        matrix.mapRect(dstRect, bounds);
        this.setBounds(new Rect((int) dstRect.left, (int) dstRect.top, (int) dstRect.right, (int) dstRect.bottom));
        invalidateIfShown();
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        if (bitmap != overlayBitmap) {
            overlayBitmap = bitmap;
            invalidateIfShown();
        }
    }

    public void setAlphaFraction(double alphaFraction) {
        // Values above 1 clamp to 255; 0.5 gives 127.5, which rounds to 128.
        this.alpha = alphaFraction > 1 ? MAX_ALPHA : (int) Math.round(MAX_ALPHA * alphaFraction);
        invalidateIfShown();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        invalidateIfShown();
    }

    public void setShowBitmap(boolean showBitmap) {
        if (showBitmap != this.showBitmap) {
            this.showBitmap = showBitmap;
            invalidateIfShown();
        }
    }

    public void setTitle(String title) {
        this.titleText = title;
        invalidateIfShown();
    }

    public void setDisabled(boolean disabled) {
        if (disabled != this.disabled) {
            this.disabled = disabled;
            invalidateIfShown();
        }
    }

    /**
     * Mutable set of choices for one detail attempt: which paints draw the title and time, and
     * whether the icon is inline or stacked.
     */
    public static class ZonePaints {
        private boolean titleEnabled;
        private boolean stackedIcon;
        private boolean iconEnabled;
        private Paint primaryPaint, secondaryPaint;

        public Paint getPrimaryPaint() {
            return primaryPaint;
        }

        public Paint getSecondaryPaint() {
            return secondaryPaint;
        }

        public boolean isIconEnabled() {
            return iconEnabled;
        }

        /**
         * A stacked icon appears only when there is no time label, so the two never share the
         * lower slot.
         */
        boolean shouldShowIcon(boolean hasTopLabel) {
            return !hasTopLabel && stackedIcon;
        }

        /**
         * A title is shown only if it is non-empty and the current level enables titles.
         */
        boolean hasTitle(String title) {
            return !TextUtils.isEmpty(title) && titleEnabled;
        }

        public void setIconEnabled(boolean iconEnabled) {
            this.iconEnabled = iconEnabled;
        }

        public void setStackedIcon(boolean stackedIcon) {
            this.stackedIcon = stackedIcon;
        }

        public void setPrimaryPaint(Paint primaryPaint) {
            this.primaryPaint = primaryPaint;
        }

        public void setTitleEnabled(boolean titleEnabled) {
            this.titleEnabled = titleEnabled;
        }

        public void setSecondaryPaint(Paint secondaryPaint) {
            this.secondaryPaint = secondaryPaint;
        }
    }
}
