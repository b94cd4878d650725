/*
 * Hosts a web page inside a modal at full width: it inflates a header, a web view and a footer
 * with back and forward buttons, configures the web view when inflating, and binds it to a
 * WebViewModalViewModel when attached. Each link the page tries to open goes to the model's
 * handleUri, and its boolean answer goes back to the web view listener. The page itself comes from
 * the model's loadPage promise; both its result and its failure are posted to the main looper
 * before the web view is touched. The back and forward buttons run commands whose enabled state
 * follows the web view's own history flags.
 */
package com.telvivel.homeconnect.app.modal_views.generic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView;
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest;
import com.telvivel.homeconnect.app.modal_views.generic.models.WebViewModalViewModel;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.WebView;
import com.telvivel.homeconnect.app.widgets.alertview.UrlLoadingListener;

import java.util.Map;

import ma.bindings.command.FunctionCommand;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ViewConstructor")
public class WebViewModalViewContentView extends ModalViewContentView<WebViewModalViewModel> {

    private TextView headerView;
    WebView webView;
    private LinearLayout footerContainer;
    private View backButton;
    private View forwardButton;

    /**
     * Handler on the main looper, used to move promise callbacks onto the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebViewModalViewContentView(Context context, ResourceHelper resourceHelper, WebViewModalViewModel viewModel) {
        super(context, resourceHelper, viewModel);
    }

    @NonNull
    @Override
    protected View getContentView() {
        final View view = inflate(getContext(), R.layout.web_view_modal_view_content_view, null);

        headerView = (TextView) view.findViewById(R.id.web_view_modal_view_content_view_header_view);
        webView = (WebView) view.findViewById(R.id.web_view_modal_view_content_view_web_view);
        footerContainer = (LinearLayout) view.findViewById(R.id.web_view_modal_view_content_view_footer_container);
        backButton = view.findViewById(R.id.web_view_modal_view_content_view_footer_back_button);
        forwardButton = view.findViewById(R.id.web_view_modal_view_content_view_footer_forward_button);

        // Runs here because it needs the webView found just above. The listener reads viewModel
        // only when a URL callback fires.
        setupWebView();

        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        bindViewModel();
    }

    @Override
    protected int getLeftRightPadding() {
        // Zero side padding lets the web page span the whole width of the modal.
        return 0;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        webView.setInteractive(true);
        webView.getWidgetsWebViewWebView().getSettings().setJavaScriptEnabled(true);
        webView.setWebViewOverrideUrlHandler(new UrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrl(android.webkit.WebView view, String url) {
                // A null URL becomes Uri.EMPTY, whose scheme is null, so handleUri still gets a
                // non-null argument.
                final Uri uri = url != null ? Uri.parse(url) : Uri.EMPTY;
                return viewModel.handleUri(uri);
            }

            // Request-based callback for API 24 (N) and later; it passes the request's Uri
            // straight to the model.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideRequest(android.webkit.WebView view, WebResourceRequest request) {
                return viewModel.handleUri(request.getUrl());
            }
        });
    }

    private void bindViewModel() {
        if (null != viewModel) {
            binder.trackOn(viewModel.observeHeaderVisible(), this::updateHeaderVisibility, Schedulers.computation(), AndroidSchedulers.mainThread());

            // bind title to view model
            binder.trackOn(viewModel.observeTitle(), this.headerView::setText, Schedulers.computation(), AndroidSchedulers.mainThread());

            // The done and fail handlers only post to mainHandler, so the web view is touched on
            // the main thread whichever thread settles the promise.
            viewModel.loadPage()
                    .then(this::postPage, this::postLoadError);

            binder.track(viewModel.observeFooterVisible(), this::updateFooterVisibility);

            // Each button's command is enabled only while the web view reports it can go back or
            // forward.
            binder.bindCommand(getBackCommand(), backButton);
            binder.bindCommand(getForwardCommand(), forwardButton);
        }
    }

    @NonNull
    private FunctionCommand getForwardCommand() {
        return new FunctionCommand(new ForwardCommandAction(this), webView.getCanGoForward().observe());
    }

    @NonNull
    private FunctionCommand getBackCommand() {
        // Wraps goBack through BackCommandAction and gates it on the web view's canGoBack property
        // stream.
        return new FunctionCommand(new BackCommandAction(this), webView.getCanGoBack().observe());
    }

    /**
     * Called by ForwardCommandAction; it navigates and returns null instead of an Observable.
     */
    public Observable goForward() {
        navigateForward();
        return null;
    }

    public Observable goBack() {
        navigateBack();
        return null;
    }


    private void showLoadError(Error error) {
        webView.showError(error.getMessage());
    }

    private void updateHeaderVisibility(Boolean visible) {
        headerView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void updateFooterVisibility(Boolean visible) {
        footerContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    private void postLoadError(Error error) {
        mainHandler.post(() -> showLoadError(error));
    }

    private void postPage(PageRequest pageRequest) {
        mainHandler.post(() -> showPage(pageRequest));
    }

    /**
     * Clears any earlier error first, so a null request only clears it. Headers go with the load
     * when present; otherwise the URL is loaded plainly.
     */
    private void showPage(PageRequest pageRequest) {
        webView.hideError();
        if (pageRequest != null) {
            final Map<String, String> headers = pageRequest.getHeaders();
            if (headers != null) {
                webView.loadUrlWithHeaders(pageRequest.getUrl(), headers);
            } else {
                webView.loadUrl(pageRequest.getUrl());
            }
        }
    }

    private Observable navigateForward() {
        webView.goForward();
        return null;
    }

    private Observable navigateBack() {
        webView.goBack();
        return null;
    }
}
