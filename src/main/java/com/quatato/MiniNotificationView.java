/*
 * Builds a fixed-height horizontal banner in code: an optional bitmap scaled to fit, followed by a
 * message of at most two lines that takes the remaining width. Background and text colors come
 * from hex strings that parseColorWithAlpha turns into colors with a fixed alpha, with a fallback
 * to defaults when a string is empty or cannot be parsed. Builder collects the values, logs them
 * and is the only caller of the private constructor; fields that are never set stay null or 0.
 */
package com.quatato;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.quatato.utils.DimensionUtils;

@SuppressLint("ViewConstructor")
public class MiniNotificationView extends LinearLayout {

    public static final int DEFAULT_BACKGROUND_COLOR = 0xff2c2c2c;
    /**
     * Alpha forced onto every parsed color, including the text color, whatever alpha the string or
     * the default had.
     */
    public static final int BACKGROUND_ALPHA = 0xF8;
    public static final int DEFAULT_MARGIN = 24;
    public static final int VIEW_HEIGHT_DP = 80;
    public static final int ICON_PADDING_DP = 30;
    public static final double MAX_ICON_WIDTH = 120.0;
    public static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int MAX_TEXT_LINES = 2;
    public static final double LINE_SPACING_MULTIPLIER = 1.5;
    public static final int DEFAULT_TEXT_SIZE = 15;
    public static final int SIDE_MARGIN_DP = 20;
    public static final String DEFAULT_TEXT_COLOR_HEX = "#FF2c2c2c";

    /**
     * Returns defaultColor, with the fixed alpha, when color is null or empty, and also when
     * Color.parseColor rejects it, after logging the input.
     */
    static int parseColorWithAlpha(String color, int defaultColor) {
        int finalColor = defaultColor;
        if (!TextUtils.isEmpty(color)) {
            try {
                finalColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                ServiceLocator.getLogger().error(e, () -> "Failed to parse background color. " +
                        "Expected #RRGGBB, got: " + color);
            }
        }
        // Keeps only the RGB bits and puts BACKGROUND_ALPHA on top: "#112233" parses to 0xFF112233
        // and becomes 0xF8112233.
        return (BACKGROUND_ALPHA << 24) | (finalColor & 0x00FFFFFF);
    }

    private MiniNotificationView(Context context, Bitmap bitmap, String message, int textSize,
                                 String textColor, String backgroundColor,
                                 int style) {
        // style is passed as the default style attribute; a Builder whose style is never set gives
        // 0.
        super(context, null, style);

        this.setOrientation(HORIZONTAL);

        this.setId(R.id.miniNotification);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionUtils.dpToPx(getContext(), VIEW_HEIGHT_DP));

        this.setLayoutParams(lp);
        // The 13 dp padding on all sides also serves as the gap to the right of the image.
        int viewMargin = DimensionUtils.dpToPx(getContext(), 13);
        this.setPadding(viewMargin, viewMargin, viewMargin, viewMargin);

        // Background color, also painted behind the image and text views.
        int textColorFinal = parseColorWithAlpha(backgroundColor, DEFAULT_BACKGROUND_COLOR);

        this.setBackgroundColor(textColorFinal);

        // 53 dp is both the cap on the image height and the fixed height of the text view.
        int min = DimensionUtils.dpToPx(getContext(), 53);
        if (bitmap != null) {

            final int originalWidth = bitmap.getWidth();
            final int originalHeight = bitmap.getHeight();

            int imageWidth;
            int imageHeight;

            // Only taller bitmaps are scaled, keeping the aspect ratio: with min at 106 px, a 400
            // x 200 bitmap becomes 212 x 106. Smaller bitmaps keep their size and are never scaled
            // up.
            if (min < originalHeight) {
                imageHeight = min;
                imageWidth = (int) (originalWidth * ((double) min / originalHeight));
            } else {
                imageWidth = originalWidth;
                imageHeight = originalHeight;
            }

            LayoutParams params = new LayoutParams(imageWidth, imageHeight);
            params.rightMargin = viewMargin;

            params.gravity = Gravity.CENTER;

            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.notificationImage);
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
            imageView.setBackgroundColor(textColorFinal);
            this.addView(imageView);
        }

        TextView textView = new TextView(context);

        // Zero width with weight 1 makes the text take all the width left after the image and
        // padding.
        LayoutParams textViewParams = new LayoutParams(0, min, 1.0f);

        textView.setBackgroundColor(textColorFinal);
        textView.setLayoutParams(textViewParams);
        textView.setMaxLines(MAX_TEXT_LINES);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Any size of 0 or below, including an unset Builder value, falls back to 15 sp.
        if (textSize <= 0) { //invalid size
            textView.setTextSize(DEFAULT_TEXT_SIZE);
        } else {
            textView.setTextSize(textSize);
        }
        // The text color also gets alpha 0xF8, so even the white default is drawn slightly
        // translucent.
        textColorFinal = parseColorWithAlpha(textColor, DEFAULT_TEXT_COLOR);
        textView.setTextColor(textColorFinal);

        textView.setText(message);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(textView);
    }

    static class Builder {
        private Bitmap bitmap;
        private String message;
        private String backgroundColor;
        private Context context;
        private int style;
        private int textSize;
        private String textColor;

        Builder(Context c) {
            this.context = c;
        }

        public MiniNotificationView build() {
            StringBuilder logMessage = new StringBuilder("Create new MiniNotification - message: \"").append(this.message)
                    .append("\", text size: ").append(this.textSize)
                    .append(", text color: ").append(this.textColor);
            // The supplier lets the logger build the string only when needed, though the
            // StringBuilder itself is filled beforehand.
            ServiceLocator.getLogger().debug(null, logMessage::toString);
            return new MiniNotificationView(context, this.bitmap, this.message, this.textSize,
                    this.textColor, this.backgroundColor, this.style);
        }

        Builder setBackgroundColor(String colorHex) {
            this.backgroundColor = colorHex;
            return this;
        }

        Builder setBitmap(Bitmap b) {
            this.bitmap = b;
            return this;
        }

        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        Builder setMessage(String text) {
            this.message = text;
            return this;
        }

        Builder setTextColor(String color) {
            this.textColor = color;
            return this;
        }

        Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }
    }
}
