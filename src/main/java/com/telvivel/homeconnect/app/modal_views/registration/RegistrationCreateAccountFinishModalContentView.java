/*
 * Shows the last registration step: it inflates the final-step layout, caches its child views and,
 * once attached to a window, binds them to the view model's title, image, info text and
 * phone-number flag. The fields are assigned in getContentView and read by the bindings in
 * onAttachedToWindow, so the bindings rely on the content having been inflated first. The
 * phone-number flag decides whether the welcome text and the open-email button are shown.
 */
package com.telvivel.homeconnect.app.modal_views.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.registration.phoneverification.RegistrationFinishViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.buttons.ExternalLinkButton;

/**
 * The constructor takes a resource helper and a view model besides the context, so the lint check
 * for the standard view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class RegistrationCreateAccountFinishModalContentView extends ModalViewContentView<RegistrationFinishViewModel>
{
    public RegistrationCreateAccountFinishModalContentView( Context context, ResourceHelper resourceHelper, RegistrationFinishViewModel model )
    {
        super( context, resourceHelper, model );
    }

    private TextView titleView;
    private ImageView mailImageView;
    private TextView infoTextView;
    private ExternalLinkButton openEmailAppButton;
    private TextView welcomeTextView;

    /**
     * Unboxes the flag, so the tracked observable must not emit null. For example, true (phone
     * flow) hides both the welcome text and the email button, and false shows them.
     */
    private void applyWelcomeVisibility( Boolean isPhoneNumberFlow )
    {
        if( isPhoneNumberFlow )
        {
            welcomeTextView.setVisibility( View.GONE );
            openEmailAppButton.setVisibility( View.GONE );
        }
        else
        {
            welcomeTextView.setVisibility( View.VISIBLE );
            openEmailAppButton.setVisibility( View.VISIBLE );
        }
    }

    @Override
    protected @NonNull
    View getContentView()
    {
        // Inflates without a parent, so the layout's root is returned detached and the modal base
        // class decides where it goes.
        View view = ViewGroup.inflate( getContext(), R.layout.registration_final_step_modal_view, null );
        titleView = view.findViewById( R.id.registration_final_title );
        mailImageView = view.findViewById( R.id.registration_final_image_mail );
        infoTextView = view.findViewById( R.id.registration_final_info_text );
        openEmailAppButton = view.findViewById( R.id.registration_final_open_email_app );
        welcomeTextView = view.findViewById( R.id.registration_final_info_text_welcome );

        // The button label comes from the resource helper rather than from the layout.
        openEmailAppButton.setText( resourceHelper.getString( R.string.registration_finalstep_open_email_app_label ) );

        return view;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // With no view model nothing is bound, and the views keep their layout defaults.
        if( viewModel != null )
        {
            binder.track( viewModel.getTitle(), titleView::setText );
            binder.track( viewModel.getFinalImage(), mailImageView::setImageDrawable );
            binder.track( viewModel.getInfoText(), infoTextView::setText );

            // Re-runs on every emission of the flag, so visibility follows later changes and not
            // just the first value.
            binder.track( viewModel.isPhoneNumberFlow(), this::applyWelcomeVisibility );

            binder.bindCommand( viewModel.getOpenEmailAction(), openEmailAppButton );
        }
    }
}
