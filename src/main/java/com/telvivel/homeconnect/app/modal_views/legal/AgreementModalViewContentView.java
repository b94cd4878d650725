/*
 * Shows one legal agreement inside a modal: a title, the agreement page in a web view, an accept
 * checkbox, an optional tracking-consent checkbox, and a button that downloads or opens the PDF
 * with a progress bar. getContentView inflates the layout and registers this view as the web
 * view's listener. onAttachedToWindow then binds every widget to the view model, so it relies on
 * those fields already being set. The view model's dataLoaded flag enables the checkbox and the
 * button, and its resetRequested flag clears the checked boxes whenever new agreement URLs arrive.
 */
package com.telvivel.homeconnect.app.modal_views.legal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.AgreementModalViewContentViewModel;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.WebView;
import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener;
import com.telvivel.homeconnect.app.widgets.buttons.LinkButton;

import ma.bindings.BindingType;
import ma.bindings.event.Event2;
import ma.bindings.widget.CheckBoxBindings;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class AgreementModalViewContentView extends ModalViewContentView<AgreementModalViewContentViewModel> implements WebPageListener {

    protected TextView titleView;
    protected LinkButton downloadButton;
    protected CheckBox acceptCheckBox;
    protected CheckBox trackingCheckBox;
    protected ProgressBar progressBar;
    protected WebView pdfWebView;

    public AgreementModalViewContentView(Context context,
                                         ResourceHelper resourceHelper,
                                         AgreementModalViewContentViewModel modalViewModel) {
        super(context, resourceHelper, modalViewModel);
    }

    /**
     * Shown only while the PDF state has a known URL; onPageFinished can hide the button again,
     * and a later emission from isPdfAvailable shows it again.
     */
    private void updateDownloadButtonVisibility(Boolean available) {
        downloadButton.setVisibility(available ? VISIBLE : GONE);
    }

    @Override
    public void onMapLoaded() {
        // Marks the data as loaded, which enables the accept checkbox and the download button
        // through setAcceptEnabled and satisfies one half of the accept command's gate.
        viewModel.getDataLoaded().set(true);
    }

    private void updateProgressVisibility(Boolean isDownloading) {
        if (isDownloading) {
            progressBar.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layout space; the progress is zeroed so the
            // next download starts from an empty bar.
            progressBar.setVisibility(INVISIBLE);
            progressBar.setProgress(0);
        }
    }

    private void postProgress(Integer progress) {
        // View.post queues the update on the UI thread, so the view model's progress callback may
        // be invoked from another thread.
        post(() -> applyProgress(progress));
    }

    private void applyProgress(Integer progress) {
        progressBar.setProgress(progress);
    }

    private void setTrackingVisible(Boolean visible) {
        trackingCheckBox.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setTrackingEnabled(Boolean enabled) {
        trackingCheckBox.setEnabled(enabled);
    }

    private void setDownloadClickListener(OnClickListener listener) {
        downloadButton.setOnClickListener(listener);
    }

    /**
     * The download button shares this flag, so neither control can be used before the agreement
     * has loaded.
     */
    private void setAcceptEnabled(Boolean enabled) {
        acceptCheckBox.setEnabled(enabled);
        downloadButton.setEnabled(enabled);
    }

    /**
     * Runs for every emission but acts only on true. Lowering the flag afterwards stops the same
     * request from unchecking the boxes again. The tracking box is touched only when the view
     * model shows it.
     */
    private void onAcceptChanged(Boolean resetRequested) {
        if (resetRequested) {
            acceptCheckBox.setChecked(false);

            if (viewModel.hasTrackingCheckbox()) {
                trackingCheckBox.setChecked(false);
            }

            viewModel.getResetRequested().set(false);
        }
    }

    @Override
    public void onReceivedSslError(@NonNull SslErrorHandler handler) {
    }

    @Override
    public void onPageFinished() {
        downloadButton.setVisibility(GONE);
    }

    private void loadHtml(String url) {
        // The HTML URL is null until legal data arrives, so the first emission loads nothing and
        // the spinner stays up.
        if (!TextUtils.isEmpty(url)) {
            pdfWebView.loadUrl(url);
        }
    }

    private void showPdfError(Event2 rawError) {
        pdfWebView.hideSpinner();
        // The event value is cast to Error, matching the type of the view model's errorEvent.
        pdfWebView.showError(((Error) rawError.getValue()).getMessage());
    }

    @Override
    @NonNull
    protected View getContentView() {
        View view = inflate(getContext(), R.layout.registration_agreement_modal_content_view, null);
        titleView = view.findViewById(R.id.registration_text_step_title);
        downloadButton = view.findViewById(R.id.registration_text_step_download_button);
        acceptCheckBox = view.findViewById(R.id.registration_text_step_accept_checkbox);
        trackingCheckBox = view.findViewById(R.id.registration_text_step_accept_tracking_checkbox);
        progressBar = view.findViewById(R.id.registration_text_step_progressbar);
        pdfWebView = view.findViewById(R.id.registration_text_step_webview);
        // Links on the agreement page open outside this web view, and this view receives the
        // page-finished and load callbacks.
        pdfWebView.setShouldLoadLinksExternally(true);
        pdfWebView.setListener(this);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Without a view model nothing is bound, and the widgets keep their layout defaults.
        if (viewModel == null) {
            return;
        }

        binder.trackOn(viewModel.getAgreementTitle(), titleView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

        binder.trackOn(viewModel.getAcceptText(), acceptCheckBox::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getTrackingText(), trackingCheckBox::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getAgreementTitle(), titleView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.isTrackingVisible(), this::setTrackingVisible, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.isTrackingEnabled(), this::setTrackingEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());

        // When the box is hidden, tracking is set to accepted so that saveAcceptance still passes
        // true to the parent model.
        if (viewModel.hasTrackingCheckbox()) {
            binder.bind(viewModel.getTrackingAccepted(), CheckBoxBindings.checkedProperty(trackingCheckBox), BindingType.TWO_WAY);
        } else {
            trackingCheckBox.setVisibility(GONE);
            viewModel.getTrackingAccepted().set(true);
        }

        // Two-way binding: checking the box updates the accept state, and a reset from the view
        // model unchecks it.
        binder.bind(viewModel.getAcceptedState(), CheckBoxBindings.checkedProperty(acceptCheckBox), BindingType.TWO_WAY);

        // False disables the checkbox and the download button until the data has loaded; true
        // enables both.
        binder.trackOn(viewModel.getDataLoaded().observe(), this::setAcceptEnabled, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getResetRequested().observe().asObservable(), this::onAcceptChanged, Schedulers.computation(), AndroidSchedulers.mainThread());

        // The spinner is shown before any URL is known; showPdfError hides it if fetching the data
        // fails.
        pdfWebView.showSpinner();
        binder.trackOn(viewModel.getHtmlUrl().observe(), this::loadHtml, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.bindEventOn(viewModel.getErrorEvent(), this::showPdfError, AndroidSchedulers.mainThread());

        binder.trackOn(viewModel.isPdfAvailable(), this::updateDownloadButtonVisibility, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.getButtonText(), downloadButton::setText, Schedulers.computation(), AndroidSchedulers.mainThread());
        binder.trackOn(viewModel.isDownloading(), this::updateProgressVisibility, Schedulers.computation(), AndroidSchedulers.mainThread());
        // The listener is replaced whenever the PDF state yields a new one; progress from a
        // download reaches the bar through postProgress.
        binder.trackOn(viewModel.createAcceptClickListener(this::postProgress), this::setDownloadClickListener, Schedulers.computation(), AndroidSchedulers.mainThread());
    }
}
