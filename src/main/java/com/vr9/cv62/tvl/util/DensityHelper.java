/*
 * Rounded once at class load and never below 1: density 2.625 gives 3, and 0.75 gives 1.
 */
package com.vr9.cv62.tvl.util;

import android.content.res.Resources;

/**
 * The display density as a whole factor (at least 1), for scaling drawn sizes.
 */
public class DensityHelper {
    public static int scale = Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().density));
}
