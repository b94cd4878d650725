/*
 * Extension functions that let Kotlin code fill in a b_2 for a View and apply styles to a View
 * through ViewStyler. Every setter has the same shape: it reads one entry of the R.styleable.I6
 * array at an index constant, then passes that entry and the caller's value to a method on the
 * object returned by h(). The method is picked by the value's kind. Plain ints, floats, booleans,
 * text, drawables and color state lists go to j, dp dimensions go to l, resource ids go to m, and
 * color ints go to k. Each apply function wraps the target View in a new ViewStyler on every call.
 */
package com.airbnb.paris.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AnyRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.Px
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.airbnb.paris.R
import com.airbnb.paris.b_2
import com.airbnb.paris.m.f_2
import style.appliers.ViewStyler

/**
 * Key1 has three setters that share the U6 entry. This one passes a dp count to l, setKey1Resource
 * passes a dimension resource id to m, and setKey1Value passes a raw Int to j. For example,
 * setKey1Dimension(8) gives l the number 8, declared as dp rather than pixels.
 */
fun b_2<out View>.setKey1Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.U6], value)
}

fun b_2<out View>.setKey2Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.M6], value)
}

fun b_2<out View>.setKey1Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.U6], value)
}

fun b_2<out View>.setKey2Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.M6], value)
}

fun b_2<out View>.setKey3Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.V6], value)
}

fun b_2<out View>.setKey4Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.L6], value)
}

fun b_2<out View>.setKey5Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.Z6], value)
}

fun b_2<out View>.setKey6Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.O6], value)
}

fun b_2<out View>.setKey5Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.Z6], value)
}

fun b_2<out View>.setKey6Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.O6], value)
}

fun b_2<out View>.setKey5Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.Z6], value)
}

fun b_2<out View>.setKey6Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.O6], value)
}

fun b_2<out View>.setKey3Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.V6], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey7Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.g7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey8Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.j7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey7Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.g7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey8Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.j7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey7Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.g7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey8Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.j7], value)
}

fun b_2<out View>.setKey9Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.N6], value)
}

/**
 * Key10 and Key18 are limited to API 26 and up. Key7, Key8, Key15 and Key33 are limited to API 17
 * and up.
 */
@RequiresApi(Build.VERSION_CODES.O)
fun b_2<out View>.setKey10Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.o7], value)
}

fun b_2<out View>.setKey9Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.N6], value)
}

@RequiresApi(Build.VERSION_CODES.O)
fun b_2<out View>.setKey10Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.o7], value)
}

fun b_2<out View>.setKey9Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.N6], value)
}

@RequiresApi(Build.VERSION_CODES.O)
fun b_2<out View>.setKey10Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.o7], value)
}

fun b_2<out View>.setKey11Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.r7], value)
}

fun b_2<out View>.setKey11Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.r7], value)
}

fun b_2<out View>.setKey11Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.r7], value)
}

fun b_2<out View>.setKey12Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.W6], value)
}

fun b_2<out View>.setKey12Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.W6], value)
}

fun b_2<out View>.setKey12Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.W6], value)
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun b_2<out View>.setKey13Resource(@AnyRes value: Int) {
  h().m(R.styleable.I6[R.styleable.l7], value)
}

fun b_2<out View>.setKey3Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.V6], value)
}

/**
 * The infix form allows view applyStyleRes styleId. A fresh ViewStyler wraps the view on every
 * call, and the style id goes straight to its a method.
 */
infix fun View.applyStyleRes(@StyleRes styleResId: Int) {
  ViewStyler(this).a(styleResId)
}

/**
 * The nullable AttributeSet is passed to b unchanged, so a null argument is not filtered out here.
 */
infix fun View.applyAttributes(attributeSet: AttributeSet?) {
  ViewStyler(this).b(attributeSet)
}

/**
 * Takes an f_2 that has already been built, for example one returned by buildStyle, and hands it
 * to c without changing it.
 */
infix fun View.applyStyle(style: f_2) {
  ViewStyler(this).c(style)
}

/**
 * The type parameter V keeps the view's own type, so the block runs against a b_2<V>. Because of
 * the out projection, all the b_2<out View> setters in this file still apply to it. A new b_2<V>
 * is created and the block runs on it. Then e() is called on it, and the result goes to the same c
 * that applyStyle uses.
 */
infix fun <V : View> V.applyStyleBlock(builder: b_2<V>.() -> Unit) {
  ViewStyler(this).c(b_2<V>().apply(builder).e())
}

/**
 * Follows the same build steps as applyStyleBlock but needs no view. The builder is a b_2<View>,
 * and the result of e() is returned as an f_2 that can be stored and later given to applyStyle.
 */
fun buildStyle(builder: b_2<View>.() -> Unit): f_2 {
  return b_2<View>().apply(builder).e()
}

/**
 * Builds a separate ViewStyler.Builder, calls withDefaults() and then e() on it, and hands that
 * result to c on this receiver.
 */
fun b_2<View>.applyDefaultStyle() {
  c(ViewStyler.Builder().withDefaults().e())
}

/**
 * Key16 takes a plain integer with no dimension annotation. That is why its resource form expects
 * an integer resource id rather than a dimension id.
 */
fun b_2<out View>.setKey16Value(value: Int) {
  h().j(R.styleable.I6[R.styleable.R6], value)
}

fun b_2<out View>.setKey16Resource(@IntegerRes value: Int) {
  h().m(R.styleable.I6[R.styleable.R6], value)
}

fun b_2<out View>.setKey14Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.Y6], value)
}

fun b_2<out View>.setKey14Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.Y6], value)
}

fun b_2<out View>.setKey14Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.Y6], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey15Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.i7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey15Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.i7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey15Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.i7], value)
}

fun b_2<out View>.setKey17Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.X6], value)
}

fun b_2<out View>.setKey17Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.X6], value)
}

fun b_2<out View>.setKey17Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.X6], value)
}

@RequiresApi(Build.VERSION_CODES.O)
fun b_2<out View>.setKey18Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.p7], value)
}

@RequiresApi(Build.VERSION_CODES.O)
fun b_2<out View>.setKey18Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.p7], value)
}

@RequiresApi(Build.VERSION_CODES.O)
fun b_2<out View>.setKey18Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.p7], value)
}

fun b_2<out View>.setKey19Float(value: Float) {
  h().j(R.styleable.I6[R.styleable.f7], value)
}

fun b_2<out View>.setKey19Resource(@AnyRes value: Int) {
  h().m(R.styleable.I6[R.styleable.f7], value)
}

/**
 * The nullable Drawable goes to j as it is, so null is passed along rather than skipped. The
 * drawable resource form for the same K6 entry goes to m.
 */
fun b_2<out View>.setKey21Drawable(value: Drawable?) {
  h().j(R.styleable.I6[R.styleable.K6], value)
}

fun b_2<out View>.setKey20Float(value: Float) {
  h().j(R.styleable.I6[R.styleable.d7], value)
}

fun b_2<out View>.setKey21Resource(@DrawableRes value: Int) {
  h().m(R.styleable.I6[R.styleable.K6], value)
}

fun b_2<out View>.setKey20Resource(@AnyRes value: Int) {
  h().m(R.styleable.I6[R.styleable.d7], value)
}

/**
 * Key22 has three forms on the m7 entry. A packed ARGB color int goes through k, a ColorStateList
 * through j, and a color resource id through m. For example, 0xFF000000.toInt() is an opaque black
 * ColorInt.
 */
fun b_2<out View>.setKey22Color(@ColorInt value: Int) {
  h().k(R.styleable.I6[R.styleable.m7], value)
}

fun b_2<out View>.setKey23Value(value: Int) {
  h().j(R.styleable.I6[R.styleable.T6], value)
}

/**
 * A null ColorStateList is passed on to j just as a non-null one is.
 */
fun b_2<out View>.setKey22ColorStateList(value: ColorStateList?) {
  h().j(R.styleable.I6[R.styleable.m7], value)
}

fun b_2<out View>.setKey22Resource(@ColorRes value: Int) {
  h().m(R.styleable.I6[R.styleable.m7], value)
}

fun b_2<out View>.setKey23Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.T6], value)
}

/**
 * Key24 pairs a plain Int with an integer resource id, and Key35 does the same.
 */
fun b_2<out View>.setKey24Value(value: Int) {
  h().j(R.styleable.I6[R.styleable.n7], value)
}

fun b_2<out View>.setKey23Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.T6], value)
}

fun b_2<out View>.setKey24Resource(@IntegerRes value: Int) {
  h().m(R.styleable.I6[R.styleable.n7], value)
}

fun b_2<out View>.setKey25Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.c7], value)
}

fun b_2<out View>.setKey25Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.c7], value)
}

fun b_2<out View>.setKey25Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.c7], value)
}

fun b_2<out View>.setKey26Boolean(value: Boolean) {
  h().j(R.styleable.I6[R.styleable.S6], value)
}

fun b_2<out View>.setKey26Resource(@BoolRes value: Int) {
  h().m(R.styleable.I6[R.styleable.S6], value)
}

fun b_2<out View>.setKey27Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.b7], value)
}

fun b_2<out View>.setKey27Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.b7], value)
}

fun b_2<out View>.setKey27Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.b7], value)
}

/**
 * The nullable CharSequence is passed to j unchanged. setKey28Resource takes a string resource id
 * for the same e7 entry instead.
 */
fun b_2<out View>.setKey28Text(value: CharSequence?) {
  h().j(R.styleable.I6[R.styleable.e7], value)
}

fun b_2<out View>.setKey28Resource(@StringRes value: Int) {
  h().m(R.styleable.I6[R.styleable.e7], value)
}

/**
 * Key29 is limited to API 21 and up in all three of its forms.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun b_2<out View>.setKey29Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.k7], value)
}

fun b_2<out View>.setKey4Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.L6], value)
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun b_2<out View>.setKey29Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.k7], value)
}

fun b_2<out View>.setKey30Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.P6], value)
}

fun b_2<out View>.setKey30Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.P6], value)
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun b_2<out View>.setKey29Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.k7], value)
}

fun b_2<out View>.setKey30Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.P6], value)
}

fun b_2<out View>.setKey31Boolean(value: Boolean) {
  h().j(R.styleable.I6[R.styleable.Q6], value)
}

fun b_2<out View>.setKey31Resource(@BoolRes value: Int) {
  h().m(R.styleable.I6[R.styleable.Q6], value)
}

fun b_2<out View>.setKey4Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.L6], value)
}

/**
 * Key32 offers only a Drawable form and a drawable resource form, and both are limited to API 23
 * and up.
 */
@RequiresApi(Build.VERSION_CODES.M)
fun b_2<out View>.setKey32Drawable(value: Drawable?) {
  h().j(R.styleable.I6[R.styleable.a7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey33Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.h7], value)
}

@RequiresApi(Build.VERSION_CODES.M)
fun b_2<out View>.setKey32Resource(@DrawableRes value: Int) {
  h().m(R.styleable.I6[R.styleable.a7], value)
}

fun b_2<out View>.setKey34Boolean(value: Boolean) {
  h().j(R.styleable.I6[R.styleable.s7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey33Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.h7], value)
}

fun b_2<out View>.setKey34Resource(@BoolRes value: Int) {
  h().m(R.styleable.I6[R.styleable.s7], value)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun b_2<out View>.setKey33Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.h7], value)
}

/**
 * Key36 follows the usual three-form pattern of px Value, dp Dimension and dimension resource, all
 * on the q7 entry.
 */
fun b_2<out View>.setKey36Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.q7], value)
}

/**
 * Key35 takes an unannotated Int, so a plain integer is expected here rather than a pixel size.
 */
fun b_2<out View>.setKey35Value(value: Int) {
  h().j(R.styleable.I6[R.styleable.J6], value)
}

fun b_2<out View>.setKey36Dimension(@Dimension(unit = Dimension.DP) value: Int) {
  h().l(R.styleable.I6[R.styleable.q7], value)
}

fun b_2<out View>.setKey35Resource(@IntegerRes value: Int) {
  h().m(R.styleable.I6[R.styleable.J6], value)
}

fun b_2<out View>.setKey36Resource(@DimenRes value: Int) {
  h().m(R.styleable.I6[R.styleable.q7], value)
}

fun b_2<out View>.setKey1Value(value: Int) {
  h().j(R.styleable.I6[R.styleable.U6], value)
}

/**
 * Key2's px form goes through j on the M6 entry, alongside setKey2Dimension through l and
 * setKey2Resource through m.
 */
fun b_2<out View>.setKey2Value(@Px value: Int) {
  h().j(R.styleable.I6[R.styleable.M6], value)
}
