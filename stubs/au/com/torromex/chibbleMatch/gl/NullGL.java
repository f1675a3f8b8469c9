// Stand-in for the GL driver that Robolectric lacks: every GL10 call does nothing, so the
// renderer runs without a GPU.
package au.com.torromex.chibbleMatch.gl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class NullGL {

    private NullGL() {
    }

    public static GL10 create() {
        // A GL call returning a primitive, such as glGetError, throws NullPointerException here,
        // unlike a real driver.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> null);
    }
}
