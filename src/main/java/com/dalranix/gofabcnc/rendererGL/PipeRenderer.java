/*
 * Draws a layered flat scene each frame: a full-size grid background, a top bar rotated by
 * rotationAngle, a fixed bottom bar and a word overlay blended on top. onSurfaceCreated builds the
 * quads on the GL thread, and onSurfaceChanged sets the viewport and records the width.
 * onDrawFrame composes the matrices and draws. rotationAngle and viewWidth are shared with the
 * owning view, which writes them from the UI thread.
 */
package com.dalranix.gofabcnc.rendererGL;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.cutting.TexturedSprite;
import app.cutting.SpriteMesh;

import com.dalranix.gofabcnc.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PipeRenderer implements GLSurfaceView.Renderer {

    //Activity
    private Activity activity;

    //Drawing
    private TexturedSprite gridBackground;
    private TexturedSprite gridWords;
    private SpriteMesh bottomBar;
    private SpriteMesh topBar;
    /**
     * Surface width in pixels. It is written both by the view and by onSurfaceChanged, and the
     * view reads it to scale drags.
     */
    int viewWidth;
    /**
     * Degrees about the -z axis, applied only to the top bar; the view writes values from -90 to
     * -15.
     */
    public float rotationAngle = 15f;
    public boolean rotationEnabled;
    private float[] rotationMatrix = new float[16];
    private TexturedSprite pipeSprite;

    //Vertices and Tex Coordinates
    float bottomBarVertices[] = {
            -0.9f, -0.6f, 0.0f,
            -0.9f,  -1f, 0.0f,
            0.9f,  -1f, 0.0f,
            0.9f,  -0.6f, 0.0f,
    };

    /**
     * Picks a sub-rectangle of the bar's texture, with one coordinate pair per vertex in vertex
     * order.
     */
    float bottomBarTexCoords[] = {
            0.05f, 0.0f,
            0.9f, 0.0f,
            0.9f, 0.3f,
            0.05f, 0.3f
    };

    /**
     * Corners run top-left, bottom-left, bottom-right, top-right, the order that drawOrder's two
     * triangles (0,1,2 and 0,2,3) expect; all three sprites share this quad.
     */
    float gridVertices[] = {
            -1f, 1f, 0.0f,
            -1f, -1f, 0.0f,
            1f, -1f, 0.0f,
            1f, 1f, 0.0f,
    };

    float topBarVertices[] = {
            -1f, -0.3f, 0.0f,
            -1f, -0.7f, 0.0f,
            0.9f, -0.7f, 0.0f,
            0.9f, -0.3f, 0.0f,
    };

    float topBarTexCoords[] = {
            0.0f, 0.15f,
            0.95f, 0.15f,
            0.95f, 0.35f,
            0f, 0.35f
    };

    //Indices for order of drawing
    private short drawOrder[] = {
            0, 1, 2,
            0, 2, 3
    };

    private final int vertexCount = 4;
    /**
     * Bytes per vertex: three floats of four bytes each.
     */
    private final int vertexStride = 3 * 4;
    /**
     * Counted in floats per texture coordinate, not in bytes.
     */
    private final int texCoordStride = 2;

    //Matrices
    private final float[] mvpMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];

    public PipeRenderer(Activity a) {
        activity = a;
    }

    /**
     * The shader argument comes in as the shader type and is reused to hold the new handle, which
     * is returned.
     */
    public static int compileShader(int shader, String shaderCode) {
        shader = GLES20.glCreateShader(shader);

        // Add the source code to the shader and compile it
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        return shader;
    }

    // Our per-frame rendering loop.
    @Override
    public void onDrawFrame(GL10 gl10) {
        // Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Set the camera position (View matrix)
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, -3.0f, 0f, 0f, 0f, 0f, 1f, 0f);

        // Calculate the projection and view transformation
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // Create the rotation matrix
        Matrix.setRotateM(rotationMatrix, 0, rotationAngle, 0.0f, 0.0f, -1.0f);

        // Combine the rotation matrix with the original mvpMatrix
        float finalMVPMatrix[] = new float[16];
        // Rotation is the right-hand factor, so it acts on the top bar's own coordinates before
        // the camera transform.
        Matrix.multiplyMM(finalMVPMatrix, 0, mvpMatrix, 0, rotationMatrix, 0);

        //Draw the background
        gridBackground.draw(mvpMatrix);
        // Only the top bar gets the rotated matrix; every other layer uses the unrotated one.
        topBar.draw(finalMVPMatrix);
        bottomBar.draw(mvpMatrix);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Additive blending adds the words' colour, weighted by their alpha, onto the layers
        // already drawn.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        gridWords.draw(mvpMatrix);
        // Blending is switched off again so that the next frame's first layers are drawn
        // unblended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        viewWidth = width;
        Matrix.setLookAtM(projectionMatrix, 0, 0.0f, 0.0f, -3.0f, 0f, 0f, 0f, 0f, 1f, 0f);
    }

    /**
     * GL objects are built here because a current context exists only on the GL thread. This runs
     * again whenever the surface is recreated, rebuilding every mesh.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        //Core Bottom Bar Init
        bottomBar = new SpriteMesh(activity, bottomBarVertices, drawOrder, bottomBarTexCoords);
        topBar = new SpriteMesh(activity, topBarVertices, drawOrder, topBarTexCoords);

        gridBackground = new TexturedSprite(activity, gridVertices, drawOrder, R.drawable.pipegridbackground);
        pipeSprite = new TexturedSprite(activity, gridVertices, drawOrder, R.drawable.pipe);
        gridWords = new TexturedSprite(activity, gridVertices, drawOrder, R.drawable.pipegridwords);
        GLES20.glClearColor(0f, 0f, 0f, 1.0f);
    }


}
