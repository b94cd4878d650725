/*
 * Draws a rounded track filled with a multi-color linear gradient and outlined by a stroke, plus a
 * circular thumb marking a value inside a min/max range. Four bindable RelayProperty objects
 * (position, maximum, minimum, stepSize) read and write private fields through small getter/setter
 * classes, and every setter ends in updateThumbPosition, which maps the value to a pixel x and
 * invalidates. onMeasure sets the track width and a default thumb at the right end; onSizeChanged
 * then rebuilds the track rectangle and gradient shader. Colors from setColorAppearance are stored
 * so the shader can be rebuilt on resize.
 */
package com.telvivel.homeconnect.app.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.services.logging.TagLogger
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.utils.FloatUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import kotlin.math.roundToInt
import kotlin.math.max
import kotlin.math.min
import ma.bindings.property.BaseProperty
import ma.bindings.property.RelayProperty
import rx.functions.Action1
import rx.functions.Func0

open class RainbowProgressBar : View {

    companion object {
        /**
         * Sizes in dp, converted to pixels with the shared ResourceHelper's scaleToDensity
         * wherever they are used.
         */
        private const val BAR_HEIGHT_DP = 4
        private const val STROKE_WIDTH_DP = 2
        private const val CORNER_RADIUS_DP = 2
        private const val THUMB_RADIUS_DP = 5
        private const val THUMB_END_INSET_DP = 5

        private val logger: TagLogger = getLoggerForClass(RainbowProgressBar::class.java)
    }

    private val resourceHelper: ResourceHelper = Bootstrapper.getInstance().assetReader

    private var barHeight = 0
    private var cornerRadius = 0
    private var availableWidth = 0
    private var trackWidth = 0
    /**
     * Absolute x of the thumb centre, including paddingLeft.
     */
    private var thumbX = 0

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackRect = RectF()
    private val borderRect = RectF()

    /**
     * Null lets LinearGradient space the colors evenly.
     */
    private var colorPositions: FloatArray? = floatArrayOf()

    private var colors: IntArray = intArrayOf()

    protected var shader: Shader? = null

    constructor(context: Context?) : super(context) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaints()
    }

    private fun initPaints() {
        barHeight = resourceHelper.scaleToDensity(BAR_HEIGHT_DP)
        // shader is still null here, so the track has no gradient until onSizeChanged, or
        // setColorAppearance on a laid-out view, sets one.
        trackPaint.shader = shader

        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = resourceHelper.getColorDeprecated(R.color.rainbow_progress_bar_thumb_border)
        borderPaint.strokeWidth = resourceHelper.scaleToDensity(STROKE_WIDTH_DP).toFloat()

        thumbPaint.color = resourceHelper.getColorInt(R.attr.onImageColor)

        cornerRadius = resourceHelper.scaleToDensity(CORNER_RADIUS_DP)
    }

    /**
     * Defaults: range 0..1 with position 1, so the thumb starts at the right end; step 1/10000.
     */
    private var positionValue: Float = 1.0f
    private var maxValue: Float = 1f
    private var minValue: Float = 0f
    private var stepSizeValue: Float = 1.0f / 10000f

    private fun updateThumbPosition() {
        // Clamps into [min, max], then rounds the pixel offset to a multiple of stepSizeValue.
        // Example: range 0..1, position 0.5, trackWidth 400, step 0.0001 gives fraction 0.5,
        // scaled 2,000,000, offset 200, thumbX 200 + paddingLeft. When min equals max the fraction
        // is NaN and roundToInt throws.
        val clampedPosition = min(max(positionValue, minValue), maxValue)
        val positionFraction = (clampedPosition - minValue) / (maxValue - minValue)
        val scaledPosition = (positionFraction * trackWidth / stepSizeValue)
        thumbX = (paddingLeft + scaledPosition.roundToInt() * stepSizeValue).toInt()
        invalidate()
    }

    private fun setInternalPosition(value: Float) {
        positionValue = value
        updateThumbPosition()
    }

    private val positionSubject = object : RelayProperty<Float>(
            PositionGetter(this),
            PositionSetter(this)
    ) {
        // Writes within FloatUtils' approximate-equality tolerance of the current value stop here
        // and never reach PositionSetter.
        override fun set(value: Float) {
            if (!FloatUtils.isApproximatelyEqual(value, get())) {
                super.set(value)
            }
        }
    }

    /**
     * maximum and minimum are set independently; nothing here keeps min below max.
     */
    val maximum: BaseProperty<Float> = object : RelayProperty<Float>(
            MaxValueGetter(this),
            MaxValueSetter(this)
    ) {}

    val minimum: BaseProperty<Float> = object : RelayProperty<Float>(
            MinValueGetter(this),
            MinValueSetter(this)
    ) {}

    val position: BaseProperty<Float> = positionSubject

    val stepSize: BaseProperty<Float> = RelayProperty<Float>(
            StepSizeGetter(this),
            StepSizeSetter(this)
    )

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(borderRect, cornerRadius.toFloat(), cornerRadius.toFloat(), borderPaint)
        canvas.drawRoundRect(trackRect, cornerRadius.toFloat(), cornerRadius.toFloat(), trackPaint)

        // When thumbX equals trackWidth the thumb is drawn left by THUMB_END_INSET_DP, equal to
        // its radius, so its right edge lands on that x. thumbX includes paddingLeft and
        // trackWidth does not, so this matches only with zero left padding.
        val endPosition = if (thumbX == trackWidth) resourceHelper.scaleToDensity(THUMB_END_INSET_DP) else 0

        // Fill then outline: both circles share centre and radius, the second drawn with
        // borderPaint's stroke, vertically centred on the bar.
        canvas.drawCircle((thumbX - endPosition).toFloat(), (paddingTop + barHeight / 2).toFloat(), resourceHelper.scaleToDensity(THUMB_RADIUS_DP).toFloat(), thumbPaint)
        canvas.drawCircle((thumbX - endPosition).toFloat(), (paddingTop + barHeight / 2).toFloat(), resourceHelper.scaleToDensity(THUMB_RADIUS_DP).toFloat(), borderPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = paddingTop + paddingBottom

        val preferredWidth = availableWidth + horizontalPadding
        // AT_MOST caps the preferred width, EXACTLY takes the spec size, UNSPECIFIED takes the
        // preferred width. Height ignores its spec: always barHeight plus vertical padding.
        var measuredWidth: Int = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> {
                min(preferredWidth, MeasureSpec.getSize(widthMeasureSpec))
            }
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
            else -> {
                preferredWidth
            }
        }

        // Example: EXACTLY 300 with 10px padding each side gives trackWidth 280 and, if thumbX was
        // 0, thumbX 290.
        trackWidth = measuredWidth - horizontalPadding
        availableWidth = measuredWidth - horizontalPadding

        // A zero thumbX counts as unplaced and puts the thumb at the right end of the track.
        if (thumbX == 0) {
            thumbX = availableWidth + paddingLeft
        }
        setMeasuredDimension(measuredWidth, barHeight + verticalPadding)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val horizontalPadding = paddingLeft + paddingRight
        // Read from trackWidth as onMeasure left it, before this method reassigns it; the gradient
        // ends at these values.
        val oldRight = trackWidth + paddingLeft
        val oldBottom = barHeight + paddingTop

        trackWidth = w - horizontalPadding

        trackRect.set(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                (trackWidth + paddingLeft).toFloat(),
                (barHeight + paddingTop).toFloat()
        )

        // The shader is rebuilt on every size change; setColorAppearance also rebuilds it once the
        // view has a size.
        shader = LinearGradient(
                paddingLeft.toFloat(),
                0.toFloat(),
                oldRight.toFloat(),
                oldBottom.toFloat(),
                colors,
                colorPositions,
                Shader.TileMode.CLAMP
        )
        trackPaint.shader = shader

        // Track width changed, so the thumb pixel position is recomputed.
        updateThumbPosition()
    }

    /**
     * LinearGradient needs at least two colors and, when positions are given, the same count.
     * Before first layout (width 0) the arrays are only stored; onSizeChanged builds the shader
     * from them, including the empty defaults if this was never called.
     */
    fun setColorAppearance(colors: IntArray, colorPositions: FloatArray?) {
        this.colors = colors
        this.colorPositions = colorPositions
        if (width > 0) {
            shader = LinearGradient(
                    paddingLeft.toFloat(),
                    0.toFloat(),
                    (trackWidth + paddingLeft).toFloat(),
                    (barHeight + paddingTop).toFloat(),
                    colors,
                    colorPositions,
                    Shader.TileMode.CLAMP
            )
            trackPaint.shader = shader
        }
        invalidate()
    }

    /**
     * Replaces the onImageColor fill set in initPaints; the thumb outline keeps borderPaint.
     */
    fun setThumbColor(color: Int) {
        thumbPaint.color = color
        invalidate()
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * On a plain View findViewById matches only this view's own id, so entries are this view or
     * null; a cached null is looked up again each call.
     */
    open fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view
    }

    // Getters and setters backing the bindable properties
    private class PositionGetter(private val bar: RainbowProgressBar) : Func0<Float> {
        override fun call(): Float = bar.positionValue
    }

    private class PositionSetter(private val bar: RainbowProgressBar) : Action1<Float> {
        override fun call(value: Float) {
            // The value is stored unclamped; clamping happens only when updateThumbPosition maps
            // it to pixels.
            bar.setInternalPosition(value)
        }
    }

    private class MaxValueGetter(private val bar: RainbowProgressBar) : Func0<Float> {
        override fun call(): Float = bar.maxValue
    }

    private class MaxValueSetter(private val bar: RainbowProgressBar) : Action1<Float> {
        override fun call(value: Float) {
            bar.maxValue = value
            bar.updateThumbPosition()
        }
    }

    private class MinValueGetter(private val bar: RainbowProgressBar) : Func0<Float> {
        override fun call(): Float = bar.minValue
    }

    private class MinValueSetter(private val bar: RainbowProgressBar) : Action1<Float> {
        override fun call(value: Float) {
            bar.minValue = value
            bar.updateThumbPosition()
        }
    }

    private class StepSizeGetter(private val bar: RainbowProgressBar) :  Func0<Float> {
        override fun call(): Float = bar.stepSizeValue
    }

    private class StepSizeSetter(private val bar: RainbowProgressBar) : Action1<Float> {
        override fun call(value: Float) {
            // A step of 0 would divide by zero in updateThumbPosition, so non-positive values are
            // logged and dropped; the thumb is still recomputed either way.
            if (value > 0) {
                bar.stepSizeValue = value
            } else {
                logger.debug("Tried to set a stepsize which was smaller or equal to 0. Ignored value change.")
            }

            bar.updateThumbPosition()
        }
    }
}
