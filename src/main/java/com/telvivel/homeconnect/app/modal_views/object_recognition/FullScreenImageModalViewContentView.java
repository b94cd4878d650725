/*
 * Shows one camera image full screen in a zoomable image view and passes touches to its view
 * model. When attached, it binds the view model's image URL stream so each emitted URL is loaded
 * with Glide. It also registers touch listeners: reaching an edge of an unzoomed image asks the
 * view model to move left or right, a single tap shows the controls and a click toggles them.
 */
package com.telvivel.homeconnect.app.modal_views.object_recognition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.FullScreenImageViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.TouchImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

@SuppressLint("ViewConstructor")
public class FullScreenImageModalViewContentView extends ModalViewContentView<FullScreenImageViewModel> {

    private TouchImageView touchImageView;
    private final RequestManager glideRequestManager;

    public FullScreenImageModalViewContentView(Context context,
                                               ResourceHelper resourceHelper,
                                               FullScreenImageViewModel modalViewModel) {
        super(context, resourceHelper, modalViewModel);
        // The Glide request manager is tied to the constructor's context and is reused for every
        // URL the stream emits.
        this.glideRequestManager = Glide.with(context);
    }

    @NonNull
    @Override
    protected View getContentView() {
        final View v = View.inflate(getContext(), R.layout.full_screen_image_modal_view, null);
        // Kept in a field because onAttachedToWindow and loadImage use it; both throw a
        // NullPointerException if this inflation has not run first.
        touchImageView = v.findViewById(R.id.full_screen_image_modal_view_touch_image_view);
        return v;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        observeImage();
        touchImageView.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onEdgeReached(boolean left, boolean right, boolean top, boolean bottom) {
                // While zoomed, reaching an edge means panning within the image, so no switch is
                // requested.
                if (touchImageView.isZoomed()) {
                    return;
                }
                // Left and right are checked separately, so if both flags are true both callbacks
                // run, left first.
                if (left) {
                    viewModel.onLeftEdgeReached();
                }
                if (right) {
                    viewModel.onRightEdgeReached();
                }
            }

            @Override
            public void onSingleTap() {
                viewModel.showControls();
            }
        });
        touchImageView.setOnClickListener(this::onImageClicked);
    }

    private void observeImage() {
        ModalView modalView = viewModel;
        if (modalView != null) {
            binder.track(viewModel.getImageUrl(), this::loadImage);
        }
    }

    private void onImageClicked(View view) {
        viewModel.toggleControls();
    }

    private void loadImage(String url) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        glideRequestManager
                .load(url)
                .apply(requestOptions)
                .into(touchImageView);
    }
}
