package com.telvivel.homeconnect.app.ui2019.widgets.media

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.card.MaterialCardView
import java.io.File

/**
 * This component takes a [MediaLastItemModel] with all data relevant to display the last media item.
 */
class MediaLastItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widgets_media_last_item_view, this)
    }

    /**
     * Loads the thumbnail for a given media file path into the thumbnail ImageView.
     *
     * @param path The file path of the media for which the thumbnail should be loaded.
     */
    private fun loadThumbnail(path: String?) {
        // A null, empty or non-existent path loads null, so Glide shows no image rather than stale
        // content.
        val uri = if (path.isNullOrEmpty()) {
            null
        } else {
            val file = File(path)
            if (file.exists()) Uri.fromFile(file) else null
        }
        getLoggerFor(this@MediaLastItemView).debug("Try to load media file with uri $uri")

        // Nothing is written to the disk cache, so a file replaced at the same path is re-read
        // rather than served from a cached copy.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(findViewById<AppCompatImageView>(R.id.widgetsMediaLastImageView))
    }

    /**
     * bindModel is a function that binds the provided MediaLastItemModel object to the view's UI components. It is responsible for setting the click actions when a media path is present, showing or hiding view elements based on the model's properties, and updating the text of TextViews for each item in the model.
     *
     * @param mediaLastItemModel The MediaLastItemModel object to bind to the view. It contains the data and actions for each item in the layout.
     */
    fun bindModel(mediaLastItemModel: MediaLastItemModel) {

        // Click handlers are only attached when a media path exists; without one, earlier handlers
        // and the thumbnail are cleared.
        mediaLastItemModel.lastMediaPath?.let { path ->
            loadThumbnail(path)
            findViewById<AppCompatImageView>(R.id.widgetsMediaLastImageShareButton).setOnClickListener { mediaLastItemModel.shareAction(it) }
            findViewById<MaterialCardView>(R.id.widgetsMediaLastImageCard).setOnClickListener { mediaLastItemModel.clickAction(it) }
        } ?: run {
            loadThumbnail(null)
            findViewById<AppCompatImageView>(R.id.widgetsMediaLastImageShareButton).setOnClickListener(null)
            findViewById<MaterialCardView>(R.id.widgetsMediaLastImageCard).setOnClickListener(null)
        }

        // The share button's visibility follows isShareVisible alone, even if no media path is set.
        findViewById<AppCompatImageView>(R.id.widgetsMediaLastImageShareButton).isVisible = mediaLastItemModel.isShareVisible

        // Each meta-info slot is shown and filled when its item is present, and hidden otherwise,
        // so a reused view drops old values.
        mediaLastItemModel.topLeftItem?.let {
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoFirstLabel).isVisible = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoFirstValue).isVisible = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoFirstLabel).text = it.label
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoFirstValue).text = it.value
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoFirstValue).setCompoundDrawablesWithIntrinsicBounds(it.icon, null, null, null)
        } ?: run {
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoFirstLabel).isGone = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoFirstValue).isGone = true
        }

        mediaLastItemModel.middleItem?.let {
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoSecondLabel).isVisible = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoSecondValue).isVisible = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoSecondLabel).text = it.label
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoSecondValue).text = it.value
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoSecondValue).setCompoundDrawablesWithIntrinsicBounds(it.icon, null, null, null)
        } ?: run {
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoSecondLabel).isGone = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoSecondValue).isGone = true
        }

        mediaLastItemModel.bottomLeftItem?.let {
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoThirdLabel).isVisible = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoThirdValue).isVisible = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoThirdLabel).text = it.label
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoThirdValue).text = it.value
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoThirdValue).setCompoundDrawablesWithIntrinsicBounds(it.icon, null, null, null)
        } ?: run {
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoThirdLabel).isGone = true
            findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageMetaInfoThirdValue).isGone = true
        }

        // The overlay is shown only when at least one meta-info item is present.
        findViewById<View>(R.id.widgetsMediaLastImageOverlay).isVisible = (mediaLastItemModel.topLeftItem != null ||
                mediaLastItemModel.middleItem != null ||
                mediaLastItemModel.bottomLeftItem != null)
        // The timestamp label is hidden when the timestamp is null.
        findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageTimestamp).isVisible = mediaLastItemModel.timestamp != null
        findViewById<AppCompatTextView>(R.id.widgetsMediaLastImageTimestamp).text = mediaLastItemModel.timestamp
    }
}
