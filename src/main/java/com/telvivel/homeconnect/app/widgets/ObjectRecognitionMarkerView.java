/*
 * An image view that shows one advice marker, taking its icon and click action from an
 * AdviceViewModel. The model must be set before the view is attached. onAttachedToWindow installs
 * the click listener and subscribes to the icon stream only when a model is present, and
 * onDetachedFromWindow drops every subscription, so a reattached view binds afresh.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.AdviceViewModel;

import ma.bindings.widget.CommandBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ObjectRecognitionMarkerView extends AppCompatImageView
{
    private AdviceViewModel viewModel;
    /**
     * Holds the icon subscription; unbindAll on detach releases it.
     */
    private final CommandBinder subscription = new LoggingBinder();

    public ObjectRecognitionMarkerView(Context context)
    {
        super(context);
    }

    public ObjectRecognitionMarkerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ObjectRecognitionMarkerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each icon resource id the model emits is applied with setImageResource. The main-thread
     * scheduler is passed because that setter touches the view.
     */
    private void bindImage()
    {
        subscription.trackOn(
            viewModel.getAdviceIconObservable(),
            this::setImageResource,
            Schedulers.computation(),
            AndroidSchedulers.mainThread());
    }

    private void onMarkerClicked(View view)
    {
        viewModel.getOnClickAction().call();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (viewModel != null)
        {
            setOnClickListener((v) -> onMarkerClicked(v));
            bindImage();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        subscription.unbindAll();
    }

    /**
     * Only stores the model. If the view is already attached, the model takes effect at the next
     * attach.
     */
    public void setViewModel(AdviceViewModel viewModel)
    {
        this.viewModel = viewModel;
    }
}
