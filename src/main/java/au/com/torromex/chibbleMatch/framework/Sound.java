/*
 * Plays one effect that Audio loaded into the shared SoundPool, holding only the pool and the id
 * that load returned.
 */
package au.com.torromex.chibbleMatch.framework;

import android.media.SoundPool;

/**
 * A short effect loaded into the audio's SoundPool.
 */
public class Sound {
    private final SoundPool soundPool;
    private final int soundId;

    Sound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    public void play(float volume) {
        // Same volume on both channels, priority 0, no loop (0) and normal rate (1).
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
