/*
 * Plays one video from a URI on this texture view through a single MediaPlayer that the view
 * creates, resets, releases and recreates as needed. Preparation starts only once both a surface
 * and a URI exist, from either the surface callback or start(), and always runs asynchronously.
 * start() only sets playRequested, and onPrepared begins playback only if that flag is still set,
 * so a pause() or stop() during preparation cancels the start. The private state enum decides
 * whether start() resumes in place or prepares again. Each reported video size feeds a scale
 * matrix that fills the view while keeping the video's aspect ratio.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.FloatUtils;
import com.telvivel.homeconnect.app.widgets.alertview.StateListener;

import java.io.IOException;

public class VideoViewer extends TextureView
        implements
        TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener {
    TagLogger logger = LoggerKt.getLoggerForClass(VideoViewer.class);

    /**
     * Tracks what the viewer last did; it is kept alongside the player's own state, and ERROR is
     * set only when preparation throws.
     */
    private enum VideoViewerState {
        UNINITIALIZED,
        INITIALIZED,
        STOP,
        PAUSE,
        PLAY,
        ERROR
    }

    private Uri videoUri;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private VideoViewerState state;
    /**
     * Set by start() and cleared by pause() and stop(); onPrepared reads it to decide whether to
     * begin playback.
     */
    private boolean playRequested = false;

    /**
     * Both sizes stay -1 until onVideoSizeChanged reports real dimensions, which keeps
     * updateVideoTransform from running before then.
     */
    private float videoHeight = -1;
    private float videoWidth = -1;

    private StateListener listener = null;
    private boolean looping = false;

    public VideoViewer(Context context) {
        super(context);
        initialize();
    }

    public VideoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        this.state = VideoViewerState.UNINITIALIZED;
        this.setSurfaceTextureListener(this);
        setupMediaPlayer();
    }

    private void setupMediaPlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnVideoSizeChangedListener(this);
            this.mediaPlayer.setOnErrorListener(this);
        } else {
            // reset returns an existing player to its idle state, which setDataSource requires
            // before a new source can be set.
            this.mediaPlayer.reset();
        }
    }

    private void startPlayback() {
        // Without both a surface and a URI this does nothing; the missing one's arrival, through
        // onSurfaceTextureAvailable or start, calls it again.
        if (this.surface != null && this.videoUri != null) {
            try {
                setupMediaPlayer();
                mediaPlayer.setSurface(surface);
                this.mediaPlayer.setDataSource(getContext(), this.videoUri);
                // Returns at once, and onPrepared or onError reports the outcome later.
                this.mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                this.state = VideoViewerState.ERROR;
                logger.debug("Could not initialize Playback. Error: {}", e.getMessage());
            }
        }
    }

    private void updateVideoTransform() {
        // Stretches the picture so it fills the view with its aspect ratio kept, cropping the
        // overflow around the centre. Example: a 1000x1000 view and a 1920x1080 video give
        // widthScaleFactor 0.52 and a scaled height of 562.5, below 1000, so scaleWidth =
        // 1000/562.5 ≈ 1.78 and the sides are cropped. A 1000x500 view with a 1000x1000 video
        // gives a scaled height of 1000, so scaleHeight = 2 and the top and bottom are cropped.
        if (this.videoWidth != -1 || this.videoHeight != -1) {
            Matrix matrix = new Matrix();
            float viewWidth = this.getWidth();
            float viewHeight = this.getHeight();

            float pivotPointX = (int) (viewWidth / 2);
            float pivotPointY = (int) (viewHeight / 2);

            float scaleWidth = 1f;
            float scaleHeight = 1f;

            if (FloatUtils.isApproximatelyEqual(viewWidth/viewHeight, videoWidth/videoHeight)) {
                // aspect ratio of video and view are equal -> no scaling needed
            }
            else {
                float widthScaleFactor = !FloatUtils.isApproximatelyEqual(videoWidth, 0f) ? viewWidth / videoWidth : 1;
                float viewVideoHeightWidthScaleFactor = videoHeight * widthScaleFactor;

                if (viewVideoHeightWidthScaleFactor < viewHeight) {
                    scaleWidth = !FloatUtils.isApproximatelyEqual(viewVideoHeightWidthScaleFactor, 0f) ? viewHeight / viewVideoHeightWidthScaleFactor : 1;
                }
                else {
                    scaleHeight = viewVideoHeightWidthScaleFactor / viewHeight;
                }
            }

            // Setting the scale of the matrix
            matrix.setScale(scaleWidth, scaleHeight, pivotPointX, pivotPointY);

            // Applying the scale to the view
            this.setTransform(matrix);
        }
    }

    public boolean isLooping() {
        return looping;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.listener != null) {
            this.listener.onStateEnter();
        }

        // Looping is done here rather than through the player, and it restarts only while the
        // viewer still holds PLAY. After a completion without looping the state stays PLAY.
        if (this.looping && this.state == VideoViewerState.PLAY) {
            mp.seekTo(0);
            mp.start();
        }
    }

    public void pause() {
        // The three checks make this a no-op unless the video is actually running, yet the flag
        // below is cleared anyway so that a preparation still in progress will not start.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && this.state == VideoViewerState.PLAY) {
            logger.warn("Going to pause the Video.");
            this.mediaPlayer.pause();
            this.state = VideoViewerState.PAUSE;
        }
        this.playRequested = false;
    }

    public void releaseMediaPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not go on to call
        // onCompletion. The view is hidden instead.
        logger.error("MediaPlayer Error: What: {} - Extra: {}", what, extra);
        setVisibility(INVISIBLE);
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.state = VideoViewerState.INITIALIZED;
        logger.warn("VideoViewer is initialized.");
        if (this.playRequested) {
            logger.warn("VideoViewer will start playing.");
            this.state = VideoViewerState.PLAY;
            mp.start();
        }

        if (this.listener != null) {
            this.listener.onStateExit();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is wrapped once per texture, and preparation starts here even without a
        // start() call; onPrepared then waits for playRequested.
        this.surface = new Surface(surface);
        logger.warn("Surface for VideoViewer is available now.");
        startPlayback();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.mediaPlayer != null) {
            // The player goes with the surface; a later startPlayback builds a new one through
            // setupMediaPlayer. Returning true tells the view to release the texture itself.
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateVideoTransform();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        updateVideoTransform();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Has no effect while the player is released, for example after stop().
     */
    public void setPlaybackPosition(int position) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(position);
        }
    }

    public void setVideo(String videoUri) {
        Uri video = Uri.parse(videoUri);
        setVideo(video);
    }

    public void setVideoViewerListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * The new URI is used only at the next preparation, from start() or a new surface.
     */
    public void setVideo(Uri videoUri) {
        this.videoUri = videoUri;
        // A paused video is not resumed by start once another one is set.
        if (this.state == VideoViewerState.PAUSE) {
            this.state = VideoViewerState.STOP;
        }
    }

    public void start() {
        logger.warn("Going to start the Video.");
        this.playRequested = true;
        // Only a paused player resumes in place; every other state, a release by stop() included,
        // goes through a fresh preparation.
        if (this.mediaPlayer != null && this.state == VideoViewerState.PAUSE) {
            this.state = VideoViewerState.PLAY;
            this.mediaPlayer.start();
            return;
        }
        startPlayback();
    }

    public int getPlaybackPosition() {
        // Returns -1 while there is no player, for example after stop() or after the surface is
        // gone.
        return this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : -1;
    }

    public StateListener getVideoViewerListener() {
        return this.listener;
    }

    public void stop() {
        // Stopping releases the player, so the next start() must prepare the video again from the
        // beginning.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying() && this.state == VideoViewerState.PLAY) {
            logger.warn("Going to stop the Video.");
            this.mediaPlayer.stop();
            this.state = VideoViewerState.STOP;
            releaseMediaPlayer();
        }
        this.playRequested = false;
    }
}
