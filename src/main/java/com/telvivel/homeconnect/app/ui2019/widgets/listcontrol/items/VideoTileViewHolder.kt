/*
 * Fills a video tile from its model. Views are dimmed to 0.4 alpha when the item is disabled, and
 * a downloading state shows an overlay and a progress bar in place of the play icon. The preview
 * comes from a local file through Glide, or the tile is cleared to a themed background when there
 * is no preview path. The row and the share image pass the clicked view to the model's callbacks.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.extensions.getThemedColor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File
import com.telvivel.homeconnect.app.R as AppR

class VideoTileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Turns the path into a file Uri only when the path is non-empty and the file exists,
     * otherwise the Uri stays null; Glide still receives the request either way.
     */
    private fun loadPreview(path: String?) {
        var fileToLoad: Uri? = null
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (file.exists()) {
                fileToLoad = Uri.fromFile(file)
            }
        }
        getLoggerFor(this).debug("Try to load preview media file with uri $fileToLoad")
        // Glide's disk cache is turned off, so each bind reads the local file again instead of
        // reusing a cached copy.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(itemView.context)
                .load(fileToLoad)
                .apply(options)
                .into(itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTileImage))
    }

    open fun bind(itemModel: ApplianceVideoTileItemModel) {
        itemView.isEnabled = itemModel.enabled
        itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTileImage).alpha = if (itemModel.enabled) 1f else .4f
        itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTileRightImage).alpha = if (itemModel.enabled) 1f else .4f
        itemView.findViewById<TextView>(AppR.id.widgetsApplianceVideoMainTitle).alpha = if (itemModel.enabled) 1f else .4f
        itemView.findViewById<TextView>(AppR.id.widgetsApplianceVideoSubtitle).alpha = if (itemModel.enabled) 1f else .4f
        itemView.findViewById<TextView>(AppR.id.widgetsApplianceVideoDuration).alpha = if (itemModel.enabled) 1f else .4f

        // An empty but non-null path still takes this branch, and loadPreview then passes a null
        // Uri.
        if (itemModel.previewImage != null) {
            loadPreview(itemModel.previewImage)
        } else {
            // Clearing the Glide target stops a recycled tile from keeping the previous item's
            // image or a pending load.
            Glide.with(itemView.context).clear(itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTileImage))
            itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTileImage).setBackgroundColor(itemView.context.getThemedColor(R.attr.onSurfaceColor2))
        }
        // These three visibilities must stay in step: while downloading, the overlay and progress
        // bar are shown and the play icon is hidden.
        itemView.findViewById<View>(AppR.id.widgetsApplianceVideoBlackOverlay).visibility = if (itemModel.isDownloading) View.VISIBLE else View.GONE
        itemView.findViewById<ProgressBar>(AppR.id.widgetsApplianceVideoTileProgressBar).visibility = if (itemModel.isDownloading) View.VISIBLE else View.GONE
        itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTilePlayIcon).visibility = if (itemModel.isDownloading) View.GONE else View.VISIBLE

        // Despite its name, this drawable goes into the play icon view: a play icon once the video
        // is downloaded, a download icon before that.
        val rightButtonIcon = if (itemModel.isDownloaded) R.drawable.video_play_small_icon else R.drawable.download_small_icon
        itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTilePlayIcon).setImageDrawable(AppCompatResources.getDrawable(itemView.context, rightButtonIcon))

        itemView.findViewById<ImageView>(AppR.id.widgetsApplianceVideoTileRightImage).isEnabled = itemModel.isShareEnabled
        // This runs after the alpha set earlier from enabled, so the share image's alpha depends
        // only on isShareEnabled.
        itemView.findViewById<ImageView>(AppR.id.widgetsApplianceVideoTileRightImage).alpha = if (itemModel.isShareEnabled) 1f else .4f
        itemView.findViewById<TextView>(AppR.id.widgetsApplianceVideoMainTitle).text = itemModel.title
        itemView.findViewById<TextView>(AppR.id.widgetsApplianceVideoSubtitle).text = itemModel.programDuration
        itemView.findViewById<TextView>(AppR.id.widgetsApplianceVideoDuration).text = itemModel.videoLength

        if (itemModel.enabled) {
            itemView.setOnClickListener { itemModel.clickAction(it) }
            // shareAction is nullable; when it is null, tapping the share image does nothing.
            itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTileRightImage).setOnClickListener { itemModel.shareAction?.invoke(it) }
        } else {
            // Removing the share listener keeps a recycled tile that is bound as disabled from
            // firing the previous item's share action.
            itemView.findViewById<AppCompatImageView>(AppR.id.widgetsApplianceVideoTileRightImage).setOnClickListener(null)
        }
    }
}
