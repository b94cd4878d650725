/*
 * Turns an icon URL into an Observable of drawables. The image loader is used only when a URL is
 * given and the icon-handling toggle is not explicitly false; otherwise the preview image is
 * emitted once. loadIconWithSize also rewrites size tokens in the URL to match the screen density
 * before loading, while loadIcon keeps the URL as given.
 */
package com.telvivel.homeconnect.app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import kotlin.text.Regex
import rx.Observable

class IconLoader(private val context: Context, private val glideWrapper: ImageLoader?, private val featureToggleProvider: FeatureToggleProvider?) {
    /**
     * Without an image loader this emits the placeholder once; the default size Int.MIN_VALUE is
     * Glide's marker for the original size.
     */
    private fun loadIconImage(url: String, placeHolderImage: Drawable?, imageSize: Int = Int.MIN_VALUE): Observable<Drawable> = glideWrapper?.loadImage(url, placeHolderImage, imageSize) ?: Observable.just(placeHolderImage)

    private fun scaleIconUrl(iconUrl: String): String {
        // Every token made of two or three digits, an x, and two or three digits is replaced, e.g.
        // .../100x100.png on a 420 dpi screen becomes .../81x81.png.
        return iconUrl.replace(Regex("[0-9]{2,3}x[0-9]{2,3}"), getDensityIconSize())
    }

    private fun getDensityIconSize(): String {
        return when (getDensityBucket()) {
            DisplayMetrics.DENSITY_LOW -> "20x20"
            DisplayMetrics.DENSITY_MEDIUM -> "27x27"
            DisplayMetrics.DENSITY_HIGH -> "40x40"
            DisplayMetrics.DENSITY_XHIGH -> "54x54"
            DisplayMetrics.DENSITY_XXHIGH -> "81x81"
            DisplayMetrics.DENSITY_XXXHIGH -> "108x108"
            else -> "54x54"
        }
    }

    private fun getDensityBucket() : Int {
        val dm = context.resources.displayMetrics
        // Rounds the dpi up to the next standard bucket: 420 dpi is above XHIGH (320) but not
        // above XXHIGH (480), so it maps to XXHIGH.
        return when {
            dm.densityDpi > DisplayMetrics.DENSITY_XXHIGH -> DisplayMetrics.DENSITY_XXXHIGH
            dm.densityDpi > DisplayMetrics.DENSITY_XHIGH -> DisplayMetrics.DENSITY_XXHIGH
            dm.densityDpi > DisplayMetrics.DENSITY_HIGH -> DisplayMetrics.DENSITY_XHIGH
            dm.densityDpi > DisplayMetrics.DENSITY_MEDIUM -> DisplayMetrics.DENSITY_HIGH
            dm.densityDpi > DisplayMetrics.DENSITY_LOW -> DisplayMetrics.DENSITY_MEDIUM
            else -> DisplayMetrics.DENSITY_LOW
        }
    }

    fun loadIconWithSize(url: String?, previewImage: Drawable?, downloadPlaceholder: Drawable, iconSize: Int): Observable<Drawable> {
        // A missing provider or toggle yields null, which counts as enabled, since only false
        // turns the optimized path off.
        val optimizedIconHandling = featureToggleProvider
                ?.getToggleProperty("FeatureToggle.Optimized.Icon.Handling")?.get() as Boolean?
        return if (optimizedIconHandling != false && url != null) {
            return loadIconImage(
                scaleIconUrl(url),
                downloadPlaceholder,
                iconSize
            )
        } else {
            Observable.just(
                previewImage
            )
        }
    }

    fun loadIcon(url: String?, previewImage: Drawable?, placeHolderImage: Drawable?): Observable<Drawable> {

        val optimizedIconHandling = featureToggleProvider
            ?.getToggleProperty("FeatureToggle.Optimized.Icon.Handling")?.get() as Boolean?
        return if(optimizedIconHandling !=false && url != null){ loadIconImage(url, placeHolderImage) } else { Observable.just(previewImage) }
    }
}
