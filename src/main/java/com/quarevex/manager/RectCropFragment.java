/*
 * Hosts a rectangular crop view over the activity's original bitmap, with a free aspect ratio
 * starting at 10:10, no guidelines and no text. getCroppedImage stores the unfeathered crop in the
 * activity. A private helper fades the four edges of a bitmap to transparent by multiplying its
 * alpha with one gradient per edge.
 */
package com.quarevex.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;
import com.rect.crop.CropImageView;

public class RectCropFragment extends Fragment {
	FirstPage activity;
	CropImageView cropImageView;
	Fragment fragment;
	String TAG = "RectCropFragment";
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	/**
	 * Equal X and Y defaults give a 1:1 starting ratio.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
	boolean isFixed = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (FirstPage) getActivity();
		// Show Interstitial ad on Activity
		activity.showInterstitial();
		fragment = this;
		cropImageView = activity
				.findViewById(R.id.CropImageView);
		cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
		cropImageView.setFixedAspectRatio(false);
		cropImageView.setFixedNow(false);
		cropImageView.setGuidelines(0);
		cropImageView.setDrawText(false);
		// The bitmap is posted with zero delay, so it is set on a later main-looper pass after the
		// setup above has finished.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				cropImageView.setImageBitmap(activity.originalBmp);
			}
		}, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
		outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
	}

	public void getCroppedImage() {
		activity.croppedBmp = cropImageView.getCroppedImageWithoutFeather();
	}

	private Bitmap getFeatheredBitmap(Bitmap image) {
		// A mutable ARGB_8888 copy is needed both to draw into it with a Canvas and to have an
		// alpha channel to fade.
		Bitmap currentItemBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(currentItemBitmap);

		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));

		// Sides 1 to 4 are left, top, right and bottom; each pass multiplies the bitmap's alpha by
		// one edge gradient, so corners are faded by two passes.
		for (int i = 1; i < 5; i++) {
			setFramePaint(paint, i, currentItemBitmap.getWidth(),
					currentItemBitmap.getHeight());
			canvas.drawPaint(paint);
		}
		return currentItemBitmap;
	}

	private void setFramePaint(Paint paint, int side, float width, float height) {
		paint.setShader(null);
		// DST_IN keeps the bitmap's colors and scales their alpha by the shader's alpha, replacing
		// the SRC_IN mode set by the caller.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Feather size is a tenth of the height on every side
		float factorOfSideHeight = height * 0.1f;
		float x0 = 0, y0 = 0, x1 = 0, y1 = 0;
		int color0 = Color.TRANSPARENT;
		int color1 = Color.BLACK;
		switch (side) {
		case 1:
			x1 = width * 0.0f;
			y1 = height * 0.5f;
			x0 = factorOfSideHeight;
			y0 = y1;
			break;
		case 2:
			x1 = width * 0.5f;
			y1 = height * 0.0f;
			x0 = x1;
			y0 = factorOfSideHeight;
			break;
		case 3:
			x1 = width * 1.0f;
			y1 = height * 0.5f;
			// Right edge: transparent at x = width and opaque at width minus the feather size,
			// which is still based on the height.
			x0 = width - factorOfSideHeight;
			y0 = y1;
			break;
		case 4:
			x1 = width * 0.5f;
			y1 = height * 1.0f;
			x0 = x1;
			y0 = height - factorOfSideHeight;
			break;
		default:
			color1 = Color.TRANSPARENT;
			break;
		}
		// The gradient runs from transparent at the edge to opaque black at the feather line, and
		// CLAMP keeps everything past that line opaque, so the interior keeps its alpha. For side
		// 1 with a height of 500, it runs from x 0 to x 50 along y 250. Any side outside 1 to 4
		// gives a fully transparent shader, which would clear the bitmap.
		paint.setShader(new LinearGradient(x1, y1, x0, y0, color0, color1,
				Shader.TileMode.CLAMP));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rect_crop_fragment, container, false);
	}
}
