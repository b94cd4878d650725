package com.telvivel.homeconnect.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Builds the intents that hand a file or an email address to another app.
 */
public class EmailUtils {

    private EmailUtils() {
    }

    /**
     * A send intent carrying the file as a content URI of the app's ".fileprovider" authority,
     * readable by the app that receives it.
     */
    public static Intent createFileIntent(Context context, File file, String mimeType) {
        // The authority must match the FileProvider declared for the app, and the file must lie in
        // a path it shares, else this throws.
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType(mimeType);
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Turns the given intent into one that opens a new email to the address.
     */
    public static Intent createEmailIntent(Intent intent, String emailAddress) {
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailAddress));
        return intent;
    }
}
