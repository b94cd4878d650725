/*
 * Shows a block of text on a scrollable screen, taking it either from an intent extra or from a
 * file path, and can share it as a text file. onCreate reads the title and share flag, builds the
 * navigation bar and starts loading. The text is read on the application executor, stored in the
 * text field, and then displayed by a task posted to the main looper. The share button exists only
 * when the email extra is true, and it stays disabled until the text has been shown, so sharing
 * always sees the loaded text.
 */
package com.telvivel.homeconnect.app.modules.content.settings.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.services.filemanagement.FileCacheManager;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.widgets.ActivitySpinner;
import com.telvivel.homeconnect.app.widgets.ScrollView;
import com.telvivel.homeconnect.app.widgets.buttons.NavigationBarButton;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBar;
import com.telvivel.homeconnect.app.widgets.navigationbar.NavigationBarViews;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DocumentInteractionActivity extends BaseActivity {

    /**
     * Null unless the share flag was set; setShareButtonEnabled relies on that to skip its work.
     */
    private ImageView shareButton = null;
    private ScrollView scrollView = null;
    private TextView textView = null;
    private ActivitySpinner loadingSpinner = null;

    /**
     * Written on the background thread in loadText and read on the main thread only after the post
     * from loadText, which orders the two.
     */
    private String text = null;

    /**
     * Posts UI updates from the loader thread back to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String PATH_EXTRA = "path";
    private static final String TITLE_EXTRA = "title";
    private static final String TEXT_EXTRA = "text";

    private static final String EMAIL_EXTRA = "email";
    private static final String LOG_FILE_EXTRA = "logFile";

    /**
     * Create an intent to display the content of a file.
     *
     * @param context current context
     * @param fileUri the file to display
     * @param title   title of the activity
     * @param email   whether a share option should be shown
     * @return {@link Intent}
     */
    public static Intent createFileIntent(Context context, Uri fileUri, String title, boolean email) {
        Intent intent = new Intent(context, DocumentInteractionActivity.class);
        // Only the path part of the URI is kept, so readSharedText can open it as a plain file;
        // the intent carries no text extra, which makes the file the source.
        intent.putExtra(PATH_EXTRA, fileUri.getPath());
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(EMAIL_EXTRA, email);
        return intent;
    }

    /**
     * Create an intent to display a text.
     *
     * @param context current context
     * @param text    text to be displayed
     * @param title   title of the activity
     * @return {@link Intent}
     */
    public static Intent createTextIntent(Context context, String text, String title) {
        return createTextIntentWithEmail(context, text, title, false);
    }

    /**
     * Create an intent to display a text or share its content.
     *
     * @param context current context
     * @param text    text to be displayed
     * @param title   title of the activity
     * @param email   whether a share option should be shown
     * @return {@link Intent}
     */
    public static Intent createTextIntentWithEmail(Context context, String text, String title, boolean email) {
        Intent intent = new Intent(context, DocumentInteractionActivity.class);
        intent.putExtra(TEXT_EXTRA, text);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(EMAIL_EXTRA, email);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.document_interaction_activity);

        NavigationBar navigationBar = findViewById(R.id.document_interaction_activity_navigation_bar);
        scrollView = findViewById(R.id.document_interaction_activity_scrollview);
        textView = findViewById(R.id.document_interaction_activity_text_view);
        loadingSpinner = findViewById(R.id.document_interaction_activity_loading_Spinner);

        boolean email = false;
        // Read as a serializable, so an intent without the extra yields null and the flag stays
        // false instead of failing the unboxing cast.
        Object emailExtra = getIntent().getSerializableExtra(EMAIL_EXTRA);
        if (emailExtra != null) {
            email = (boolean) emailExtra;
        }

        String title = (String) getIntent().getSerializableExtra(TITLE_EXTRA);
        navigationBar.setTitle(title);

        NavigationBarButton doneButton = NavigationBarViews.createStepsRightButton(this);
        doneButton.setText(getString(R.string.settings_done_button));
        doneButton.setOnClickListener(this::onCloseClicked);
        navigationBar.addRightView(doneButton);

        if (email) {
            this.shareButton = NavigationBarViews.createShareIcon(this);
            // Disabled until showText runs, because sharing reads the text field, which is still
            // null while loading.
            setShareButtonEnabled(false);
            shareButton.setOnClickListener(v -> onShareLogClicked(title, v));
            navigationBar.addLeftView(shareButton);
        }

        startLoading();
    }

    private void onCloseClicked(View ignoredView) {
        finish();
    }

    /**
     * Saves the loaded text into the external cache under a fixed name, then shares it through the
     * app's FileProvider as a plain-text stream; if getCacheFile returns null, a short toast is
     * shown instead.
     */
    private void onShareLogClicked(String title, View ignoredView) {
        FileManager fileManager = new FileCacheManager(this);
        fileManager.saveFile(text.getBytes(), LOG_FILE_EXTRA, FileManager.CacheType.EXTERNAL);
        File cacheFile = fileManager.getCacheFile(LOG_FILE_EXTRA, FileManager.CacheType.EXTERNAL);

        if (cacheFile == null) {
            Toast.makeText(this, "The log file could not be shared.", Toast.LENGTH_SHORT).show();
        } else {
            Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cacheFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.setType("text/plain");
            // Lets the receiving app read the content URI without holding storage permission.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent chooser = Intent.createChooser(shareIntent, appSettings.getString(R.string.button_share_title));
            startActivity(chooser);
        }
    }

    private void startLoading() {
        loadingSpinner.setSpinning(true);

        // Runs the file reading off the main thread; the result comes back through mainHandler.
        HomeConnectApplication.getExecutorService().execute(this::loadText);
    }

    /**
     * Prefers the text extra and reads the file at the path extra only when that extra is absent.
     * It reads line by line and ends every line with a newline, so the result has a trailing
     * newline even if the file lacks one. An IOException is printed and leaves text null, and any
     * null outcome becomes an empty string.
     */
    private String readSharedText() {
        String text = (String) getIntent().getSerializableExtra(TEXT_EXTRA);
        if (text == null) {
            String path = (String) getIntent().getSerializableExtra(PATH_EXTRA);
            if (path != null) {
                // Both streams close when the block ends; the reader decodes with the platform
                // default charset.
                try (FileInputStream stream = new FileInputStream(new File(path));
                     BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                    StringBuilder buf = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        buf.append(line).append('\n');
                    }

                    text = buf.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (text == null) {
            return "";
        } else {
            return text;
        }
    }

    private void loadText() {
        this.text = readSharedText();

        mainHandler.post(this::showText);
    }

    /**
     * Main-thread step: fills the view, hides the spinner, reveals the scroll view, and only now
     * enables sharing.
     */
    private void showText() {
        textView.setText(text);
        loadingSpinner.setSpinning(false);
        loadingSpinner.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        setShareButtonEnabled(true);
    }

    /**
     * Dims a disabled button to half opacity; does nothing when no share button was created.
     */
    private void setShareButtonEnabled(boolean enabled) {
        if (shareButton != null) {
            shareButton.setAlpha(enabled ? 1f : 0.5f);
            shareButton.setEnabled(enabled);
        }
    }

}
