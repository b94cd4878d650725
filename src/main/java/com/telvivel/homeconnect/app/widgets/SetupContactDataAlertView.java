package com.telvivel.homeconnect.app.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.event_bus.OpenPhoneDialerEvent;
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.login.AccountSession;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.tracking.TrackingEvent;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.EmailUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.buttons.ExternalLinkButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A specialized alert view to display app contact informations. The displayed information will be retrieved during
 * the resume phase.
 */
public class SetupContactDataAlertView extends AlertView {

    /**
     * Contact details are filled in during onResume from the account's other assets. Missing
     * entries hide their row.
     */
    private final AccountSession accountService = Bootstrapper.getInstance().getServiceHub();
    private final EventBus eventBus = Bootstrapper.getInstance().getEventBus();
    private final TrackingManager tracker = Bootstrapper.getInstance().getTrackingManager();

    private TextView telephoneView;
    private String phoneText;
    private TextView emailView;
    private String emailText;
    private ExternalLinkButton linkButton;
    private String websiteUrl;

    /**
     * Gets triggered when the user clicks on the HOTLINE item.
     *
     * @param view the pressed GUI element.
     */
    private void onHotlineClicked(View view) {
        // track the tapped button.
        final Map<String, Object> payload = new HashMap<>();
        // The event is tracked even when phoneText is null, and the dialer is opened only when a
        // number is present.
        payload.put("PHONE_NUMBER", phoneText);
        tracker.trackAction(new TrackingEvent("Tap.Button.ContactPopUp.Hotline", payload));

        // notify the system.
        if (phoneText != null) {
            eventBus.post(new OpenPhoneDialerEvent(phoneText));
        }

    }

    /**
     * Gets triggered when the user clicks on the EMAIL item.
     *
     * @param view the pressed GUI element.
     */
    private void onEmailClicked(View view) {
        // track the tapped button.
        final Map<String, Object> payload = new HashMap<>();
        // Unlike the hotline handler, this one does not check emailText for null before building
        // the intent.
        payload.put("EMAIL", emailText);
        tracker.trackAction(new TrackingEvent("Tap.Button.ContactPopUp.Email", payload));

        // notify the system.
        final Intent intent = EmailUtils.createEmailIntent(new Intent(), emailText);
        eventBus.post(new StartActivityEvent(intent));
    }

    /**
     * Gets triggered when the user clicks on the WEBSITE item.
     *
     * @param view the pressed GUI element.
     */
    private void onWebsiteClicked(View view) {
        // track the tapped button.
        final Map<String, Object> payload = new HashMap<>();
        payload.put("URL", websiteUrl);
        tracker.trackAction(new TrackingEvent("Tap.Button.ContactPopUp.Website", payload));

        // notify the system.
        eventBus.post(new OpenWebPageEvent(websiteUrl));
    }

    /**
     * Will be call by Android when the AlertView is resumed (or started). This fragment will try to retrieve the contact
     * informations and update the GUI.
     */
    @Override
    public void onResume() {
        // Values from an earlier resume stay in place when the account is null or an asset is
        // missing, because the fields are never cleared here.
        super.onResume();

        tracker.trackStateByName("Setup.ContactPopUp");

        // load contact data.
        Account account = accountService.getAccount();
        if (account != null) {
            List<OtherAsset> assets = account.getOtherAssets();
            // asset.getFileType() must not be null for any asset, or this match throws.
            OtherAsset emailAsset = ListUtils.findFirst(assets, (asset) -> asset.getFileType().equals("Service.HomeConnect.Hotline.Email.Address"));
            if (emailAsset != null && (emailAsset.getData() != null)) {
                emailText = appUtils.formatResString(R.string.settings_app_settings_contact_information_email_description, emailAsset.getData());
            }

            OtherAsset phoneAsset = ListUtils.findFirst(assets, (asset) -> asset.getFileType().equals("Service.HomeConnect.Hotline.Phone.Number"));
            if (phoneAsset != null && (phoneAsset.getData() != null)) {
                phoneText = appUtils.formatResString(R.string.settings_app_settings_contact_information_phone_description, phoneAsset.getData());
            }

            websiteUrl = appUtils.getString(R.string.content_socialshare_general_url);
        }

        // update GUI
        telephoneView.setText(phoneText);
        telephoneView.setOnClickListener(this::onHotlineClicked);
        emailView.setText(emailText);
        emailView.setOnClickListener(this::onEmailClicked);
        linkButton.setText(websiteUrl);
        linkButton.setOnClickListener(this::onWebsiteClicked);

        // update visibility of GUI items
        if (phoneText != null) {
            telephoneView.setVisibility(View.VISIBLE);
        } else {
            telephoneView.setVisibility(View.GONE);
        }
        if (emailText != null) {
            emailView.setVisibility(View.VISIBLE);
        } else {
            emailView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the special view for this alert.
     *
     * @param inflater  the inflater to use.
     * @param container the container of this dialog.
     * @return the view.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.setup_contact_data_alert_view, container, false);
        telephoneView = contentView.findViewById(R.id.setup_contact_data_telephone);
        emailView = contentView.findViewById(R.id.setup_contact_data_email);
        linkButton = contentView.findViewById(R.id.setup_contact_data_alert_view_external_link_button);
        return contentView;
    }

    /**
     * The message view.
     *
     * @param inflater    the inflater
     * @param contentView the content view
     * @return the message view
     */
    @Override
    protected TextView findMessageView(LayoutInflater inflater, View contentView) {
        return contentView.findViewById(R.id.setup_contact_data_alert_view_text_message);
    }

    public static class Builder extends AlertView.AlertViewBuilder<SetupContactDataAlertView, SetupContactDataAlertView.Builder> {
        @Override
        SetupContactDataAlertView createAlertView() {
            return new SetupContactDataAlertView();
        }
    }
}
