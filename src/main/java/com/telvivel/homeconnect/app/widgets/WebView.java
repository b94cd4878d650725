/*
 * Hosts an Android web view inside a relative layout with a loading spinner and an error hint, all
 * inflated from one layout, and routes the page's events to the rest of the app. A web view client
 * hides the spinner when a page finishes or fails, refreshes the observable back/forward flags,
 * and sends SSL errors and link loads to the listener, the URL handler or the event bus. A chrome
 * client turns JavaScript alerts and confirms into dialog events, opens link popups as activities
 * and moves HTML5 full-screen views into a container. The full-screen flag is shared by the chrome
 * client, the system UI visibility listener and a delayed runnable that hides the system bars
 * again. Both clients read the listener, URL handler and external-link flag when each event
 * arrives, so a change takes effect from the next event.
 */
package com.telvivel.homeconnect.app.widgets;

import android.annotation.SuppressLint;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.extensions.ContextExtensions;
import com.telvivel.homeconnect.app.widgets.alertview.UrlLoadingListener;
import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import org.greenrobot.eventbus.EventBus;

public class WebView extends RelativeLayout implements View.OnSystemUiVisibilityChangeListener {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(WebView.class);

    /**
     * Told by the chrome client when a page enters or leaves HTML5 full screen, and only when the
     * layout has the full-screen container.
     */
    public interface FullScreenController {
        void showFullScreen();
        void hideFullScreen();
    }

    private TextView errorHint;
    private ProgressBar loadingSpinner;
    private android.webkit.WebView webView;
    private WebPageListener listener;

    private Paint fadePaint;
    private int fadeColor;
    private Shader fadeShader;
    private Matrix fadeMatrix;
    private int fadeHeight;
    /**
     * Observable navigation flags; both start false and are refreshed only when a page finishes
     * loading.
     */
    private final BaseProperty<Boolean> canGoBack = new Value2<>(false);
    private final BaseProperty<Boolean> canGoForward = new Value2<>(false);
    /**
     * When true, the string overload of shouldOverrideUrlLoading posts each link the URL handler
     * did not take as an OpenWebPageEvent instead of loading it here.
     */
    private boolean shouldLoadLinksExternally = false;
    private UrlLoadingListener urlHandler;

    private final Bootstrapper app = Bootstrapper.getInstance();
    private final ResourceHelper resources = app.getAssetReader();
    private final EventBus eventBus = app.getEventBus();

    /**
     * True from onShowCustomView until onHideCustomView; setSystemUiVisible and the visibility
     * listener do nothing while it is false.
     */
    private boolean fullScreen = false;
    /**
     * Last flags reported to onSystemUiVisibilityChange, kept so the next report can be compared
     * with it bit by bit.
     */
    private int systemUiVisibility;
    private @Nullable
    FullScreenController fullScreenController = null;

    /**
     * A single stored instance, so removeCallbacks can find and drop the pending post.
     */
    private Runnable hideSystemUiRunnable = this::hideSystemUi;

    /**
     * Every constructor ends in initViews, so the child views and web view clients exist before
     * any public method runs.
     */
    public WebView(Context context) {
        super(context);
        initViews();
    }


    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Drops any pending hide before posting a new one 3000 ms later, so repeated calls restart the
     * timer instead of stacking. When the view has no handler, for example before it is attached,
     * nothing is scheduled.
     */
    private void scheduleHideSystemUi() {
        Handler h = getHandler();
        if (h != null) {
            h.removeCallbacks(hideSystemUiRunnable);
            h.postDelayed(hideSystemUiRunnable, 3000);
        }
    }

    private void setSystemUiVisible(boolean visible) {
        //it's only possible to change the SystemUI while the web page is in fullscreen mode
        if (!fullScreen) {
            return;
        }
        // Both variants keep the layout flags, so the content stays laid out behind the bars. The
        // hidden variant adds immersive mode and hides the status bar and navigation.
        int visibility = visible ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            : View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // Bars that are shown hide themselves again after the delay unless something reschedules
        // or cancels the hide.
        if (visible) {
            scheduleHideSystemUi();
        }
        setSystemUiVisibility(visibility);
    }

    private void cancelHideSystemUi() {
        Handler h = getHandler();
        if (h != null) {
            h.removeCallbacks(hideSystemUiRunnable);
        }
    }

    /**
     * The layout must be inflated first, because every findViewById below reads from it.
     */
    private void initViews() {
        inflate(getContext(), R.layout.widgets_web_view, this);
        webView = findViewById(R.id.widgets_web_view_web_view);
        loadingSpinner = findViewById(R.id.widgets_web_view_spinner);
        errorHint = findViewById(R.id.widgets_web_view_error_hint);

        // set fading color
        fadeColor = ContextExtensions.getThemedColor(getContext(), R.attr.backgroundColor);
        // A 20 dp fade band converted to pixels; dispatchDraw never draws a fade taller than this.
        fadeHeight = resources.scaleToDensity(20);
        fadePaint = new Paint();
        // A unit-length vertical gradient from the opaque fade color to the same color fully
        // transparent. For example, 0x80336699 gives 0xFF336699 at y=0 and 0x00336699 at y=1.
        // dispatchDraw stretches it with fadeMatrix.
        fadeShader = new LinearGradient(0,0,0,1,
            0xFF000000 | fadeColor, 0x00FFFFFF & fadeColor, Shader.TileMode.CLAMP);
        fadePaint.setShader(fadeShader);
        fadePaint.setXfermode(null);
        fadeMatrix = new Matrix();
        setupWebViewClient();
        setupChromeClient();

        final WebSettings webSettings = webView.getSettings();
        // DOM storage lets pages keep local state, and media may autoplay without a user gesture.
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // Lets the view react when the system bars reappear while a page is in full screen.
        setOnSystemUiVisibilityChangeListener(this);
    }

    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean dialog,
                                          boolean userGesture, Message resultMsg) {
                // Popups are handled only after setSupportMultipleWindows(true); otherwise
                // returning false means no window is created.
                if(webView.getSettings().supportMultipleWindows()) {
                    android.webkit.WebView.HitTestResult result = view.getHitTestResult();

                    // For a link or image link, the extra holds the target URL, which is sent to
                    // another app as an ACTION_VIEW intent. Returning false tells the web view
                    // that no window was created.
                    if (ObjectUtils.equalsAny(result.getType(), android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        String data = result.getExtra();
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                        eventBus.post(new StartActivityEvent(intent));
                        return false;
                    } else {
                        // Any other popup gets a new web view added as a child of this layout and
                        // passed back through the transport. sendToTarget completes the window
                        // creation.
                        android.webkit.WebView newWebView = new android.webkit.WebView(getContext());
                        WebView.this.addView(newWebView);
                        android.webkit.WebView.WebViewTransport transport = (android.webkit.WebView.WebViewTransport) resultMsg.obj;
                        transport.setWebView(newWebView);
                        resultMsg.sendToTarget();
                        return true;
                    }
                } else {
                    return false;
                }
            }

            @Override
            public void onHideCustomView() {
                // The flag is cleared first. When the layout lacks the container, the default
                // behavior applies and the rest is skipped.
                fullScreen = false;
                FrameLayout container = findViewById(R.id.widgetsWebViewFullScreenContainer);
                if (container == null) {
                    super.onHideCustomView();
                    return;
                }
                if (fullScreenController != null) {
                    fullScreenController.hideFullScreen();
                }
                // Cancels the pending hide and restores only the stable layout flag. Emptying the
                // container then releases the page's full-screen view.
                cancelHideSystemUi();
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                container.setVisibility(GONE);
                container.removeAllViews();
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                                     JsResult result) {
                // A one-button dialog whose action confirms the JavaScript result. Returning true
                // tells the web view the app shows the alert, so the page waits until the result
                // is confirmed.
                CustomAlertDialogData data = new CustomAlertDialogData(
                    null,
                    message,
                    resources.getString(R.string.webview_alertview_ssl_error_ok),
                    result::confirm,
                    null,
                    null
                );
                eventBus.post(new ShowAlertDialogEvent(data));
                return true;
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message,
                                       JsResult result) {
                // Two buttons map to confirm and cancel, which lets the page's confirm() return
                // true or false.
                CustomAlertDialogData data = new CustomAlertDialogData(
                    null,
                    message,
                    resources.getString(R.string.webview_alertview_ssl_error_ok),
                    result::confirm,
                    resources.getString(R.string.webview_alertview_ssl_error_cancel),
                    result::cancel
                );
                eventBus.post(new ShowAlertDialogEvent(data));
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The flag must be set before setSystemUiVisible(true), which returns early while
                // fullScreen is false.
                fullScreen = true;
                FrameLayout container = findViewById(R.id.widgetsWebViewFullScreenContainer);
                if (container == null) {
                    super.onShowCustomView(view, callback);
                    return;
                }
                if (fullScreenController != null) {
                    fullScreenController.showFullScreen();
                }
                setSystemUiVisible(true);
                // The page's custom view fills the container, and the container is made visible
                // only after it holds the view.
                container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                container.setVisibility(VISIBLE);
            }
        });
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                // Runs for each finished page load; listener.onMapLoaded is called only on
                // success, and the error path calls onPageFinished instead.
                hideSpinner();
                if (listener != null) {
                    listener.onMapLoaded();
                }
                canGoBack.set(webView.canGoBack());
                canGoForward.set(webView.canGoForward());
                // Requests a redraw so dispatchDraw recomputes the bottom fade against the new
                // content height.
                postInvalidate();
            }


            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideSpinner();
                // The numeric error code is shown as text; for example, errorCode -2 becomes "-2"
                // next to the error icon.
                showError(errorCode + "");
                if (listener != null) {
                    listener.onPageFinished();
                }
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, @NonNull SslErrorHandler handler,
                                           SslError error) {
                // With delegation off, an error dialog built from the SslError is posted. With
                // delegation on, the listener gets the handler to decide, if a listener is set.
                // The error is logged in every case.
                if (!AppConfigDefaults.INSTANCE.isSslErrorDelegationEnabled()) {
                    Error sslError = Error.ofSsl(error, resources);
                    ErrorAlertDialogData data = new ErrorAlertDialogData(
                        sslError,
                        resources.getString(R.string.webview_alertview_ssl_error_ok),
                        handler::cancel,
                        resources.getString(R.string.webview_alertview_ssl_error_cancel),
                        handler::cancel
                    );
                    eventBus.post(new ShowAlertDialogEvent(data));
                } else if (listener != null) {
                    listener.onReceivedSslError(handler);
                }
                logger.debug("Failed to load web content! SSL ERROR: {}", error);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // The URL handler is asked first; returning false lets the web view load the URL
                // itself.
                if (urlHandler != null && urlHandler.shouldOverrideUrl(view, url)) {
                    return true;
                } else if (shouldLoadLinksExternally) {
                    eventBus.post(new OpenWebPageEvent(url));
                    return true;
                }

                return false;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                // Newer request-based overload: only the URL handler can claim the request here;
                // otherwise the default decision applies.
                return (urlHandler != null && urlHandler.shouldOverrideRequest(view, request))
                        || super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void hideSystemUi() {
        setSystemUiVisible(false);
    }

    /**
     * Pauses this page and the JavaScript timers; the timer calls act on every web view in the
     * process, not just this one.
     */
    public void pauseWebView() {
        webView.onPause();
        webView.pauseTimers();
    }

    public void resumeWebView() {
        webView.onResume();
        webView.resumeTimers();
    }


    /**
     * Turns on the popup branch of onCreateWindow.
     */
    public void setSupportMultipleWindows(boolean supportMultipleWindows) {
        webView.getSettings().setSupportMultipleWindows(supportMultipleWindows);
    }

    /**
     * Shows the error icon and message over the page; it stays until hideError is called.
     */
    public void showError(final String errorMessage) {
        errorHint.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.error_mark_icon, 0, 0, 0);
        errorHint.setText(errorMessage);
        errorHint.setVisibility(VISIBLE);
    }

    public void hideError() {
        errorHint.setVisibility(GONE);
    }

    /**
     * Whether the page takes touch and focus input; while not interactive, touches are swallowed.
     */
    public void setInteractive(boolean interactive) {
        // A listener that returns true consumes every touch before the web view sees it; null
        // restores normal handling.
        webView.setOnTouchListener(interactive ? null : (v, event) -> true);
        webView.setFocusable(interactive);
        webView.setFocusableInTouchMode(interactive);
    }

    public void showSpinner() {
        loadingSpinner.setVisibility(VISIBLE);
    }

    public void hideSpinner() {
        loadingSpinner.setVisibility(GONE);
    }


    /**
     * Children are drawn first, so the fade is painted on top of the web content along its bottom
     * edge.
     */
    @Override
    protected void dispatchDraw(Canvas c) {

        super.dispatchDraw(c);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        int left;
        int right;

        // The horizontal bounds run from the left padding to the right padding, each shifted by
        // the web view's horizontal scroll.
        left = paddingLeft + webView.getScrollX();
        right = webView.getScrollX() + WebView.this.getRight() - WebView.this.getLeft() - paddingRight;

        float bottomY_1 = webView.getHeight() + webView.getScrollY();
        float bottomY_2 = webView.getContentHeight();
        // How far the content height extends past the bottom of the visible area. At the end of
        // the page diff is zero or negative, so no fade is drawn.
        float diff = bottomY_2 - bottomY_1;
        int gradientLength = fadeHeight;
        // Fraction of the band to fill. For example, with fadeHeight 60 and diff 30 the ratio is
        // 0.5, a 30 px gradient, which is above 1 and so drawn.
        float radioHeight = Math.min(diff, gradientLength) / gradientLength;
        boolean drawGradient = gradientLength * radioHeight > 1;
        if (drawGradient) {
            // Scales the unit gradient to the computed height and rotates it 180 degrees so the
            // opaque end sits at the bottom. The translation then moves it to the web view's
            // bottom edge.
            fadeMatrix.setScale(1, radioHeight * gradientLength);
            fadeMatrix.postRotate(180);
            fadeMatrix.postTranslate(0, webView.getHeight() + paddingTop);

            fadeShader.setLocalMatrix(fadeMatrix);
            // The rectangle always spans the full band. Above a shorter gradient, CLAMP repeats
            // the transparent end color, so only the lower part is tinted.
            c.drawRect(left, webView.getHeight() + paddingTop - fadeHeight, right, webView.getHeight() + paddingTop, fadePaint);
        }
    }

    /**
     * Callers observe this property to enable back navigation; it changes only after a page
     * finishes loading.
     */
    public BaseProperty<Boolean> getCanGoBack() {
        return canGoBack;
    }

    public BaseProperty<Boolean> getCanGoForward() {
        return canGoForward;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    public android.webkit.WebView getWidgetsWebViewWebView() {
        return webView;
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * XOR yields the bits that changed since the last report. If HIDE_NAVIGATION has just been
     * cleared while in full screen, for example when the user reveals the bars, they are shown and
     * the hide timer restarts.
     */
    @Override
    public void onSystemUiVisibilityChange(int systemUiVisibility) {
        int oldVis = this.systemUiVisibility;
        this.systemUiVisibility = systemUiVisibility;
        int changed = oldVis ^ systemUiVisibility;
        if (fullScreen) {
            if (((changed & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) && ((systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)) {
                setSystemUiVisible(true);
            }
        }
    }

    public void goForward() {
        webView.goForward();
    }

    /**
     * Rebuilds the paint and shader in the new color; fadeMatrix is kept, and the change shows on
     * the next draw.
     */
    public void setFadeColor(int color) {
        fadeColor = color;
        fadeHeight = resources.scaleToDensity(20);
        fadePaint = new Paint();
        fadeShader = new LinearGradient(0,0,0,1,
            0xFF000000 | fadeColor, 0x00FFFFFF & fadeColor, Shader.TileMode.CLAMP);
        fadePaint.setShader(fadeShader);
        fadePaint.setXfermode(null);
    }

    public void setFullScreenController(@Nullable FullScreenController controller) {
        fullScreenController = controller;
    }

    public void setListener(final WebPageListener listener) {
        this.listener = listener;
    }

    public void setShouldLoadLinksExternally(boolean shouldLoadLinksExternally) {
        this.shouldLoadLinksExternally = shouldLoadLinksExternally;
    }

    public void setWebViewOverrideUrlHandler(UrlLoadingListener handler) {
        this.urlHandler = handler;
    }

    /**
     * Readies the view for guidance pages, which need JavaScript; call it before the first URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void prepare() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadHtml(String html) {
        // Loaded with a null base URL, so relative links in the HTML have no page to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void loadUrlWithHeaders(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public boolean isShouldLoadLinksExternally() {
        return shouldLoadLinksExternally;
    }

    /**
     * Reads a text asset line by line and joins the lines with "\n", then loads the result as
     * HTML. An empty file leaves the current page unchanged. An IOException, such as a missing
     * asset, is only logged.
     */
    public void loadLicenses(String fileName) {
        try {
            InputStream in = getContext().getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder licenses = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                licenses.append(line);
                licenses.append("\n");
            }

            String data = licenses.toString();
            if (!data.isEmpty()) {
                webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            }
        } catch (IOException e) {
            logger.debug("Can't read licenses: {}", e.getMessage());
        }
    }


}
