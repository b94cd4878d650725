/*
 * Builds the body of the customer-permission modal from an inflated layout and keeps it in sync
 * with a CustomerPermissionViewModel. getContentView looks up the child views, and the setters and
 * the animation assume it has already run. On attach, each view-model stream is bound to one small
 * setter. Clicks on the details button and the three checkboxes go to the model's toggle methods,
 * and the new state flows back through the same bindings. Detaching drops every binding, so a
 * later attach binds them again.
 */
package com.telvivel.homeconnect.app.modal_views.customer_permissions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ScrollView;
import com.telvivel.homeconnect.app.widgets.buttons.TextButton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class CustomerPermissionModalViewContentView extends ModalViewContentView<CustomerPermissionViewModel> {

    private ScrollView scrollView;
    private TextButton detailsButton;
    private TextView detailsText;
    private TextView marketingInfoText;
    private CheckBox permissionCheckBox;
    private CheckBox dataCollectionCheckBox;
    private CheckBox marketingCheckBox;
    private TextView titleView;

    public CustomerPermissionModalViewContentView(Context context, ResourceHelper resources, CustomerPermissionViewModel viewModel) {
        super(context, resources, viewModel);
    }

    /**
     * Expanded shows the hide title and collapsed shows the show title; both titles are read from
     * the model again on each change.
     */
    private void updateDetailsButtonText(Boolean expanded) {
        detailsButton.setText(expanded ? viewModel.getHideDetailsButtonTitle() : viewModel.getShowDetailsButtonTitle());
    }

    private void setMarketingInfoText(String infoText) {
        marketingInfoText.setText(infoText);
    }

    private void setDetailsText(String detailsText) {
        this.detailsText.setText(detailsText);
    }

    private void setPermissionChecked(Boolean checked) {
        permissionCheckBox.setChecked(checked);
    }

    private void setPermissionVisible(Boolean visible) {
        // GONE rather than INVISIBLE takes the box out of layout, so the views around it close the
        // gap; the other visibility setters work the same way.
        permissionCheckBox.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setDataCollectionChecked(Boolean checked) {
        dataCollectionCheckBox.setChecked(checked);
    }

    private void setDataCollectionVisible(Boolean visible) {
        dataCollectionCheckBox.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setMarketingChecked(Boolean checked) {
        marketingCheckBox.setChecked(checked);
    }

    /**
     * True opens the details and false closes them; both directions scroll the container and fade
     * the text together over the platform's long animation time.
     */
    private void animateDetails(boolean expand) {
        if (expand) {
            final AnimatorSet animating = new AnimatorSet();
            // The text is made visible at zero alpha before the animators start, so it takes its
            // place in layout and then fades in instead of appearing at once.
            detailsText.setVisibility(View.VISIBLE);
            detailsText.setAlpha(0);
            // Scrolls until the details button sits at the top of the viewport, which brings the
            // text below it into view.
            final ObjectAnimator scrolling = ObjectAnimator.ofInt(scrollView, "scrollY", detailsButton.getTop());
            final ObjectAnimator showing = ObjectAnimator.ofFloat(detailsText, "alpha", 1);
            animating.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
            animating.playTogether(scrolling, showing);
            animating.start();
        } else {
            final AnimatorSet animating = new AnimatorSet();
            // Scrolls back so the button's bottom edge lines up with the viewport's bottom, never
            // above the top: a button bottom of 1200 px and a height of 800 px give 400, and a
            // bottom of 500 px clamps to 0.
            final ObjectAnimator scrolling = ObjectAnimator.ofInt(scrollView, "scrollY", Math.max(detailsButton.getBottom() - scrollView.getHeight(), 0));
            final ObjectAnimator hiding = ObjectAnimator.ofFloat(detailsText, "alpha", 0);
            animating.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
            animating.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // ignore
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The text leaves layout only after the fade ends; doing this at the start
                    // would make it vanish before it had faded.
                    detailsText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // ignore
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // ignore
                }
            });
            animating.playTogether(scrolling, hiding);
            animating.start();
        }
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    private void setDetailsButtonVisible(Boolean show) {
        detailsButton.setVisibility(show ? VISIBLE : GONE);
    }

    private void setMarketingEnabled(Boolean enabled) {
        marketingCheckBox.setEnabled(enabled);
    }

    private void setMarketingVisible(Boolean visible) {
        marketingCheckBox.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Clicks only ask the model to toggle; what the view shows changes when the model's stream
     * emits back through the bindings.
     */
    private void onDetailsButtonClick(View v) {
        viewModel.toggleDetails();
    }

    /**
     * A CheckBox also flips its own checked state when clicked, and the bound setter then writes
     * the model's value over it, which keeps the two in step.
     */
    private void onPermissionClick(View v) {
        viewModel.togglePermission();
    }

    private void onDataCollectionClick(View v) {
        viewModel.toggleDataCollection();
    }

    private void onMarketingClick(View v) {
        viewModel.toggleMarketing();
    }

    @NonNull
    @Override
    protected View getContentView() {
        // Inflated with no parent, so the view is handed back to the caller unattached.
        final View content = inflate(getContext(), R.layout.customer_permission_modal_view_content_view, null);
        titleView = content.findViewById(R.id.registration_step_title);
        detailsButton = content.findViewById(R.id.registration_marketing_info_detail_button);
        // The details button starts out visible; the hasDetailsText binding can hide it once that
        // stream emits.
        detailsButton.setVisibility(VISIBLE);
        detailsText = content.findViewById(R.id.register_marketing_details_text);
        marketingInfoText = content.findViewById(R.id.registration_marketing_info_text);
        permissionCheckBox = content.findViewById(R.id.registration_permission_checkbox);
        dataCollectionCheckBox = content.findViewById(R.id.registration_data_collection_checkbox);
        marketingCheckBox = content.findViewById(R.id.registration_marketing_checkbox);
        scrollView = content.findViewById(R.id.registration_marketing_container);
        return content;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bindings and click listeners are set up only when a model exists; with a null model the
        // view stays as it was inflated.
        if (viewModel != null) {
            // Each binding is given the computation scheduler and the Android main-thread
            // scheduler; the setters touch views, which must happen on the main thread.
            subscriptions.trackOn(viewModel.getMainTitle(), this::setTitle, Schedulers.computation(), AndroidSchedulers.mainThread());

            subscriptions.trackOn(viewModel.hasDetailsText(), this::setDetailsButtonVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isDetailsExpanded(), this::updateDetailsButtonText, Schedulers.computation(), AndroidSchedulers.mainThread());
            // distinctUntilChanged drops repeated states, and skip(1) drops the first one, which
            // is the state at attach time, so only later changes run the open or close animation.
            subscriptions.trackOn(viewModel.getDetailsAnimationState().distinctUntilChanged().skip(1), this::animateDetails, Schedulers.computation(), AndroidSchedulers.mainThread());

            subscriptions.trackOn(viewModel.getMarketingInfoText(), this::setMarketingInfoText, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.getDetailsText(), this::setDetailsText, Schedulers.computation(), AndroidSchedulers.mainThread());

            subscriptions.trackOn(viewModel.getPermissionChecked().observe(), this::setPermissionChecked, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isPermissionCheckboxVisible(), this::setPermissionVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.getDataCollectionChecked().observe(), this::setDataCollectionChecked, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isDataCollectionVisible(), this::setDataCollectionVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.getMarketingChecked().observe(), this::setMarketingChecked, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isMarketingEnabled(), this::setMarketingEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
            subscriptions.trackOn(viewModel.isMarketingNewsletterVisible(), this::setMarketingVisible, Schedulers.computation(), AndroidSchedulers.mainThread());

            detailsButton.setOnClickListener(this::onDetailsButtonClick);
            permissionCheckBox.setOnClickListener(this::onPermissionClick);
            dataCollectionCheckBox.setOnClickListener(this::onDataCollectionClick);
            marketingCheckBox.setOnClickListener(this::onMarketingClick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every binding made in onAttachedToWindow, so a detached view gets no more updates;
        // attaching again binds everything anew.
        subscriptions.unbindAll();
    }

}
