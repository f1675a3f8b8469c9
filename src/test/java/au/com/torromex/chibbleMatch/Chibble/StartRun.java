package au.com.torromex.chibbleMatch.Chibble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the game and runs the script in -Dscript, steps split by
 * ';' (tap x y, drag x1 y1 x2 y2, frames n, pause, resume, restart, shake), printing the state
 * after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void run() {
        GameDriver driver = new GameDriver();
        System.out.println("start\n" + driver.status());
        for (String step : System.getProperty("script", "").split(";")) {
            String[] w = step.trim().split("\\s+");
            // An empty script, or a blank step such as one after a trailing ';', splits to one
            // empty word and is skipped.
            if (w[0].isEmpty()) {
                continue;
            }
            // n[0] stays 0 so n[i] lines up with w[i]. A non-numeric argument throws
            // NumberFormatException, and a missing one throws ArrayIndexOutOfBoundsException.
            float[] n = new float[w.length];
            for (int i = 1; i < w.length; i++) {
                n[i] = Float.parseFloat(w[i]);
            }
            switch (w[0]) {
                case "tap": driver.tap(n[1], n[2]); break;
                case "drag": driver.drag(n[1], n[2], n[3], n[4]); break;
                // The count is truncated to an int, so "frames 2.7" runs 2 frames.
                case "frames": driver.frames((int) n[1]); break;
                case "pause": driver.pause(); break;
                case "resume": driver.resume(); break;
                case "restart": driver.restart(); break;
                case "shake": driver.shake(); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println("> " + step.trim() + "\n" + driver.status());
        }
    }
}
