/*
 * Stand-in for the fisheye renderer SDK's view types (the renderer library is not available).
 * How one fisheye picture is unrolled on screen.
 */
package com.eapil.lib;

public enum EapilSingleFishPlayerType {
    SINGLEFISH_BALL_MODE,
    SINGLEFISH_ORIGINAL_MODE,
    SINGLEFISH_CYLINDER_MODE,
    SINGLEFISH_EXPAND_MODE,
    SINGLEFISH_FOUR_MODE
}
