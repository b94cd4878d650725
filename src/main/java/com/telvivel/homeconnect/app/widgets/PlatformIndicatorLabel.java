/*
 * Shows a colored label with the current hub backend's indicator text and a dot that is visible
 * only while the connection state is CONNECTED. When AppConfigDefaults disables the platform
 * indicator, nothing is inflated and nothing subscribes. Otherwise initView sets the starting text
 * and visibility from current values. onAttachedToWindow subscribes to backend changes, the
 * backend-indicator setting and the connection state, and delivers each on the main thread.
 * onDetachedFromWindow releases all of them.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.specification.HubBackend;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.ConnectionState;

import ma.bindings.widget.CommandBinder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlatformIndicatorLabel extends RelativeLayout {
   private final ResourceHelper settings = Bootstrapper.getInstance().getAssetReader();
   private final HubBackendProvider localizationService = Bootstrapper.getInstance().getHubManager();
   private final AppSettings sessionState = Bootstrapper.getInstance().getAppSettings();
   private final CommunicationProxy communicationProxy = CommunicationProxy.getInstance();
   private TextView labelView;
   private View connectionDot;
   /**
    * Collects the subscriptions made on attach so that one unbindAll on detach releases them
    * together.
    */
   private final CommandBinder subscriptions = new CommandBinder();

   public PlatformIndicatorLabel(Context context) {
      super(context);
      initView();
   }

   private void updateVisibility(Boolean visibility) {
      // Uses super.setVisibility, the same path initView takes, with the value driven by the
      // backend-indicator setting.
      super.setVisibility(visibility ? View.VISIBLE : View.GONE);
   }

   private void updateConnectionDot(ConnectionState connectionState) {
      // Every state other than CONNECTED hides the dot.
      connectionDot.setVisibility(ConnectionState.CONNECTED.equals(connectionState) ? View.VISIBLE : View.GONE);
   }

   private int getLabelColor() {
      return settings.getColorInt(R.attr.successColor);
   }

   private void setLabelText(HubBackend hubBackend) {
      // labelView stays null when the indicator is disabled, because nothing was inflated.
      if (hubBackend != null && labelView != null) {
         labelView.setText(hubBackend.getIndicator());
      }
   }

   public void initView() {
      if (!AppConfigDefaults.INSTANCE.isPlatformIndicatorDisabled()) {
         LayoutInflater.from(getContext()).inflate(R.layout.widgets_platform_indicator_label, this);
         labelView = findViewById(R.id.widgets_platform_indicator_label_text_view);

         connectionDot = findViewById(R.id.widgets_platform_indicator_dot);

         setLabelText(localizationService.getBackend());

         // Starts from the setting's current value; the subscription in onAttachedToWindow keeps
         // it up to date.
         super.setVisibility(sessionState.getBackendIndicator().get() ? View.VISIBLE :
               View.GONE);

         View relativeLayout = findViewById(R.id.widgets_platform_indicator_label_relative_layout);
         // The layout's background must be a GradientDrawable, which is tinted with the success
         // color.
         GradientDrawable backgroundDrawable = (GradientDrawable) relativeLayout.getBackground();
         backgroundDrawable.setColor(getLabelColor());
      }
   }

   public PlatformIndicatorLabel(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView();
   }

   public PlatformIndicatorLabel(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView();
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (!AppConfigDefaults.INSTANCE.isPlatformIndicatorDisabled()) {
         // Backend changes are observed on the computation scheduler and applied to the label on
         // the main thread.
         subscriptions.trackOn(
               localizationService.observeBackend(), this::setLabelText,
               Schedulers.computation(), AndroidSchedulers.mainThread());
         subscriptions.track(
               sessionState.getBackendIndicator().observe().observeOn(AndroidSchedulers.mainThread()),
               this::updateVisibility);
         subscriptions.trackOn(
               communicationProxy.hcaConnectionState().observe().distinctUntilChanged(),
               this::updateConnectionDot,
               Schedulers.computation(), AndroidSchedulers.mainThread());
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      subscriptions.unbindAll();
   }
}
