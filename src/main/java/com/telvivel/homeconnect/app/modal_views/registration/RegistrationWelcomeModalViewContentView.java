/*
 * Supplies the welcome step of the registration modal by inflating a fixed layout as its content;
 * the view model it receives is not bound to anything here.
 */
package com.telvivel.homeconnect.app.modal_views.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.registration.viewmodels.RegistrationWelcomeViewModel;

@SuppressLint("ViewConstructor")
public class RegistrationWelcomeModalViewContentView extends ModalViewContentView<RegistrationWelcomeViewModel> {

    public RegistrationWelcomeModalViewContentView(Context context, ResourceHelper resourceHelper, RegistrationWelcomeViewModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @NonNull
    @Override
    protected View getContentView() {
        // Inflated without a parent, so the layout's root is not attached here and its XML layout
        // parameters are not resolved against a container.
        return LayoutInflater.from(getContext()).inflate(R.layout.registration_welcome_view, null);
    }
}
