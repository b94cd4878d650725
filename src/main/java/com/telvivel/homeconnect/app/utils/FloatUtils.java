/*
 * Null-aware float comparison with a tiny tolerance, and snapping a value to a step grid inside a
 * range.
 */
package com.telvivel.homeconnect.app.utils;

public class FloatUtils
{
    public static boolean isApproximatelyEqual(Float a, Float b)
    {
        if (a != null && b != null)
        {
            float eps = (float) 1e-8;
            return (Math.abs(a - b) < eps);
        }
        else
        {
            return ObjectUtils.isEqual(a, b);
        }
    }

    public static Float clampToStep(Float value, Float min, Float max, Float step)
    {
        // Example: value 7.3, min 0, max 10, step 2 gives round(3.65)=4, floor(5)=5, min 4, result
        // 8.
        float clamped = (float) (min + step * Math.min(Math.max(Math.round((value - min) / step),0), Math.floor((max - min) / step)));
        return clamped;
    }
}
