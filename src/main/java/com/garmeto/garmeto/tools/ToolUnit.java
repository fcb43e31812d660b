/*
 * Converts dp to whole pixels with the system density, rounding half up: 10 dp at density 2.75
 * gives 27.5 + 0.5, which becomes 28 px.
 */
package com.garmeto.garmeto.tools;

import android.content.res.Resources;

/**
 * 尺寸换算.
 */
public class ToolUnit {

    public static int dipTopx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
