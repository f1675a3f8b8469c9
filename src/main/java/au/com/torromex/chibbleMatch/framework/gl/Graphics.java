/*
 * Collects sprite quads for one bound texture in a float array and draws the whole batch with one
 * glDrawElements call. begin binds the texture and empties the batch. drawSprite appends four
 * vertices per sprite, and when maxSprites are already queued it first calls end. end copies the
 * array into a direct buffer, draws it and empties the batch again. The index buffer is filled
 * once in the constructor and reused by every draw, so calls run begin, then any drawSprite calls,
 * then end.
 */
package au.com.torromex.chibbleMatch.framework.gl;

import au.com.torromex.chibbleMatch.framework.impl.Game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Batches sprites of one texture and draws them with a single glDrawElements. Each sprite is a
 * quad of four vertices (x, y, u, v); a full batch is drawn and the batch goes on.
 */
public class Graphics {
    /**
     * Four floats per vertex: x, y, u, v.
     */
    private static final int VERTEX_SIZE = 4;
    /**
     * Stride in bytes, 4 floats of 4 bytes = 16, which both pointers in end use to step from
     * vertex to vertex.
     */
    private static final int VERTEX_BYTES = VERTEX_SIZE * 4;

    private final Game game;
    private final int maxSprites;
    private final float[] verticesBuffer;
    private final FloatBuffer vertices;
    private final ShortBuffer indices;
    private int bufferIndex;
    private int numSprites;
    Texture texture;

    public Graphics(Game game, int maxSprites) {
        this.game = game;
        this.maxSprites = maxSprites;
        // Staging array of 4 vertices times 4 floats per sprite; for example, 100 sprites give
        // 1600 floats.
        this.verticesBuffer = new float[maxSprites * 4 * VERTEX_SIZE];

        // Direct, native-order buffer that GL reads the vertices from, sized in bytes at 16 per
        // vertex.
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxSprites * 4 * VERTEX_BYTES);
        buffer.order(ByteOrder.nativeOrder());
        vertices = buffer.asFloatBuffer();

        // Six indices per sprite, 2 bytes each, because end draws with GL_UNSIGNED_SHORT.
        buffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2);
        buffer.order(ByteOrder.nativeOrder());
        indices = buffer.asShortBuffer();
        short[] quadIndices = new short[maxSprites * 6];
        // Each quad's vertices j..j+3 form triangles (j, j+1, j+2) and (j+2, j+3, j); the second
        // sprite gets 4, 5, 6, 6, 7, 4.
        for (int i = 0, j = 0; i < quadIndices.length; i += 6, j += 4) {
            quadIndices[i] = (short) j;
            quadIndices[i + 1] = (short) (j + 1);
            quadIndices[i + 2] = (short) (j + 2);
            quadIndices[i + 3] = (short) (j + 2);
            quadIndices[i + 4] = (short) (j + 3);
            quadIndices[i + 5] = (short) j;
        }
        indices.put(quadIndices);
        // Sets the limit to the indices written and the position to 0; the contents never change
        // afterwards.
        indices.flip();
    }

    public void begin(Texture texture) {
        this.texture = texture;
        // Binding here means every sprite queued until end is drawn with this texture.
        texture.bind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void end() {
        // An empty batch draws nothing and touches no GL state.
        if (numSprites == 0) {
            return;
        }
        GL10 gl = game.getGL();
        vertices.clear();
        // Copies only the bufferIndex floats in use, 16 per queued sprite.
        vertices.put(verticesBuffer, 0, bufferIndex);
        vertices.flip();

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Both pointers share one buffer with a 16-byte stride, and each starts at the buffer's
        // current position: 0 for x, y and 2 for u, v.
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_BYTES, vertices);
        vertices.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_BYTES, vertices);
        indices.position(0);
        // Draws only the indices of the queued sprites; for example, 3 sprites use 18.
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        // Emptying the batch lets a flush from drawSprite carry on with the same texture still
        // bound.
        numSprites = 0;
        bufferIndex = 0;
    }

    /**
     * Draws the image centred at (x, y). A negative width or height mirrors it.
     */
    public void drawSprite(float x, float y, float width, float height, Image image) {
        // A full batch is drawn first, so the array never holds more than maxSprites quads.
        if (numSprites == maxSprites) {
            end();
        }
        // With x = 100 and width = 40, x1 = 80 and x2 = 120; a negative width swaps them, which
        // mirrors the image.
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float x1 = x - halfWidth;
        float y1 = y - halfHeight;
        float x2 = x + halfWidth;
        float y2 = y + halfHeight;

        // Bitmap rows run downwards, so the bottom of the quad takes v2.
        put(x1, y1, image.u1, image.v2);
        // Vertices go bottom-left, bottom-right, top-right, top-left, the order the constructor's
        // indices expect.
        put(x2, y1, image.u2, image.v2);
        put(x2, y2, image.u2, image.v1);
        put(x1, y2, image.u1, image.v1);
        numSprites++;
    }

    /**
     * Writes one vertex at bufferIndex and advances it by four.
     */
    private void put(float x, float y, float u, float v) {
        verticesBuffer[bufferIndex++] = x;
        verticesBuffer[bufferIndex++] = y;
        verticesBuffer[bufferIndex++] = u;
        verticesBuffer[bufferIndex++] = v;
    }
}
