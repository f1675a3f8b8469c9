/*
 * Opens sound effects and music tracks from the assets folder. All effects share one SoundPool,
 * while each track gets its own Music player. A failed load is rethrown as a RuntimeException
 * naming the file. Playing music depends on the GameFlags.musicOn switch.
 */
package au.com.torromex.chibbleMatch.framework;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import au.com.torromex.chibbleMatch.Chibble.game.GameFlags;

import java.io.IOException;

/**
 * Loads sounds and music from the assets folder.
 */
public class Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    @SuppressWarnings("deprecation")
    public Audio(Activity activity) {
        this.assets = activity.getAssets();
        // The pool can play up to 20 streams at once on the music stream; the last argument is the
        // unused quality setting.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Sound newSound(String fileName) {
        try {
            AssetFileDescriptor descriptor = assets.openFd(fileName);
            // The id that load returns is what Sound later plays; 0 is the load priority.
            return new Sound(soundPool, soundPool.load(descriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
        }
    }

    public Music newMusic(String fileName) {
        try {
            return new Music(assets.openFd(fileName));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
        }
    }

    /**
     * Starts the music, but only while the music switch is on.
     */
    public void play(Music music) {
        // The switch is checked only when starting. Pause always works, so turning music off
        // mid-track needs an explicit pause.
        if (GameFlags.musicOn) {
            music.play();
        }
    }

    public void pause(Music music) {
        music.pause();
    }
}
