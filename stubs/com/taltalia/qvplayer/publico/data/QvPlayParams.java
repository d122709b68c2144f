/*
 * Stand-in for the play parameters of the camera maker's player SDK (not available).
 * How a fisheye camera hangs: the renderer corrects the picture by this fix type.
 */
package com.taltalia.qvplayer.publico.data;

public class QvPlayParams {
    public static final int PLAYFIXTYPEOFUPSIDEDOWNINSTALL = 1;

    private QvPlayParams() {
    }
}
