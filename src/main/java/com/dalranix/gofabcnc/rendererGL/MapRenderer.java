/*
 * Draws a top-down view of the cutting table with the OpenGL ES 1.x fixed pipeline and turns touch
 * gestures into pan and pinch zoom. onSurfaceCreated must run first: it builds the direct vertex
 * buffers and the grid, glow and dot textures that onDrawFrame binds. onSurfaceChanged supplies
 * the viewport size and aspect that the projection, the touch handling and the screen-to-world
 * conversions use. Each frame scales the projection by zoom, moves the model view by the camera,
 * then shifts by origin so that layers, travel lines, trails and the cursor are drawn in
 * origin-relative coordinates. Camera and origin are read and written under the camera lock, the
 * cursor under its own lock, trailBuffer under its own lock, and layers and buffers under the
 * renderer's monitor.
 */
package com.dalranix.gofabcnc.rendererGL;

import android.app.Activity;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import app.cutting.CutObject;
import app.cutting.Matrix4;
import app.cutting.Vector3;

import com.dalranix.gofabcnc.Global;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.core.holder.Utils;

public class MapRenderer implements GLSurfaceView.Renderer {
	/**
	 * Bounds for pinch zoom; MIN_ZOOM is also the floor that setCenterAndZoom applies. Zoom is the
	 * projection scale, so the view's width covers 2 / zoom world units: 2 at MAX_ZOOM, 8000 at
	 * MIN_ZOOM.
	 */
	static float MAX_ZOOM = 1.0f;
	static float MIN_ZOOM = 0.00025f;
	/**
	 * Size of trailBuffer: 65536 bytes hold 16384 floats, that is 8192 two-float vertices or 4096
	 * GL_LINES segments.
	 */
	static int BUFFER_BYTES = 65536;

	/**
	 * Travel lines built by rebuildTrails, two vertices per line; null when there is nothing to
	 * draw, which onDrawFrame checks.
	 */
	FloatBuffer lineVertices;

	/**
	 * One packed colour per vertex, read by glColorPointer as four unsigned bytes.
	 */
	IntBuffer lineColors;
	int viewWidth, viewHeight;
	/**
	 * Parallel lists: entry i of trailColors colours entry i of trailVertices. Both stay null
	 * until initTrailBuffers runs.
	 */
	ArrayList<FloatBuffer> trailVertices;
	ArrayList<IntBuffer> trailColors;

	/**
	 * Corners of the unit square in triangle-strip order; drawQuad uses them as both positions and
	 * texture coordinates.
	 */
	FloatBuffer unitQuadVertices;

	FloatBuffer overlayVertices;
	FloatBuffer overlayTexCoords;
	ShortBuffer overlayIndices;

	FloatBuffer markerVertices;
	FloatBuffer markerTexCoords;
	ShortBuffer markerIndices;

	FloatBuffer crosshairVertices;

	FloatBuffer guideVertices;

	FloatBuffer backgroundVertices;

	/**
	 * World units per grid texture repeat, set by updateOverlayBuffers: 10 when measuring in
	 * millimetres, 25.4 otherwise.
	 */
	float unitScale = 10.0f;

	/**
	 * Texture names; 0 means none has been generated yet, which recreateTexture relies on.
	 */
	int gridTextureId = 0;
	int glowTextureId = 0;
	int dotTextureId = 0;

	public ArrayList<CutObject> layers = new ArrayList<CutObject>();

	CutObject highlighted = null;

	/**
	 * Number of line segments stored in trailBuffer; each takes four floats.
	 */
	int trailCount = 0;
	FloatBuffer trailBuffer = ByteBuffer.allocateDirect(BUFFER_BYTES)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();

	/**
	 * Starting zoom is 0.0004375, so the view width spans about 4571 world units.
	 */
	float zoom = MIN_ZOOM * 1.75f;
	float aspect = 1.0f;

	/**
	 * Chooses between the table overlay (grid clipped to worldSize plus guide bars) and the plain
	 * grid centred on origin; a change takes effect through needsRedraw on the next frame.
	 */
	boolean overlayMode = false;

	public boolean paused = false, needsRedraw = false;
	/**
	 * "Start cutting at this segment": the cut starts at the highlighted movement. It is kept
	 * equal to Utils.app.startAtHighlight and cleared once a cut has started there.
	 */
	public boolean startAnywhere = false;

	long startTime = System.nanoTime();
	int frameCount = 0;

	/**
	 * Last seen screen position per pointer ID, kept between events so that move events can
	 * compute deltas.
	 */
	HashMap<Integer, Vector3> touchPoints = new HashMap<Integer, Vector3>();

	public float[] worldSize = new float[2];
	/** Position of the camera. */
	final Vector3 camera;

	/**
	 * Cursor position relative to origin, guarded by its own lock.
	 */
	public final Vector3 cursorPos;
	/**
	 * World position of the coordinate origin; layers and the cursor are drawn relative to it.
	 * Guarded by the camera lock.
	 */
	public Vector3 origin;

	/**
	 * Where the guide cross is drawn in machine mode 2, relative to origin.
	 */
	public Vector3 mousePos;

	/**
	 * Sets the default table size, publishes it to Utils.app, centres the camera on the table and
	 * puts the origin at the table corner (worldSize[0], worldSize[1]).
	 */
	public MapRenderer(Activity a) {
		worldSize[0] = 1410.53f;
		worldSize[1] = 2585.97f;
		Utils.app.x = worldSize[0];
		Utils.app.y = worldSize[1];

		camera = new Vector3(worldSize[0] / 2, worldSize[1] / 2, 0);
		cursorPos = new Vector3(0, 0, 0);
		origin = new Vector3(worldSize[0], worldSize[1], 0);
		mousePos = new Vector3(0, 0, 0);
	}

	/**
	 * Deletes the old texture, if any, and generates a new one.
	 *
	 * @return the new texture ID
	 */
	private int recreateTexture(GL10 gl, int oldId) {
		int tex[] = new int[1];
		// An ID of 0 is skipped because glGenTextures never returns 0 as a texture name.
		if (oldId != 0) {
			tex[0] = oldId;
			gl.glDeleteTextures(1, tex, 0);
		}
		gl.glGenTextures(1, tex, 0);
		return tex[0];
	}

	/**
	 * Scales the unit square to the rectangle from (x1, y1) to (x2, y2) under a pushed matrix, so
	 * the caller's transform is left unchanged. Corners may come in either order: a reversed pair
	 * gives a negative scale and the same rectangle, as the overlay border strips use. Texture
	 * coordinates run from 0 to 1 across the rectangle; colour, texture and blend state are
	 * whatever the caller set.
	 */
	private void drawQuad(GL10 gl, float x1, float y1, float x2, float y2) {
		gl.glPushMatrix();
		gl.glTranslatef(x1, y1, 0);
		gl.glScalef(x2 - x1, y2 - y1, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, unitQuadVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, unitQuadVertices);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, unitQuadVertices.capacity() / 2);
		gl.glPopMatrix();
	}

	private synchronized void drawOverlay(GL10 gl) {
		synchronized (camera) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glDisable(GL10.GL_CULL_FACE);
			gl.glDisable(GL10.GL_COLOR_MATERIAL);
			// White colour leaves the grid texture's own shades unchanged under the default
			// modulate mode.
			gl.glColor4f(1, 1, 1, 1);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, gridTextureId);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, overlayVertices);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, overlayTexCoords);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_SHORT,
					overlayIndices);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_COLOR_MATERIAL);
		}
	}

	/**
	 * Order (0,0), (1,0), (0,1), (1,1) is strip order, so four vertices give two triangles
	 * covering the square.
	 */
	private void initUnitQuad(GL10 gl) {
		unitQuadVertices = ByteBuffer.allocateDirect(4 * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		unitQuadVertices.put(0.0f);
		unitQuadVertices.put(0.0f);
		unitQuadVertices.put(1.0f);
		unitQuadVertices.put(0.0f);
		unitQuadVertices.put(0.0f);
		unitQuadVertices.put(1.0f);
		unitQuadVertices.put(1.0f);
		unitQuadVertices.put(1.0f);
		unitQuadVertices.position(0);
	}

	private void initCrosshair(GL10 gl) {
		crosshairVertices = ByteBuffer.allocateDirect(4 * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		Vector3 direction = new Vector3(20, 20, 0);
		// Normalising (20, 20) gives x ≈ 0.7071, so dual ≈ 14.14 and each arm of the X ends 20
		// units from the centre along a diagonal.
		direction.normalize();
		float dual = (float) direction.getX() * 20;
		// Two GL_LINES segments: (-d,-d) to (d,d) and (-d,d) to (d,-d).
		crosshairVertices.put(-dual);
		crosshairVertices.put(-dual);
		crosshairVertices.put(dual);
		crosshairVertices.put(dual);
		crosshairVertices.put(-dual);
		crosshairVertices.put(dual);
		crosshairVertices.put(dual);
		crosshairVertices.put(-dual);
		crosshairVertices.position(0);
	}

	/**
	 * Builds a mipmapped RGB tile with border pixels in one colour and the interior in the other.
	 * With GL_REPEAT and texture coordinates of world / unitScale, one tile covers one grid cell.
	 */
	private void initGridTexture(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, gridTextureId = recreateTexture(gl,
				gridTextureId));
		// Three bytes per pixel to match GL_RGB; the buffers are allocated at four bytes per
		// pixel, so part of each is never written.
		byte[] dark = { 48, 48, 48 };
		byte[] light = { 16, 16, 16 };
		int size = 64;
		int level = 0;
		// One mipmap level per pass, halving the size down to 1x1
		while (size >= 1) {
			ByteBuffer bitmap = ByteBuffer.allocateDirect(size * size * 4)
					.order(ByteOrder.nativeOrder());
			if (size == 1) {
				bitmap.put(light);
			} else {
				int x, y;
				// First row: all border colour.
				for (x = 0; x < size; x++)
					bitmap.put(dark);
				for (y = 1; y < size - 1; y++) {
					bitmap.put(dark);
					for (x = 1; x < size - 1; x++)
						bitmap.put(light);
					// Level 0 closes each row with a border pixel as well; smaller levels keep
					// only the first column, so a repeated tile still shows a single line per
					// side.
					if (level > 0) {
						bitmap.put(light);
					} else {
						bitmap.put(dark);
					}
				}
				// Last row: full border at level 0, only its first pixel at smaller levels.
				if (level > 0) {
					bitmap.put(dark);
					for (x = 1; x < size; x++)
						bitmap.put(light);
				} else {
					for (x = 0; x < size; x++)
						bitmap.put(dark);
				}
			}
			bitmap.position(0);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, level, GL10.GL_RGB, size, size,
					0, GL10.GL_RGB, GL10.GL_UNSIGNED_BYTE, bitmap);
			level++;
			size /= 2;
			// After level 2 the border colour equals the interior, so levels 3 to 6 (8x8 down to
			// 1x1) are flat and the grid lines vanish at those minification levels.
			if (level > 2) {
				dark[0] = light[0];
				dark[1] = light[1];
				dark[2] = light[2];
			}
		}
		// Trilinear minification blends between levels; nearest magnification keeps lines sharp
		// when zoomed in. Repeat wrap lets coordinates beyond 0..1 tile the grid.
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR_MIPMAP_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);
	}

	/**
	 * Two GL_LINES through (0, 0), one horizontal and one vertical, each 80000 units long; drawn
	 * after the origin translation, they mark the axes.
	 */
	private void initBackground(GL10 gl) {
		float lim = 40 * 1000;
		backgroundVertices = ByteBuffer.allocateDirect(4 * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		backgroundVertices.put(-lim);
		backgroundVertices.put(0);
		backgroundVertices.put(lim);
		backgroundVertices.put(0);
		backgroundVertices.put(0);
		backgroundVertices.put(-lim);
		backgroundVertices.put(0);
		backgroundVertices.put(lim);
		backgroundVertices.position(0);
	}

	/**
	 * Builds a 256x256 RGBA disc: opaque white within 128 pixels of (128, 128), fully transparent
	 * beyond, so glColor tints it when drawn.
	 */
	private void initDotTexture(GL10 gl) {
		dotTextureId = recreateTexture(gl, dotTextureId);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, dotTextureId); // Bind the texture

		int size = 256;
		ByteBuffer bb = ByteBuffer.allocateDirect(size * size * 4).order(
				ByteOrder.nativeOrder());

		IntBuffer bb2 = bb.asIntBuffer();

		float centerX = size / 2;
		float centerY = size / 2;
		float radius = size / 2;
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				// Distance from the center of the dot
				float radCurrent = (float) Math.sqrt(((x - centerX)
						* (x - centerX) + (y - centerY) * (y - centerY)));

				// Outside the dot: fully transparent
				if (radCurrent > radius) {
					bb2.put(0);
					continue;
				}

				bb2.put(Color.argb(255, 255, 255, 255));
			}
		}

		bb.position(0);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, size, size, 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
	}

	/**
	 * Unit quad centred on (0, 0), from -0.5 to 0.5, with texture coordinates covering the whole
	 * texture; the drawer scales it to marker size.
	 */
	private void initMarker(GL10 gl) {
		markerVertices = ByteBuffer.allocateDirect(4 * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		markerTexCoords = ByteBuffer.allocateDirect(4 * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		markerVertices.put(-0.5f);
		markerVertices.put(-0.5f);
		markerTexCoords.put(0);
		markerTexCoords.put(0);
		markerVertices.put(0.5f);
		markerVertices.put(-0.5f);
		markerTexCoords.put(1);
		markerTexCoords.put(0);
		markerVertices.put(0.5f);
		markerVertices.put(0.5f);
		markerTexCoords.put(1);
		markerTexCoords.put(1);
		markerVertices.put(-0.5f);
		markerVertices.put(0.5f);
		markerTexCoords.put(0);
		markerTexCoords.put(1);
		markerVertices.position(0);
		markerTexCoords.position(0);

		markerIndices = ByteBuffer.allocateDirect(4 * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		// Order 0, 1, 3, 2 turns the four corners, stored around the quad, into triangle-strip
		// order.
		markerIndices.put((short) 0);
		markerIndices.put((short) 1);
		markerIndices.put((short) 3);
		markerIndices.put((short) 2);

		markerIndices.position(0);
	}

	/**
	 * Like the dot texture, but alpha falls off with distance d from the centre: sqrt((128 - d) /
	 * 128) * 192. At d = 0 it is 192, at d = 64 it is 135, at d = 128 it is 0.
	 */
	private void initGlowTexture(GL10 gl) {
		glowTextureId = recreateTexture(gl, glowTextureId);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, glowTextureId); // Bind the texture

		int size = 256;
		ByteBuffer bb = ByteBuffer.allocateDirect(size * size * 4).order(
				ByteOrder.nativeOrder());
		IntBuffer bb2 = bb.asIntBuffer();

		float centerX = size / 2;
		float centerY = size / 2;
		float radius = size / 2;
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				// Distance from the center of the dot
				float radCurrent = (float) Math.sqrt(((x - centerX)
						* (x - centerX) + (y - centerY) * (y - centerY)));

				// Outside the dot: fully transparent
				if (radCurrent > radius) {
					bb2.put(0);
					continue;
				}

				// Set the opacity, based on how close the pixel is to
				// the center
				int opacity = (int) ((float) Math.sqrt((radius - radCurrent)
						/ radius) * 192.0f);

				bb2.put(Color.argb(opacity, 255, 255, 255));
			}
		}

		bb.position(0);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, size, size, 0,
				GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
	}

	/**
	 * Same cross as the axes but 20000 units per line; onDrawFrame moves it to mousePos.
	 */
	private void initGuide(GL10 gl) {
		float lim = 10 * 1000;
		guideVertices = ByteBuffer.allocateDirect(4 * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		guideVertices.put(-lim);
		guideVertices.put(0);
		guideVertices.put(lim);
		guideVertices.put(0);
		guideVertices.put(0);
		guideVertices.put(-lim);
		guideVertices.put(0);
		guideVertices.put(lim);
		guideVertices.position(0);
	}

	/**
	 * Rebuilds the grid quad and its texture coordinates for the current mode and unit. It reads
	 * worldSize and origin, so changes to either show only after needsRedraw triggers a rebuild.
	 * Texture coordinates are world coordinates divided by unitScale, giving one grid tile per
	 * unitScale units.
	 */
	private void updateOverlayBuffers() {
		unitScale = Global.measurementInMm ? 10 : 25.4f;
		overlayVertices = ByteBuffer.allocateDirect(4 * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		overlayTexCoords = ByteBuffer.allocateDirect(4 * 2 * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Overlay mode: the quad covers the table from (0, 0) to worldSize and is drawn before the
		// origin translation.
		if (overlayMode) {
			overlayVertices.put(0);
			overlayVertices.put(0);
			overlayVertices.put(worldSize[0]);
			overlayVertices.put(0);
			overlayVertices.put(worldSize[0]);
			overlayVertices.put(worldSize[1]);
			overlayVertices.put(0);
			overlayVertices.put(worldSize[1]);

			float originXSave, originYSave;
			synchronized (camera) {
				originYSave = (float) origin.y;
				originXSave = (float) origin.x;
			}

			// Grid texture coordinates aligned to the origin
			float unitScale2 = unitScale;
			// Offsetting by -origin puts a tile boundary at the origin. Example: origin.x = 500,
			// worldSize[0] = 1000, unitScale = 10 gives s from -50 to 50, so s = 0 falls at x =
			// 500.
			float tc1 = -originXSave / unitScale2, tc2 = -originYSave
					/ unitScale2, tc3 = (worldSize[0] - originXSave) / unitScale2, tc4 = (worldSize[1] - originYSave)
					/ unitScale2;
			overlayTexCoords.put(tc1);
			overlayTexCoords.put(tc2);
			overlayTexCoords.put(tc3);
			overlayTexCoords.put(tc2);
			overlayTexCoords.put(tc3);
			overlayTexCoords.put(tc4);
			overlayTexCoords.put(tc1);
			overlayTexCoords.put(tc4);
		} else {
			// Plain mode: a ±4096 square drawn after the origin translation, so the grid is
			// centred on origin; in millimetres the coordinates span ±409.6.
			float extent = 4096f;
			overlayVertices.put(-extent);
			overlayVertices.put(-extent);
			overlayTexCoords.put(-extent / unitScale);
			overlayTexCoords.put(-extent / unitScale);

			overlayVertices.put(extent);
			overlayVertices.put(-extent);
			overlayTexCoords.put(extent / unitScale);
			overlayTexCoords.put(-extent / unitScale);

			overlayVertices.put(extent);
			overlayVertices.put(extent);
			overlayTexCoords.put(extent / unitScale);
			overlayTexCoords.put(extent / unitScale);

			overlayVertices.put(-extent);
			overlayVertices.put(extent);
			overlayTexCoords.put(-extent / unitScale);
			overlayTexCoords.put(extent / unitScale);
		}
		overlayVertices.position(0);
		overlayTexCoords.position(0);

		overlayIndices = ByteBuffer.allocateDirect(4 * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		// Same corner-to-strip reordering as the marker indices.
		overlayIndices.put((short) 0);
		overlayIndices.put((short) 1);
		overlayIndices.put((short) 3);
		overlayIndices.put((short) 2);

		overlayIndices.position(0);
	}

	/**
	 * Only flags the change; onDrawFrame rebuilds the overlay buffers before drawing.
	 */
	public synchronized void startOverlay() {
		overlayMode = true;
		needsRedraw = true;
		Utils.app.renderView.requestRender();
	}

	public synchronized void stopOverlay() {
		overlayMode = false;
		needsRedraw = true;
		Utils.app.renderView.requestRender();
	}

	/**
	 * Gathers two point lists from every layer, starting from identity transforms, and builds one
	 * line from the previous entry of points2 to each entry of points1; the first line starts at
	 * (0, 0). Expects points2 to have at least as many entries as points1. onDrawFrame calls this
	 * every frame while showTravel is set.
	 */
	public synchronized void rebuildTrails() {
		ArrayList<Vector3> points1 = new ArrayList<Vector3>(), points2 = new ArrayList<Vector3>();
		for (CutObject co : layers) {
			co.collectPoints(points1, points2, new Matrix4());
		}

		if (points1.size() == 0) {
			lineVertices = null;
			lineColors = null;
			return;
		}
		// Buffers are reused while the point count is unchanged: n points need 4n floats.
		// Otherwise new direct buffers of 16n and 8n bytes replace them.
		if (lineVertices == null
				|| points1.size() * 4 != lineVertices.capacity()) {
			lineVertices = ByteBuffer.allocateDirect(points1.size() * 2 * 2
					* 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			lineColors = ByteBuffer.allocateDirect(points1.size() * 2 * 4)
					.order(ByteOrder.nativeOrder()).asIntBuffer();
		}

		Vector3 prev = new Vector3();

		// One line per point, from the previous end point to this start point
		for (int i = 0; i < points1.size(); i++) {
			lineColors.put(-15724289);
			lineColors.put(-15724289);

			lineVertices.put((float) prev.x);
			lineVertices.put((float) prev.y);

			lineVertices.put((float) points1.get(i).x);
			lineVertices.put((float) points1.get(i).y);

			prev = points2.get(i);
		}

		// Rewinding lets glVertexPointer read from the start and lets the next rebuild overwrite
		// in place.
		lineVertices.position(0);
		lineColors.position(0);
	}

	public synchronized void removeLayer(CutObject layer) {
		layers.remove(layer);
	}

	/**
	 * Camera is in world coordinates. A newZoom of 0 keeps the current zoom, any other value under
	 * MIN_ZOOM is raised to MIN_ZOOM, and unlike pinch zoom there is no upper clamp.
	 */
	public void setCenterAndZoom(double x, double y, float newZoom) {
		synchronized (camera) {
			camera.x = x;
			camera.y = y;
		}
		if (newZoom < MIN_ZOOM) {
			if (newZoom == 0)
				newZoom = zoom;
			else
				newZoom = MIN_ZOOM;
		}
		zoom = newZoom;
		Utils.app.renderView.requestRender();
	}

	/**
	 * Fills the indices from through to, inclusive (to - from + 1 entries), so to must be below the
	 * buffer's limit. The position is reset to 0 so the buffer can be drawn straight away.
	 */
	public synchronized void fillColor(IntBuffer dst, int from, int to,
			int fillColor) {
		dst.position(from);
		for (int j = from; j <= to; j++)
			dst.put(fillColor);

		dst.position(0);
	}

	/**
	 * Moves the origin while keeping the camera at the same place relative to it, so the view
	 * stays on the same drawing. Example: camera 100 and origin 50, new origin 80, leaves the
	 * camera at 130.
	 */
	public void setCameraOffset(double x, double y) {
		synchronized (camera) {
			camera.sub(origin);
			origin.x = x;
			origin.y = y;
			camera.add(origin);
		}
	}

	public void setHighlighted(CutObject newHighlighted) {
		highlighted = newHighlighted;
	}

	/**
	 * Size mode 1 takes the width from the alternative width units; height uses the same formula
	 * in both modes. The result goes into the worldSize array of the renderer held by the render
	 * view; the overlay quad keeps the old size until the next rebuild.
	 */
	public void updateWorldSize() {
		if (Utils.app.sizeMode == 1) {
			Utils.app.x = Utils.app.altWidthUnits * Utils.app.altWidthUnitSize;
			Utils.app.y = Utils.app.heightUnits * Utils.app.heightUnitSize;
		} else {
			Utils.app.x = Utils.app.widthUnits * Utils.app.widthUnitSize;
			Utils.app.y = Utils.app.heightUnits * Utils.app.heightUnitSize;
		}
		float[] size = Utils.app.renderView.renderer.worldSize;
		size[0] = (float) Utils.app.x;
		size[1] = (float) Utils.app.y;
	}

	/**
	 * Stores the cursor origin-relative; when following the cursor, adds origin to get world
	 * coordinates and recentres at zoom 0.01, a view 200 units wide.
	 */
	public void moveCursor(double t, double s) {
		synchronized (cursorPos) {
			cursorPos.set((float) t, (float) s, 0);

			if (Utils.app.followCursor) {
				setCenterAndZoom(t + origin.x, s + origin.y, 0.01f);
			}
		}
	}

	public synchronized void addLayer(CutObject newLayer) {
		layers.add(newLayer);
	}

	public synchronized void addAllLayers(Collection<CutObject> list) {
		layers.addAll(list);
	}

	/**
	 * Runs under the renderer monitor, so onDrawFrame, which holds the same monitor, cannot draw
	 * during the rebuild.
	 */
	public synchronized void updateObjectBounds(CutObject i) {
		i.buildBuffers(this);
	}

	public synchronized void initTrailBuffers() {
		trailVertices = new ArrayList<FloatBuffer>();
		trailColors = new ArrayList<IntBuffer>();
	}

	/**
	 * Same lock onDrawFrame holds while drawing trailBuffer; clear resets position and limit while
	 * the data stays.
	 */
	public void resetTrails() {
		synchronized (trailBuffer) {
			trailCount = 0;
			trailBuffer.clear();
		}
	}

	public synchronized void clearTrails() {
		lineVertices = null;
		lineColors = null;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		Utils.app.renderView.requestRender();
	}

	/**
	 * Back to the view the renderer starts with: camera on the table centre at the starting zoom,
	 * and no cut trail.
	 */
	public void reset() {
		resetTrails();
		setCenterAndZoom(worldSize[0] / 2, worldSize[1] / 2, MIN_ZOOM * 1.75f);
	}

	public synchronized void clearAll() {
		setHighlighted(null);
		layers.clear();
	}

	/**
	 * Maps a pixel x to origin-relative world x: pixel to -1..1 across the view, divided by zoom,
	 * plus camera, minus origin. Example: width 1000, g = 750, zoom 0.002, camera.x 600, origin.x
	 * 500 gives 0.5 / 0.002 + 600 - 500 = 350.
	 */
	public float screenToWorldX(float g) {
		synchronized (camera) {
			return ((((g) - viewWidth / 2) * 2f / viewWidth)
					/ zoom + (float) camera.x) - (float) origin.x;
		}
	}

	/**
	 * Same as for x, with the sign flipped because screen y grows downward, and divided by aspect
	 * to match the projection's y scale of zoom * aspect.
	 */
	public float screenToWorldY(float g) {
		synchronized (camera) {
			return -((((g) - viewHeight / 2) * 2f / viewHeight)
					/ zoom / aspect) + (float) camera.y - (float) origin.y;
		}
	}

	/**
	 * Draws with whatever vertex and texture-coordinate pointers are bound; onDrawFrame binds the
	 * marker buffers and the dot texture before calling drawWith on each layer.
	 */
	public synchronized void drawMarker(GL10 gl) {
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_SHORT,
				markerIndices);
	}

	/**
	 * Asks target to update its bounds, then reads minBounds and maxBounds from the render view,
	 * adds origin to them to get world coordinates and pads each side.
	 */
	public void fitBoundsTo(CutObject target, double padding) {
		target.updateProgramBounds();
		synchronized (camera) {
			RenderView rv = Utils.app.renderView;
			setViewBounds((float) (rv.minBounds.x + origin.x - padding),
					(float) (rv.minBounds.y + origin.y - padding),
					(float) (rv.maxBounds.x + origin.x + padding),
					(float) (rv.maxBounds.y + origin.y + padding));
		}
	}

	/**
	 * Centres on the box and takes the smaller of the two axis zooms so the box fills at most 90%
	 * of the view. Example: a 1000 by 500 box with aspect 0.5 gives 0.0018 for x and 0.0072 for y,
	 * so zoom is 0.0018.
	 */
	public void setViewBounds(float x1, float y1, float x2, float y2) {
		synchronized (camera) {
			camera.x = (x1 + x2) * 0.5f;
			camera.y = (y1 + y2) * 0.5f;
		}
		zoom = Math.min(
				2 / (x2 - x1) * 0.9f, 2 / (y2 - y1)
						* 0.9f / aspect);
	}

	/**
	 * Draw order, later on top: overlay-mode table decorations in world coordinates, then, under
	 * the origin translation, the grid, axes, trail loops, layer lines, selection, layer markers,
	 * travel lines, trailBuffer segments, crosshair and guide. The matrix pushed at the origin
	 * translation is popped at the end.
	 */
	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		// Rebuilt under the same monitor as drawOverlay, so the buffers are never replaced
		// mid-draw.
		if (needsRedraw) {
			updateOverlayBuffers();
			needsRedraw = false;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glViewport(0, 0, viewWidth, viewHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Projection shows a world area 2 / zoom wide and 2 / (zoom * aspect) tall; aspect cancels
		// the stretch of a non-square viewport.
		gl.glScalef(zoom, zoom * aspect, zoom);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		synchronized (camera) {
			gl.glTranslatef((float) -camera.x, (float) -camera.y, (float) camera.z);
		}

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		cursorPos.getX();
		cursorPos.getY();
		float pmx, pmy;
		// Cursor copied once under its lock so every use this frame sees the same position.
		synchronized (cursorPos) {
			pmx = (float) cursorPos.getX();
			pmy = (float) cursorPos.getY();
		}

		// Overlay mode: table grid, translucent strips 2 units wide along the table edges, bars 75
		// to 150 units beside the table, a dark band 50 to 200 units above the cursor, an orange
		// bar from the cursor upward and a blue glow at the cursor.
		if (overlayMode) {
			drawOverlay(gl);
			int MARGIN = 2;
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(1, 1, 1, 0.4f);
			drawQuad(gl, 0, 0, worldSize[0], MARGIN);
			drawQuad(gl, 0, 0, MARGIN, worldSize[1]);

			// Corners run back from the far corner, giving the strips along the top and right
			// edges.
			drawQuad(gl, worldSize[0], worldSize[1], 0, worldSize[1] - MARGIN);
			drawQuad(gl, worldSize[0], worldSize[1], worldSize[0] - MARGIN, 0);

			gl.glColor4f(1, 1, 1, 0.5f);
			drawQuad(gl, -150, -150, -75, worldSize[1] + 150);
			drawQuad(gl, 75 + worldSize[0], -150, worldSize[0] + 150, worldSize[1] + 150);

			float top, leftX;
			synchronized (camera) {
				// Cursor is origin-relative; adding origin gives world coordinates, since this
				// part is drawn before the origin translation.
				top = pmy + (float) origin.getY();
				leftX = pmx + (float) origin.getX();
			}

			gl.glColor4f(0.05f, 0.05f, 0.05f, 0.8f);
			drawQuad(gl, -150, top + 50, worldSize[0] + 150, top + 200);

			gl.glColor4f(1, 0.6f, 0, 0.8f);
			float margin = 20;
			drawQuad(gl, leftX - margin, top + margin, leftX + margin, top
					+ 220);

			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, glowTextureId);
			// Alpha test drops the fully transparent texels of the glow texture.
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);

			gl.glColor4f(0, 0.5f, 1, 1);
			drawQuad(gl, leftX - margin, top - margin, leftX + margin, top
					+ margin);

			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_ALPHA_TEST);
			gl.glDisable(GL10.GL_BLEND);
		}

		// From here on everything is drawn relative to origin.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		synchronized (camera) {
			gl.glTranslatef((float) origin.x, (float) origin.y, 0);
		}

		if (!overlayMode)
			drawOverlay(gl);

		gl.glColor4f(1, 0.5f, 1f, 1.0f);
		// Axes are skipped in machine mode 2, where the guide cross is drawn instead.
		if (Utils.app.showAxes && Utils.app.machineMode != 2) {
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, backgroundVertices);
			gl.glDrawArrays(GL10.GL_LINES, 0,
					crosshairVertices.capacity() / 2);
		}

		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		// Each trail is a closed loop with per-vertex colours.
		if (trailVertices != null)
			for (int i = 0; i < trailVertices.size(); i++) {
				FloatBuffer r = trailVertices.get(i);
				IntBuffer d = trailColors.get(i);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, r);

				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, d);

				gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, r.capacity() / 2);
			}

		for (CutObject r : layers) {
			r.drawLines(gl);
		}
		// Selection is drawn after all layer lines so it lies on top.
		if (highlighted != null)
			highlighted.drawSelection(gl);

		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		// State for layer markers: yellow-tinted dot texture, marker buffers bound, alpha blending
		// on.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_CULL_FACE);

		gl.glColor4f(1.0f, 1.0f, 0, 1.0f);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, dotTextureId);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, markerVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, markerTexCoords);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		for (CutObject r : layers) {
			r.drawWith(gl, this);
		}
		gl.glDisable(GL10.GL_BLEND);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		// Build trails
		if (Utils.app.renderView.showTravel) {
			rebuildTrails();
			if (lineVertices != null) {

				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, lineVertices);

				gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, lineColors);

				// Vertex count equals lineColors' capacity, one colour per vertex.
				gl.glDrawArrays(GL10.GL_LINES, 0, lineColors.capacity());
				gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			}
		}

		// Each segment is two vertices, so trailCount * 2 vertices are drawn.
		synchronized (trailBuffer) {
			if (trailCount > 0) {
				trailBuffer.position(0);
				gl.glColor4f(1, 0, 1, 1);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, trailBuffer);
				gl.glDrawArrays(GL10.GL_LINES, 0, trailCount * 2);
			}
		}

		if (overlayMode) {
			gl.glPushMatrix();
			gl.glColor4f(1, 0, 0, 1);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, crosshairVertices);
			// Crosshair sits at the cursor, already origin-relative here.
			gl.glTranslatef(pmx, pmy, 0);
			gl.glDrawArrays(GL10.GL_LINES, 0, crosshairVertices.capacity() / 2);
			gl.glPopMatrix();
		}

		float pmx2 = ((float) mousePos.getX());
		float pmy2 = ((float) mousePos.getY());
		// Thick translucent red cross at mousePos; line width is global state, so it is set back
		// to 1 afterwards.
		if (Utils.app.machineMode == 2) {
			gl.glLineWidth(3);
			gl.glPushMatrix();
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(1, 0, 0, 0.7f);
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, guideVertices);
			gl.glTranslatef(pmx2, pmy2, 0);
			gl.glDrawArrays(GL10.GL_LINES, 0, guideVertices.capacity() / 2);
			gl.glDisable(GL10.GL_BLEND);
			gl.glPopMatrix();
			gl.glLineWidth(1);
		}

		gl.glPopMatrix();
	}

	/**
	 * Aspect is width / height and scales the projection's y as well as the touch and screen
	 * conversions.
	 */
	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		aspect = ((float) width) / height;
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0f, 0f, 0f, 1f);
		initUnitQuad(gl);
		initGridTexture(gl);
		updateOverlayBuffers();
		initCrosshair(gl);
		initGuide(gl);
		initBackground(gl);
		initGlowTexture(gl);
		initDotTexture(gl);
		initMarker(gl);
	}

	public float getZoom() {
		return zoom;
	}

	/**
	 * Down records each pointer's screen position by ID; up forgets the lifted pointer; move pans
	 * with one pointer and zooms with two, storing the new positions so the next move measures
	 * from them.
	 */
	public synchronized void onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x, y;

		int actionCode = action & MotionEvent.ACTION_MASK;

		switch (actionCode) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < event.getPointerCount(); i++) {
				Integer it = event.getPointerId(i);
				Vector3 cameraPointF = touchPoints.get(it);
				if (cameraPointF == null) {
					cameraPointF = new Vector3();
					touchPoints.put(it, cameraPointF);
				}
				cameraPointF.x = (event.getX(i));
				cameraPointF.y = (event.getY(i));
			}

			Utils.app.renderView.requestRender();
			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			touchPoints.remove(event.getPointerId(event.getActionIndex()));
			Utils.app.renderView.requestRender();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1) {
				// One finger pans the camera
				Vector3 pMouseClone = touchPoints.get(event.getPointerId(0));
				if (pMouseClone != null) {
					x = event.getX(0);
					y = event.getY(0);

					float dx = x - (float) pMouseClone.x;
					float dy = y - (float) pMouseClone.y;
					// The view's width spans 2 / zoom world units, so one pixel is 2 / (viewWidth
					// * zoom). Example: width 1000, zoom 0.001, a 10 pixel drag moves the camera
					// 20 units. The y delta is negated because screen y grows downward, and aspect
					// * viewHeight equals viewWidth.
					dx = dx / (viewWidth * zoom * .5f);
					dy = dy / (aspect * viewHeight * zoom * -.5f);
					synchronized (camera) {
						// Camera moves against the drag so the drawing follows the finger.
						camera.x -= dx;
						camera.y -= dy;
					}

					pMouseClone.x = x;
					pMouseClone.y = y;
				}
				Utils.app.renderView.requestRender();
			} else {
				// Two fingers zoom by the change of their distance
				Vector3 a = touchPoints.get(event.getPointerId(0));
				Vector3 b = touchPoints.get(event.getPointerId(1));
				if (a != null && b != null) {
					// Old distance is taken before the stored positions are updated.
					float dist = (float) Vector3.distance(a, b);

					a.x = (event.getX(0));
					a.y = (event.getY(0));
					b.x = (event.getX(1));
					b.y = (event.getY(1));

					float newDist = (float) Vector3.distance(a, b);
					// Example: fingers moving from 200 to 300 pixels apart multiply zoom by 1.5.
					// Zoom scales about the camera centre, not about the fingers.
					zoom *= newDist / dist;

					if (zoom > MAX_ZOOM)
						zoom = MAX_ZOOM;
					if (zoom < MIN_ZOOM)
						zoom = MIN_ZOOM;
				}
				Utils.app.renderView.requestRender();
			}
			// Return skips the default render request; both branches already made one.
			return;
		default:
			Utils.app.renderView.requestRender();
		}
	}
}
