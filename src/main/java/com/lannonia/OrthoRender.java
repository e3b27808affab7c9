/*
 * Base for the image renderers that replaces the OrthoGLRenderer callbacks. It clears to white,
 * records the surface size in the public width and height fields, and forwards to create, resize
 * and draw. Subclasses read width and height directly when building cameras, meshes and the final
 * framebuffer pass.
 */
package com.lannonia;

import android.opengl.GLES20;

import com.custom.utils.Disposable;
import com.custom.utils.Matrix4;
import com.custom.utils.Vector3;
import com.quarevex.manager.FinalFragment;
import com.utility.manager.Debug;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

abstract public class OrthoRender extends OrthoGLRenderer implements Disposable {
	public int width;
	public int height;
	FinalFragment ctx;

	Matrix4 savedMatrix = new Matrix4();
	protected final int NONE = 0, DRAG = 1, ZOOM = 2;
	protected int mode = NONE;
	protected float oldDist = 1f;
	protected float oldAngle = 0f, newAngle = 0f;
	protected float[] lastEvent = null;
	protected Vector3 start = new Vector3();
	String model, manufacturer;
	String TAG = "OrthoRender";
	boolean isResume = false;

	public OrthoRender(String model, String manufacturer) {
		this.manufacturer = manufacturer;
		this.model=model;
	}

	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		 GLES20.glClearColor(1.0f,1.0f,1.0f,1.0f);
		Debug.showLogWithCustomTag(TAG, "called created");
		isResume = true;
		create();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		// isResume becomes true in onSurfaceCreated and nothing here resets it. So once the
		// surface exists, the viewport call and resize are skipped, and only width and height are
		// updated for draw to use.
		if (!isResume) {
			GLES20.glViewport(0,0,width,height);
			Debug.showLogWithCustomTag(TAG, "called changed");
			resize(width, height);
		}

	}

	@Override
	public void onDrawFrame(GL10 gl) {
		draw();
	}

	public abstract void create();

	public abstract void draw();

	public abstract void resize(int width, int height);

	@Override
	public void dispose() {

	}

}
