/*
 * Renders a blurred-background photo in two passes. The first draws the original and cropped
 * textures through the blend-blur shader into an offscreen framebuffer the size of the original
 * bitmap. The second draws that framebuffer's color texture centered on the surface with the
 * normal shader. Callers set both bitmaps, then call createOriginalTexture on the GL thread after
 * create and after the surface size is known; until then draw only clears. Tasks queued with
 * runOnDraw run at the start of the next frame, and isSave or isShare captures the offscreen
 * result once before the framebuffer is ended.
 */
package com.lannonia;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Handler;

import com.custom.utils.FrameBuffer;
import com.custom.utils.Mesh2;
import com.custom.utils.OrthoShaderProgram;
import com.custom.utils.OrthoTexture;
import com.custom.utils.OrthographicCamera;
import com.custom.utils.RawResourceReader;
import com.custom.utils.VertexAttribute;
import com.quarevex.manager.FinalFragment;
import com.photo.blur.background.creator.CropActivity;
import com.photo.blur.background.creator.R;
import com.utility.manager.SaveImage;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public class OrthoImageRender extends OrthoRender {

	String TAG = "OrthoImageRender";
	private OrthoShaderProgram blurShader;
	private OrthoShaderProgram normalShader;

	private Mesh2 mainMesh;
	private FrameBuffer blurFrameBuffer;
	private Mesh2 blurFrameBufferMesh;

	private OrthoTexture originalTexture, croppedTexture;
	OrthographicCamera camera;

	Bitmap originalBmp, croppedBitmap;
	int meshWidth, meshHeight;

	Handler drawHandler;
	public boolean isSave = false, isShare = false;
	float blurValue = 3.2f;

	public OrthoImageRender(FinalFragment ctx, Handler drawHandler,
			String model, String manufacturer) {
		super(model, manufacturer);
		this.ctx = ctx;
		this.drawHandler = drawHandler;
		// Both constructors create the queue because runOnDraw and draw lock on it; it must exist
		// before any thread queues work.
		mRunOnDraw = new LinkedList<Runnable>();
	}

	public OrthoImageRender(FinalFragment ctx, String model, String manufacturer) {
		super(model, manufacturer);
		this.ctx = ctx;
		mRunOnDraw = new LinkedList<Runnable>();

	}

	@Override
	public void create() {
		// Both programs use this same vertex shader source and differ only in the fragment shader
		// loaded from assets.
		String blurVertexShader = RawResourceReader.readTextFileFromAssets(
				ctx.getContext(), "shaders/shader.glsl");
		String blurFragmentShader = RawResourceReader.readTextFileFromAssets(
				ctx.getContext(), "shaders/blend_blur.glsl");

		blurShader = new OrthoShaderProgram(blurVertexShader,
				blurFragmentShader);

		String normalFrameBufferFragmentShader = RawResourceReader
				.readTextFileFromAssets(ctx.getContext(),
						"shaders/normal.glsl");

		normalShader = new OrthoShaderProgram(blurVertexShader,
				normalFrameBufferFragmentShader);

	}

	public void setOriginalBmp(Bitmap originalBmp) {
		this.originalBmp = originalBmp;

	}

	public void setCroppedBitmap(Bitmap croppedBitmap) {
		this.croppedBitmap = croppedBitmap;
	}

	public void createOriginalTexture() {
		if (originalBmp != null) {
			// Uses the width and height stored by onSurfaceChanged, so this must run after it.
			camera = new OrthographicCamera(width, height);

			originalTexture = new OrthoTexture(originalBmp, false);
			croppedTexture = new OrthoTexture(croppedBitmap, false);

			meshWidth = originalTexture.getWidth();
			meshHeight = originalTexture.getHeight();

			// Centers the image on the surface; a 1080x1920 surface and an 800x600 texture give an
			// origin of (140, 660), and integer halving drops odd remainders.
			mainMesh = getMesh(
					(width / 2) - (meshWidth / 2),
					(height / 2) - (meshHeight / 2),
					meshWidth, meshHeight, blurShader);
			// Placed at the origin with the texture's size, so with the camera set to meshWidth by
			// meshHeight it fills the whole framebuffer.
			blurFrameBufferMesh = getMesh(0, 0, meshWidth, meshHeight,
					normalShader);

			createBuffers();
		}
	}

	private void createBuffers() {
		blurFrameBuffer = new FrameBuffer(FrameBuffer.Format.RGBA, meshWidth, meshHeight,
				false);
	}

	/**
	 * Centering the camera on half the viewport makes the view span 0 to width and 0 to height,
	 * matching the pixel positions passed to getMesh.
	 */
	private void updateCamera(OrthographicCamera camera, int width, int height) {
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.position.set(camera.viewportWidth / 2f,
				camera.viewportHeight / 2f, 0);
		camera.update();
	}

	private Mesh2 getMesh(int posX, int posY, int width, int height,
			OrthoShaderProgram shader) {

		Mesh2 mesh = new Mesh2(4, 3, new VertexAttribute[] {
				new VertexAttribute(Mesh2.POSITION, 2,
						"a_position"),
				new VertexAttribute(Mesh2.TEX_COORDS,
						2, "a_texCoords") });

		float v[] = mesh.getPlaneVertices(posX, posY, width, height);
		mesh.setVertices(v);
		mesh.setTexCoords(mesh.getPlaneTexCoords());
		mesh.fetchAttributes(shader);

		return mesh;
	}

	/**
	 * Used only for the second pass; the first pass repeats these steps inline so it can bind two
	 * textures and set blur_value.
	 */
	private void renderMesh(Mesh2 mesh, OrthoTexture texture,
			OrthographicCamera camera, OrthoShaderProgram shader) {

		shader.begin();
		texture.bind();
		shader.enableBlending();

		shader.setUniformMatrix("combined", camera.combined);
		mesh.render(shader, GLES20.GL_TRIANGLE_STRIP);

		shader.disableBlending();
		shader.end();
	}

	public void setBmp(Bitmap croppedBitmap) {

		this.croppedBitmap = croppedBitmap;
	}

	public void setBlurValue(int blurValue) {
		// Linear map: an input of 0 gives 3.0, 50 gives 5.0 and 100 gives 7.0; the default 3.2
		// equals an input of 5. Values outside this range are not clamped.
		this.blurValue = 3f + 4f * blurValue / 100f;
	}

	@Override
	public void draw() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT
				| GLES20.GL_DEPTH_BUFFER_BIT);

		// Draining under the lock keeps runOnDraw from adding while polling, and queued GL calls
		// run with the context current before this frame's passes.
		synchronized (mRunOnDraw) {
			while (!mRunOnDraw.isEmpty()) {
				mRunOnDraw.poll().run();
			}
		}
		/** First pass */

		if (camera != null)
			updateCamera(camera, meshWidth, meshHeight);

		// Only createOriginalTexture sets blurFrameBuffer, so this check also means the camera,
		// textures and meshes below exist.
		if (blurFrameBuffer != null) {

			blurFrameBuffer.begin();
			blurShader.begin();
			// The cropped image is bound to texture unit 1 and the original to the default unit;
			// the uniform names must match the fragment shader.
			croppedTexture.bind(blurShader.fetchUniformLocation("u_texture2"),
					GLES20.GL_TEXTURE1);
			originalTexture.bind(blurShader.fetchUniformLocation("u_texture1"));

			blurShader.enableBlending();
			blurShader.setUniformMatrix("combined", camera.combined);
			blurShader.setUniformf(
					blurShader.fetchUniformLocation("blur_value"), blurValue);

			blurFrameBufferMesh.render(blurShader, GLES20.GL_TRIANGLE_STRIP);

			blurShader.disableBlending();
			blurShader.end();

			// Pixels are read while the framebuffer is still bound, so the saved image is the
			// full-size blurred result, not the scaled on-screen copy. The flag is cleared even
			// after a failure, so one request saves once.
			if (isSave) {
				Bitmap b = GLScreenImage.getBitmap((CropActivity) ctx
						.getActivity(), meshWidth, meshHeight);
				try {
					SaveImage.saveInGalleryImage(ctx.getActivity(), b, ctx
							.getString(R.string.file_name), ctx
							.getString(R.string.app_name),
							"jpg",
							Bitmap.CompressFormat.JPEG,
							100, true);
				} catch (IOException e) {
					e.printStackTrace();
					GLScreenImage.showNotSaved((CropActivity) ctx.getActivity());
				}
				isSave = false;
			}

			// shareBitmap reads the same bound framebuffer and handles its own save failure.
			if (isShare) {
				GLScreenImage.shareBitmap((CropActivity) ctx.getActivity(),
						meshWidth, meshHeight);

				isShare = false;
			}

			// After the framebuffer ends with the surface size, the camera switches back to the
			// surface size so mainMesh lands at its pixel position.
			blurFrameBuffer.end(0, 0, width, height);
			if (camera != null)
				updateCamera(camera, width, height);

			renderMesh(mainMesh, blurFrameBuffer.getColorBufferTexture(),
					camera, normalShader);
		}

	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Tasks waiting for the GL thread; both the adding and the draining lock on this queue.
	 */
	Queue<Runnable> mRunOnDraw;

	public void runOnDraw(final Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.add(runnable);
		}
	}
}
