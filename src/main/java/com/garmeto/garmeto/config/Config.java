package com.garmeto.garmeto.config;

/**
 * Description: basic设置的参数
 */

public class Config {

    /**
     * Starts at 0, so any read before it is assigned gets a zero size. Check it before dividing by
     * it.
     */
    public static int EXACT_SCREEN_WIDTH = 0 ;  // 屏幕宽度
    public static int EXACT_SCREEN_HEIGHT = 0 ;  // 屏幕高度
}
