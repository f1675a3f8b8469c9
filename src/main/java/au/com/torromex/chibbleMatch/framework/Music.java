/*
 * Streams one music track through a MediaPlayer and tracks whether it is prepared, since a stopped
 * player must be prepared again before it can start. Play, pause and stop share this object's
 * lock. That keeps the prepared flag and the player's state in step.
 */
package au.com.torromex.chibbleMatch.framework;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A streamed track. After stop() the player has to be prepared again before it can play.
 */
public class Music {
    private final MediaPlayer mediaPlayer;
    private boolean prepared;

    Music(AssetFileDescriptor descriptor) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                descriptor.getLength());
        // Prepared synchronously, so a new track can play at once.
        mediaPlayer.prepare();
        prepared = true;
    }

    public synchronized void play() {
        // A second play while the track is running does nothing, rather than restarting it.
        if (mediaPlayer.isPlaying()) {
            return;
        }
        try {
            // After stop the player must be prepared again; this does it before starting.
            if (!prepared) {
                mediaPlayer.prepare();
                prepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            // A failed re-prepare only prints the trace, so the track stays silent and the flag
            // stays false.
            e.printStackTrace();
        }
    }

    public synchronized void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void stop() {
        // Stopping twice does nothing the second time, since the flag is already false.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }
}
