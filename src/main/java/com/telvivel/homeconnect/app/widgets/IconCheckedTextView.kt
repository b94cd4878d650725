/*
 * Combines a CheckedTextView and an ImageView, inflated from a layout into this ConstraintLayout,
 * and forwards text, checked state, icon and color calls to them. Construction inflates the
 * children first, then reads three boolean styled attributes by index to cap lines or ellipsize.
 * The stored text color and icon tint decide alpha: once either is set, children stay fully
 * opaque; otherwise disabling dims them to half. A lazily created id-to-view map remembers
 * findViewById results until cleared.
 */
package com.telvivel.homeconnect.app.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.telvivel.homeconnect.android.release.na.R
import java.util.HashMap

class IconCheckedTextView : ConstraintLayout {

    private var textView: CheckedTextView? = null
    private var iconView: ImageView? = null

    private var textColor: ColorStateList? = null
    private var iconTint: ColorStateList? = null
    private var iconDrawable: Drawable? = null

    constructor(context: Context) : super(context) {
        initViews(null, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs, null)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(attrs, defStyle)
    }

    private fun setChildrenAlpha(enabled: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.alpha = if (enabled) 1.0F else 0.5F
        }
    }

    private fun updateAlpha() {
        // Example: after setColor, disabling leaves alpha at 1.0; with no colors set,
        // setEnabled(false) gives every child 0.5.
        if (textColor != null || iconTint != null) {
            setChildrenAlpha(true)
        } else {
            setChildrenAlpha(isEnabled)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Runs after super so updateAlpha reads the new isEnabled value.
        super.setEnabled(enabled)
        updateAlpha()
    }

    private fun initViews(attrs: AttributeSet?, defStyleAttr: Int?) {
        View.inflate(context, R.layout.widgets_icon_checked_text_view, this)

        textView = findViewById(R.id.widgets_icon_checked_view_text)
        iconView = findViewById(R.id.widgets_icon_checked_view_image)

        // attrs wins over defStyleAttr; the int overload treats defStyleAttr as a style resource
        // id. With neither, no attributes are read.
        val icTxtViewAttrs: TypedArray? = when {
            attrs != null -> context.obtainStyledAttributes(attrs, R.styleable.IconCheckedTextView)
            defStyleAttr != null -> context.obtainStyledAttributes(defStyleAttr, R.styleable.IconCheckedTextView)
            else -> null
        }
        if (icTxtViewAttrs != null) {
            // Indices are positions in the IconCheckedTextView styleable array: 1 one-line, 2
            // two-line, 0 ellipsize. twoLine runs after oneLine, so both true yields maxLines 2.
            val oneLine = icTxtViewAttrs.getBoolean(1, false)
            setOneLine(oneLine)

            val twoLine = icTxtViewAttrs.getBoolean(2, false)
            setTwoLine(twoLine)

            val ellipsize = icTxtViewAttrs.getBoolean(0, false)
            setEllipsize(ellipsize)
        }
        icTxtViewAttrs?.recycle()
    }

    fun isChecked(): Boolean = textView?.isChecked ?: false

    fun getIcon(): Drawable? = iconView?.drawable

    /**
     * With no textView this returns the string "null", since Kotlin's toString on a null receiver
     * gives that.
     */
    fun getText(): String = textView?.text.toString()

    private fun applyIconTint() {
        // Only iconDrawable is tinted, and setIcon stores it only on its wrapping path.
        iconDrawable?.let {
            DrawableCompat.setTintList(it, iconTint)
        }
        updateAlpha()
    }

    fun getTextColor(): Int? = textView?.currentTextColor

    fun setCheckMarkDrawable(drawable: Drawable?) {
        textView?.checkMarkDrawable = drawable
    }

    fun setChecked(checked: Boolean) {
        textView?.isChecked = checked
    }

    fun setColor(color: ColorStateList) {
        this.textColor = color
        this.iconTint = color
        textView?.setTextColor(color)
        applyIconTint()
    }

    fun setEllipsize(ellipsize: Boolean) {
        // One-way: false leaves any earlier ellipsize setting in place; setOneLine and setTwoLine
        // behave the same for maxLines.
        if (ellipsize) {
            textView?.ellipsize = TextUtils.TruncateAt.END
        }
    }

    fun setIcon(drawable: Drawable?) = setIcon(drawable, true)

    fun setIcon(drawable: Drawable?, shouldWrapIcon: Boolean) {
        if (shouldWrapIcon) {
            // Wrapping lets DrawableCompat tint the copy; the wrapped drawable is kept in
            // iconDrawable for later setColor calls.
            val wrappedDrawable = drawable?.let {
                DrawableCompat.wrap(it)
            }
            iconDrawable = wrappedDrawable
            iconView?.setImageDrawable(wrappedDrawable)
        } else {
            iconView?.setImageDrawable(drawable)
        }
        // Visibility follows the argument, so null hides the image with GONE in both branches.
        iconView?.visibility = if (drawable != null) View.VISIBLE else View.GONE
        applyIconTint()
    }

    fun setOneLine(oneLine: Boolean) {
        if (oneLine) {
            textView?.maxLines = 1
        }
    }

    fun setText(text: CharSequence?) {
        // Skips work when the same non-null text is already shown; null always passes through.
        if (text != null && text == textView?.text) {
            return
        }

        textView?.text = text
        // Null or empty text hides the view with GONE, e.g. setText("") clears and hides it.
        textView?.visibility = if (text != null && text != "") View.VISIBLE else View.GONE
    }

    fun setTextFont(style: Int) {
        textView?.setTextAppearance(style)
    }

    fun setTextGravity(gravity: Int) {
        textView?.gravity = gravity
    }

    fun setTwoLine(twoLine: Boolean) {
        if (twoLine) {
            textView?.maxLines = 2
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearCache() {
        viewCache?.clear()
    }

    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A cached null is indistinguishable from a miss, so ids not found are looked up again on
        // every call.
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view
    }
}
