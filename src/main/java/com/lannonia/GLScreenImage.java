package com.lannonia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.photo.blur.background.creator.CropActivity;
import com.photo.blur.background.creator.R;
import com.utility.manager.SaveImage;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GLScreenImage {
	/**
	 * Reads the currently bound GL framebuffer from its lower-left corner, so this must run on the
	 * GL thread while the target to capture is bound.
	 */
	public static Bitmap getBitmap(CropActivity ctx, int width, int height) {
		int screenshotSize = width * height;

		ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 16);
		bb.order(ByteOrder.nativeOrder());

		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, bb);
		int[] pixelsBuffer = new int[screenshotSize];
		bb.asIntBuffer().get(pixelsBuffer);

		// Swap red and blue channels (RGBA from GL to ARGB for Bitmap)
		for (int i = 0; i < screenshotSize; ++i) {
			// On a little-endian device, GL_RGBA bytes R=11 G=22 B=33 A=44 (hex) come out as the
			// int 0x44332211. Swapping the low and third bytes gives the ARGB 0x44112233.
			pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00))
					| ((pixelsBuffer[i] & 0x000000ff) << 16)
					| ((pixelsBuffer[i] & 0x00ff0000) >> 16);
		}
		// A negative stride starts at the last row and walks upward. With width 4 and height 3,
		// reading begins at offset 8.
		Bitmap b = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// GL rows are bottom-up, so write them flipped
		b.setPixels(pixelsBuffer, screenshotSize - width, -width, 0, 0, width,
				height);

		return b;
	}

	/**
	 * Same capture as getBitmap, then saves it as a temporary JPEG at quality 100 and shares
	 * SaveImage.imagePath. If saving throws, nothing is shared and a toast says so.
	 */
	public static void shareBitmap(CropActivity ctx, int width, int height) {
		int screenshotSize = width * height;

		ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 16);
		bb.order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, bb);
		int[] pixelsBuffer = new int[screenshotSize];
		bb.asIntBuffer().get(pixelsBuffer);
	
		for (int i = 0; i < screenshotSize; ++i) {
			pixelsBuffer[i] = ((pixelsBuffer[i] & 0xff00ff00))
					| ((pixelsBuffer[i] & 0x000000ff) << 16)
					| ((pixelsBuffer[i] & 0x00ff0000) >> 16);
		}
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.setPixels(pixelsBuffer, screenshotSize - width, -width, 0, 0, width,
				height);

		if (b != null) {
			try {
				SaveImage.saveTemporaryImage(ctx, b,
						ctx.getString(R.string.file_name),
						"temp", "jpg",
						Bitmap.CompressFormat.JPEG,
						100, true);
				SaveImage.shareImage(ctx, SaveImage.imagePath, ctx
						.getString(R.string.mail_subject)
						+ "'"
						+ ctx.getString(R.string.app_name) + "'");
			} catch (IOException e) {
				e.printStackTrace();
				showNotSaved(ctx);
			}
		}
	}

	/**
	 * Called on the GL thread when a save fails; the toast is shown on the UI thread.
	 */
	static void showNotSaved(final CropActivity ctx) {
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, R.string.image_not_saved, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns defaultVal when the key has never been stored.
	 */
	public static int getFormat(Context context, String key, int defaultVal) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);

		return pref.getInt(key, defaultVal);
	}
}
