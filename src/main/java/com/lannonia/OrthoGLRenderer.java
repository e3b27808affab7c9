/*
 * Maps the GLSurfaceView.Renderer callbacks onto three abstract hooks. Surface creation calls
 * create, a size change calls resize with the new dimensions, and each frame calls draw. The
 * context field is only a holder set through setContext; these callbacks never read it.
 */
package com.lannonia;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.utility.manager.Debug;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

abstract public class OrthoGLRenderer  implements GLSurfaceView.Renderer {

	String TAG = "GLRender";
	Context context;
	@Override
	public void onDrawFrame(GL10 gl) {
		draw();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		resize(width,height);
		Debug.showLogWithCustomTag(TAG, "called changed");
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		create();
		Debug.showLogWithCustomTag(TAG, "called created");
	}
	
	public abstract void create();

	public abstract void draw();

	public abstract void resize(int width, int height);
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
