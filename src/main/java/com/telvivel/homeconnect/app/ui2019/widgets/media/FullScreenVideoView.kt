/*
 * Plays a local video file full screen, with a play/pause button, a seek bar and labels for played
 * and remaining time. setVideoUri has to be called before startPlayback, which otherwise only logs
 * a warning. The playing, completed and currentPosition fields are shared by the button toggle,
 * the seek bar, the completion listener and a runnable that reposts itself on the main looper and
 * calls updateControls every second while playing. Pausing, completion and detaching remove that
 * runnable, and reattaching restarts it if playback was on.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.media

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import java.io.File

/**
 * This component displays a given videoUrl in fullscreen with player controls
 */
class FullScreenVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var playing: Boolean = false
    /**
     * Set by the completion listener so that the next startPlayback restarts from 0 instead of the
     * end position.
     */
    private var completed: Boolean = false
    /**
     * Position in milliseconds; startPlayback seeks to it, and seekToPercentage and updateControls
     * overwrite it.
     */
    private var currentPosition: Int = 0
    private var videoUri: String? = null

    /**
     * Redraws the controls once per second while playing; it is removed on pause, on completion
     * and while the view is detached.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            updateControls()
            // The handler is initialised after this object, but run only reads it once it is
            // posted, which is after construction.
            handler.postDelayed(this, 1000L)
        }
    }
    private val handler = Handler(Looper.getMainLooper())

    init {
        LayoutInflater.from(context).inflate(R.layout.widgets_fullscreen_video_view, this)

        findViewById<AppCompatImageButton>(R.id.widgetsFullScreenVideoViewPlayButton).setOnClickListener { togglePlayPause() }

        findViewById<AppCompatSeekBar>(R.id.widgetsFullScreenVideoViewSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // updateControls sets progress in code, which reports fromUser as false, so only
                // drags by the user seek.
                if (fromUser) {
                    seekToPercentage(progress)
                    updateControls()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).setOnCompletionListener {
            playing = false
            completed = true
            handler.removeCallbacks(progressRunnable)
            updateControls()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (playing) {
            // Removing any pending post first keeps a single update chain running.
            handler.removeCallbacks(progressRunnable)
            handler.post(progressRunnable)
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(progressRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * This method toggle the play/pause state and the handlers to update the progess bar
     */
    private fun togglePlayPause() {
        if (playing) {
            findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).pause()
            playing = false
            // Stop updating progress
            handler.removeCallbacks(progressRunnable)
            updateControls()
        } else {
            startPlayback()
        }
    }

    /**
     * Formats time from seconds to minute or hours
     *
     * @param interval time in seconds
     * @return formatted time string
     */
    private fun formatTime(interval: Int): String = when {
        // Example: 3725 falls to the last branch and gives hour 1, minute (3725 - 3600) / 60 = 2
        // and second 5, so "01:02:05".
        interval < 60 -> String.format("00:%02d", interval)
        interval < 60 * 60 -> {
            val minActual = interval / 60
            val secActual = interval % 60
            String.format("%02d:%02d", minActual, secActual)
        }
        else -> {
            val hourActual = interval / (60 * 60)
            val minActual = (interval - hourActual * 60 * 60) / 60
            val secActual = interval % 60
            String.format("%02d:%02d:%02d", hourActual, minActual, secActual)
        }
    }

    private fun seekToPercentage(percentage: Int) {
        // Integer math divides before multiplying, so a duration of 90500 ms at 50 gives 905 * 50
        // = 45250 ms; a duration of -1 gives 0.
        currentPosition = findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).duration / 100 * percentage
        findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).seekTo(currentPosition)
    }

    /**
     * Update all controls based on play/pause and progress states.
     */
    private fun updateControls() {
        val playDrawableId = if (playing) R.drawable.videoview_action_pause else R.drawable.videoview_action_play
        findViewById<AppCompatImageButton>(R.id.widgetsFullScreenVideoViewPlayButton).setImageDrawable(ResourcesCompat.getDrawable(resources, playDrawableId, null))

        // Update progress state
        if (playing == findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).isPlaying) {
            val duration = if (findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).duration != -1) {
                findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).duration
            } else {
                // With a duration of 0, the progress below becomes 0f / 0 = NaN, and toInt turns
                // that into 0.
                0
            }
            currentPosition = findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).currentPosition
            val bufferPercentage = findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).bufferPercentage
            val remainingMs = duration - currentPosition

            // Example: a duration of 125000 and a position of 65000 show "01:05" played and "-
            // 01:00" remaining.
            findViewById<AppCompatTextView>(R.id.widgetsFullScreenVideoViewPlayedLabel).text = formatTime((duration - remainingMs) / 1000)
            findViewById<AppCompatTextView>(R.id.widgetsFullScreenVideoViewRemainingLabel).text = "- ${formatTime(remainingMs / 1000)}"

            findViewById<AppCompatSeekBar>(R.id.widgetsFullScreenVideoViewSeekBar).progress = ((currentPosition.toFloat() / duration) * 100).toInt()
            findViewById<AppCompatSeekBar>(R.id.widgetsFullScreenVideoViewSeekBar).secondaryProgress = bufferPercentage
        }
    }

    /**
     * Starts the video playback from the current position.
     */
    fun startPlayback() {
        videoUri?.let {
            // After completion the saved position is at the end, so playback starts again from the
            // beginning.
            if (completed) {
                currentPosition = 0
                completed = false
            }
            findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).seekTo(currentPosition)
            findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).start()
            handler.post(progressRunnable)
            playing = true
        } ?: getLoggerFor(this@FullScreenVideoView).warn("Cannot startVideo, videoUrl is not set")

    }

    /**
     * Sets the video URI to the specified value.
     *
     * @param uri The URI of the video.
     */
    fun setVideoUri(uri: String) {
        videoUri = uri

        uri?.let {
            if (findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).isPlaying)
                findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).stopPlayback()
            // The string is taken as a file path, not as a URI string.
            findViewById<VideoView>(R.id.widgetsFullScreenVideoViewPlayer).setVideoURI(Uri.fromFile(File(it)))
        }
    }
}
