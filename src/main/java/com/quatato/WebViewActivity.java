package com.quatato;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Displays a web page with navigation, sharing and load progress
 */
public class WebViewActivity extends Activity {
    /**
     * The target URL is provided as a String extra in the intent
     * to this activity
     */
    public final static String EXTRA_TARGET_URL = "TARGET_URL";

    /**
     * The native webview for this activity
     */
    private WebView webView;

    /**
     * The target URL being loaded in this web view
     */
    private String targetUrl = "";

    /**
     * Progress being loaded in this page
     */
    private ProgressBar progressBar;

    /**
     * The current actionbar instance
     */
    private ActionBar actionBar;

    /**
     * The title of the page
     */
    private TextView titleView;

    /**
     * The host portion of the page
     */
    private TextView hostView;

    /**
     * The forward button
     */
    private ImageView forwardButton;

    /**
     * The back button
     */
    private ImageView backButton;

    /**
     * Scheduler for monitoring the page progress
     * when it is being loaded
     */
    Timer progressTimer;

    /**
     * Task being run on the schedule timer to monitor
     * loading progress
     */
    TimerTask progressTask;

    /**
     * A main-thread handler to support monitoring
     * page load timer
     */
    final Handler mainHandler = new Handler();

    /**
     * Flag indicating if back is currently enabled or
     * disabled
     */
    private boolean backEnabled = true;


    /**
     * Closes this webview activity with a transition animation
     */
    private void closeWithAnimation() {
        // The exit transition is overridden after finish() so the page slides out while the
        // previous activity holds in place.
        finish();
        overridePendingTransition(R.anim.web_view_hold, R.anim.web_view_exit);
    }

    /**
     * A new task is built on each start because a cancelled TimerTask cannot be scheduled again.
     */
    private void createProgressTask() {
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on a background thread, so the progress read and view update are
                // posted to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(webView.getProgress());
                    }
                });
            }
        };
    }

    private void hideNavButtons() {
        backButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
    }

    private void sharePage() {
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, webView.getTitle());
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, webView.getUrl());
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));
    }

    /**
     * Polls every 500 ms after a 500 ms delay; a new Timer is made each time because
     * stopProgressPolling cancels and drops the old one.
     */
    private void startProgressPolling() {
        stopProgressPolling();
        progressTimer = new Timer();
        createProgressTask();
        progressTimer.schedule(progressTask, 500, 500);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showNavButtons() {
        backButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
    }

    /**
     * Stops progress bar updates, terminating the background
     * timer thread to perform progress polling
     */
    public void stopProgressPolling() {
        // Safe to call repeatedly: only the first call after a start cancels the timer and hides
        // the bar.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the navigation buttons in the URL
     * view
     */
    public void updateNavButtons() {
        // With no history in either direction both buttons are hidden; otherwise the unavailable
        // one is shown dimmed to half opacity.
        if (!webView.canGoBack() && !webView.canGoForward()) {
            hideNavButtons();
        } else {
            showNavButtons();

            if (!webView.canGoBack()) {
                backButton.setAlpha(0.5f);
            } else {
                backButton.setAlpha(1.0f);
            }

            if (!webView.canGoForward()) {
                forwardButton.setAlpha(0.5f);
            } else {
                forwardButton.setAlpha(1.0f);
            }
        }
    }


    /**
     * When the activity is created, load the target url into the webview
     * @param savedInstanceState The current activity's state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // Enter animation pairs with the hold animation used again in closeWithAnimation.
        overridePendingTransition(R.anim.web_view_enter, R.anim.web_view_hold);

        progressBar = (ProgressBar) findViewById(R.id.web_view_progress);
        // Null when the extra is absent; it is passed straight to loadUrl.
        targetUrl = getIntent().getStringExtra(WebViewActivity.EXTRA_TARGET_URL);

        // Title, host and nav button views are only created when an action bar exists, so code
        // that touches them assumes one is present.
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            final View customNav = LayoutInflater.from(this).inflate(R.layout.web_view_action_bar, null);

            titleView = (TextView) customNav.findViewById(R.id.web_view_title);
            hostView = (TextView) customNav.findViewById(R.id.web_view_host);
            backButton = (ImageView) customNav.findViewById(R.id.web_view_back);
            forwardButton = (ImageView) customNav.findViewById(R.id.web_view_forward);

            titleView.setText(getString(R.string.web_view_default_title));
            hideNavButtons();

            customNav.findViewById(R.id.web_view_forward).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                        // Refresh right after navigating so the dimmed or hidden state matches the
                        // new history position.
                        updateNavButtons();
                    }
                }
            });

            customNav.findViewById(R.id.web_view_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        updateNavButtons();
                    }
                }
            });

            actionBar.setCustomView(customNav);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // The web view is set up after the action bar so the nav listeners only fire once it
        // exists.
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new PageLoadClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);

        // Loading starts here, which triggers onPageStarted and begins progress polling.
        webView.loadUrl(targetUrl);
    }

    /**
     * Create the options menu for the web view
     * @param menu The menu definition
     * @return Whether the menu should be displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web_view_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history while allowed; with no history, or when back is
            // disabled, it closes the activity instead.
            if (webView.canGoBack() && backEnabled) {
                webView.goBack();
            } else {
                closeWithAnimation();
            }
            // The back key is always consumed so the default finish without animation never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Handle menu selections for the activity
     * @param item The menu item selected
     * @return The result of the default menu handling
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.web_view_share) {
            sharePage();

        } else if (id == R.id.web_view_close) {
            closeWithAnimation();

        }

        // Items are handled above but the default result is still returned.
        return super.onOptionsItemSelected(item);
    }


    /**
     * A simple web view client for monitoring the page load
     * lifecycle of the activity
     */
    private class PageLoadClient extends WebViewClient {
        /**
         * A convenience method for pulling the host out of a url
         * @param fullUrl The full url with path included
         * @return The host
         */
        private String extractHost(String fullUrl) {
            // A malformed URL is logged and yields an empty host rather than failing.
            URL urlAsObject = null;

            try {
                urlAsObject = new URL(fullUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (urlAsObject != null) {
                return urlAsObject.getHost().replace("www.", "");
            }

            return "";
        }

        /**
         * When the page finishes loading, update the action bar
         * which is displaying information about the url (title, host, nav)
         * @param view The webview that has been loaded
         * @param url The url that was loaded
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // onPageFinished can fire for partial loads such as redirects; the action bar is only
            // refreshed and polling only stopped once progress is above 80.
            if (webView.getProgress() > 80) {
                titleView.setText(view.getTitle());
                hostView.setVisibility(View.VISIBLE);
                hostView.setText(extractHost(url));
                updateNavButtons();

                stopProgressPolling();
            }

            // Always pushes the latest progress, even when polling keeps running.
            progressBar.setProgress(view.getProgress());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start makes a new timer; the field then holds only the newest one.
            startProgressPolling();
        }
    }
}
