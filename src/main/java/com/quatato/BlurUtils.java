/*
 * Produces a blurred, darkened copy of a bitmap using RenderScript intrinsics. The input is first
 * downscaled to half size. ScriptIntrinsicBlur then blurs it into a second allocation, which a
 * colour matrix processes in place. The result is copied back into the scaled bitmap and returned.
 */
package com.quatato;

import android.content.Context;
import android.graphics.Bitmap;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.Matrix3f;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicColorMatrix;

public class BlurUtils {

    private static final int DEFAULT_RADIUS = 8;
    /**
     * Diagonal 3x3 matrix that multiplies red, green and blue by 0.2 each, so a channel value of
     * 200 becomes 40.
     */
    private static final float[] DIM_MATRIX = {0.2f, 0, 0, 0, 0.2f, 0, 0, 0, 0.2f};
    private static final float SCALE = 0.2f;

    @SuppressWarnings("unused")
    public static Bitmap blurWithDefaultRadius(Context context, Bitmap originalBitmap) {
        return blurWithRadius(context, originalBitmap, DEFAULT_RADIUS);
    }

    public static Bitmap blurWithRadius(Context context, Bitmap originalBitmap, int radius) {
        // Integer division halves each side, so a 101x50 source becomes 50x25, and a side of 1
        // becomes 0, which createScaledBitmap rejects.
        Bitmap scaledEntryBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap
                .getWidth() / 2, originalBitmap.getHeight() / 2, false);

        RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, scaledEntryBitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        final Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur only accepts radii above 0 and up to 25.
        intrinsicBlur.setRadius(radius);

        ScriptIntrinsicColorMatrix colorMatrix = ScriptIntrinsicColorMatrix.create(rs, Element.U8_4(rs));

        colorMatrix.setColorMatrix(new Matrix3f(DIM_MATRIX));
        intrinsicBlur.setInput(input);
        intrinsicBlur.forEach(output);
        // Darkens the blurred pixels in place, after the blur has filled the output.
        colorMatrix.forEach(output, output);

        // Pixels go into the half-size copy before the RenderScript objects are destroyed, and the
        // caller's bitmap is left unchanged.
        output.copyTo(scaledEntryBitmap);
        colorMatrix.destroy();
        intrinsicBlur.destroy();
        input.destroy();
        output.destroy();
        rs.destroy();
        return scaledEntryBitmap;
    }
}
