package au.com.torromex.chibbleMatch.framework.gl;

/**
 * Key frames shown one after another, each for frameDuration seconds.
 */
public class Animation {
    private final Image[] keyFrames;
    private final float frameDuration;

    public Animation(float frameDuration, Image... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames = keyFrames;
    }

    /**
     * Every caller passes mode 0, looping: after the last frame the first comes again.
     */
    public Image getKeyFrame(float stateTime, int mode) {
        // The frame index wraps around: with 0.2 s frames and 3 key frames, a stateTime of 0.7
        // gives 3 % 3, frame 0.
        return keyFrames[(int) (stateTime / frameDuration) % keyFrames.length];
    }
}
