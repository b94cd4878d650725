/*
 * Loads an image URL with Glide into a CustomTarget that pushes each drawable Glide hands it into
 * a BehaviorSubject, which is returned as the result. Subscribers first get the placeholder, then
 * the loaded image or the error drawable; the subject is never completed here.
 */
package com.telvivel.homeconnect.app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.util.Calendar
import rx.Observable
import rx.subjects.BehaviorSubject

@Marker
open class ImageLoader(context: Context) {

    private val requestManager: RequestManager
    /**
     * Read once per loader instance and used as the cache signature, so cached entries stored
     * under a different week of the year miss and the image is fetched again.
     */
    private val weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)

    init {
        requestManager = Glide.with(context)
    }

    fun loadImage(url: String, placeHolderImage: Drawable?, imageSize: Int): Observable<Drawable> {

        val subject: BehaviorSubject<Drawable> = BehaviorSubject.create()
        val target: SubjectTarget = SubjectTarget(subject)

        // DATA disk caching keeps the raw downloaded bytes; override uses the same value for width
        // and height, so the requested box is square.
        requestManager.load(url).apply(
            RequestOptions().error(placeHolderImage)
                .placeholder(placeHolderImage)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .signature(com.bumptech.glide.signature.ObjectKey(weekOfYear))
                .dontAnimate()
                .override(imageSize, imageSize)
        ).into(target)

        return subject
    }

    // Forwards the loaded image and every placeholder or error drawable to the subject
    class SubjectTarget(val subject: BehaviorSubject<Drawable>) : CustomTarget<Drawable>() {

        // loaded image
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            subject.onNext(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            subject.onNext(placeholder)
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            subject.onNext(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            subject.onNext(errorDrawable)
        }
    }
}
