package com.telvivel.homeconnect.app.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.h
import com.bumptech.glide.request.k.e_2
import com.bumptech.glide.request.l.f_2
import java.util.Calendar
import rx.Observable
import rx.subjects.BehaviorSubject

@Marker
open class ImageLoader(context: Context) {

    private val requestManager: RequestManager
    /**
     * Read once per instance and used as the cache signature below, so cached images are fetched
     * again when the week number changes.
     */
    private val weekOfYear = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)

    init {
        requestManager = Glide.with(context)
    }

    fun loadImage(url: String, placeHolderImage: Drawable?, imageSize: Int): Observable<Drawable> {

        // A BehaviorSubject replays the latest drawable to subscribers that arrive after loading
        // has started.
        val subject: BehaviorSubject<Drawable> = BehaviorSubject.create()
        val target: SubjectTarget = SubjectTarget(subject)

        requestManager.load(url).apply(
            h().C(placeHolderImage)
                .I0(placeHolderImage)
                .diskCacheStrategy(com.bumptech.glide.load.engine.h.c)
                .signature(com.bumptech.glide.r.d_2(weekOfYear))
                .v()
                .override(imageSize, imageSize)
        ).into(target)

        // Placeholders and the final image all arrive on this one stream, so subscribers must
        // expect more than one emission.
        return subject
    }

    // Forwards the loaded image and every placeholder or error drawable to the subject
    class SubjectTarget(val subject: BehaviorSubject<Drawable>) : e_2<Drawable>() {

        // loaded image
        override fun m(resource: Drawable, transition: f_2<in Drawable>?) {
            subject.onNext(resource)
        }

        override fun j(placeholder: Drawable?) {
            subject.onNext(placeholder)
        }

        override fun l(placeholder: Drawable?) {
            subject.onNext(placeholder)
        }

        override fun p(errorDrawable: Drawable?) {
            subject.onNext(errorDrawable)
        }
    }
}
