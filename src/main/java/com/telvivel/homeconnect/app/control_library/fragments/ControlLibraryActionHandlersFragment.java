/*
 * Shows a column of buttons, and each button hands a fixed app deep-link URI to the notification
 * action router when tapped, so the router's handling of those links can be tried by hand.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton;

public class ControlLibraryActionHandlersFragment extends BaseFragment {

    /**
     * Taken from the application-wide bootstrapper when the fragment is constructed, so the
     * bootstrapper must already be set up by then.
     */
    private NotificationActionRouter actionHandler = Bootstrapper.getInstance().getActionHandler();


    /**
     * Appends a labelled button to the end of the container. The listener captures buttonUri, so
     * each button keeps opening its own link.
     */
    private void addButton(LinearLayout layoutContainer, String buttonLabel, String buttonUri) {
        TransparentButton button = new TransparentButton(getContext());
        button.setText(buttonLabel);

        button.setOnClickListener((view) -> openUri(buttonUri, view));

        layoutContainer.addView(button);

    }

    /**
     * Parses the text into a Uri and passes it straight to the router; the clicked view is not
     * used.
     */
    private void openUri(String uriText, View v) {

        Uri uri = Uri.parse(uriText);

        actionHandler.handleUri(uri);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_action_handlers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout ll = view.findViewById(R.id.control_library_action_handlers_buttons_list);

        // Buttons appear in the order of these calls. The url parameter of the last link is
        // percent-encoded so it travels as a single query value.
        addButton(ll, "Open Content Search", "homeconnect://openContentSearch?contentTypes=Recipe&categories=starter,salad&queryText=kebab");
        addButton(ll, "Open PDF", "homeconnect://openPDF?url=http://www.orimi.com/pdf-test.pdf");
        addButton(ll, "Open external webpage (HCO-3901 + HCCAT-6097)", "homeconnect://openExternalWebpage?url=https%3A%2F%2F" + "shop.example%2F%3Fkeyword%3D%25E7%2589%259B%25E5%25A5%25B6%26%26openid%3DYOUR_OPEN_ID");
    }

}
