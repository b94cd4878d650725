package com.telvivel.homeconnect.app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

public class AssetReader {

    private AssetReader() {
    }

    public static String readAssetText(Context context, String filename) {
        try {
            String assetUri = toAssetUri(filename);

            URI uri = URI.create(assetUri);
            String assetPath = null;
            if (uri.getScheme().equals("file")) {
                String path = uri.getPath();
                if (path.startsWith("/android_asset/")) {
                    // Example: file name x.html gives path
                    // /android_asset/web_controls/controls/x.html and asset path
                    // web_controls/controls/x.html.
                    assetPath = path.replace("/android_asset/", "");
                }
            }

            InputStream is = context.getAssets().open(assetPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String str;
            StringBuilder buf = new StringBuilder();
            while ((str = reader.readLine()) != null) {
                buf.append(str).append("\n");
            }
            return buf.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toAssetUri(String raw) {
        return "file:///android_asset/web_controls/controls/" + raw;
    }

}
