/*
 * Stand-in for the audio output of the camera maker's player SDK (not available).
 * Keeps, per player window, whether its sound is being played out. The stand-in streams carry
 * no sound, so there is nothing to hear; the state is kept for the screens.
 */
package com.taltalia.qvplayer.audio;

import android.util.SparseBooleanArray;

public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    private final SparseBooleanArray listening = new SparseBooleanArray();

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startListeningForPlayBack(int index) {
        listening.put(index, true);
    }

    public synchronized void stopListeningForPlayBack(int index) {
        listening.delete(index);
    }

    public synchronized boolean isListening(int index) {
        return listening.get(index, false);
    }
}
