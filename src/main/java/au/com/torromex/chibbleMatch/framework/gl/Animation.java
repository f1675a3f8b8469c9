package au.com.torromex.chibbleMatch.framework.gl;

/**
 * Key frames shown one after another, each for frameDuration seconds.
 */
public class Animation {
    public static final int ANIMATION_LOOPING = 0;
    public static final int ANIMATION_NONLOOPING = 1;

    private final Image[] keyFrames;
    private final float frameDuration;

    public Animation(float frameDuration, Image... keyFrames) {
        this.frameDuration = frameDuration;
        this.keyFrames = keyFrames;
    }

    /**
     * Looping starts again after the last frame; non-looping stays on the last frame.
     */
    public Image getKeyFrame(float stateTime, int mode) {
        int frameNumber = (int) (stateTime / frameDuration);
        if (mode == ANIMATION_NONLOOPING) {
            frameNumber = Math.min(keyFrames.length - 1, frameNumber);
        } else {
            frameNumber = frameNumber % keyFrames.length;
        }
        return keyFrames[frameNumber];
    }
}
