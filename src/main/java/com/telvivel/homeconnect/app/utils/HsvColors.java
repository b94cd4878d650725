package com.telvivel.homeconnect.app.utils;

import android.graphics.Color;

/**
 * HSV-to-color helpers; hue is in degrees 0..360, saturation and value in 0..1.
 */
public class HsvColors {
    /**
     * Out-of-range inputs are clamped, not rejected, so hue 400 behaves like 360 and s = -1 like
     * 0.
     */
    private static int hsvToRgb(float h, float s, float v) {
        h = Math.min(Math.max(h / 360f, 0f), 1f);
        s = Math.min(Math.max(s, 0f), 1f);
        v = Math.min(Math.max(v, 0f), 1f);

        float r = 0, g = 0, b = 0;
        // The hue circle is split into six 60-degree sectors; i is the sector and f the position
        // inside it, e.g. h = 90° gives i = 1, f = 0.5.
        int i = (int) (h * 6);
        float f = (h * 6) - i;
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);
        // Hue 360 clamps to 1.0 and gives i = 6; the modulo folds it back onto sector 0, the same
        // color as hue 0.
        switch (i % 6) {
            case 0:
                r = v;
                g = t;
                b = p;
                break;
            case 1:
                r = q;
                g = v;
                b = p;
                break;
            case 2:
                r = p;
                g = v;
                b = t;
                break;
            case 3:
                r = p;
                g = q;
                b = v;
                break;
            case 4:
                r = t;
                g = p;
                b = v;
                break;
            case 5:
                r = v;
                g = p;
                b = q;
                break;
        }
        // Each channel is rounded to 0..255 by adding 0.5 before truncating, and alpha is forced
        // to 0xff.
        return 0xff000000 | (((int) (r * 255.0f + 0.5f)) << 16) | (((int) (g * 255.0f + 0.5f)) << 8) | (((int) (b * 255.0f + 0.5f)));
    }

    /**
     * Given a set of hsv components, returns the corresponding color int.
     * The alpha component is set to full alpha.
     *
     * @param hsv 3 element vector containing (in order) the
     *            H (hue), S (saturation) and V (value)
     *            components
     */
    public static int hsvToColor(float[] hsv) {
        // Extra elements past the third are ignored.
        if (hsv.length < 3) {
            throw new RuntimeException("3 components required for hsv");
        }
        return hsvToRgb(hsv[0], hsv[1], hsv[2]);
    }

    /**
     * Convert an RGB color value to HSV components.
     *
     * @param color The RGB color value to be converted.
     * @param hsv   3 element array which holds the H (hue), S (saturation)
     *              and V (value) components.
     */
    public static void colorToHsv(int color, float[] hsv) {
        Color.colorToHSV(color, hsv);
    }


}
