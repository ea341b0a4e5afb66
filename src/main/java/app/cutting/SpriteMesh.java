package app.cutting;

import android.app.Activity;

import com.dalranix.gofabcnc.R;

/**
 * A part of the pipe picture (R.drawable.pipe) on a GLES 2 quad, chosen by texture coordinates
 * given corner for corner with the vertices; PipeRenderer draws the header and branch pipes with
 * it. Build and draw it on the GL thread only.
 */
public class SpriteMesh extends TexturedSprite {

    public SpriteMesh(Activity activity, float[] vertices, short[] drawOrder, float[] texCoords) {
        super(activity, vertices, drawOrder, texCoords, R.drawable.pipe);
    }
}
