/*
 * Holds one shared, mutable static default value, starting at 1.
 */
package app.playback.state;

/**
 * @desc: 播放配置
 */
public class PlayConfig {

    public static int defaultValue = 1;
}
