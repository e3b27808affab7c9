/*
 * Shows the final GL-rendered result with a blur slider and save, share and back buttons. The
 * constructor builds the renderer and hands it to the base class, which attaches it to the surface
 * when the view is created and then calls create(). create() passes the activity's cropped and
 * original bitmaps to the renderer, queues texture creation for the GL thread and wires the
 * controls. Each control change only sets renderer state and requests one frame, because the
 * surface redraws on demand.
 */
package com.quarevex.manager;

import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.photo.blur.background.creator.CropActivity;
import com.photo.blur.background.creator.R;
import com.lannonia.OrthoImageRender;

public class FinalFragment extends OrthoGLFragment implements View.OnClickListener {

	String TAG = "FinalFragment";
	CropActivity activity;
	Fragment fragment;
	SeekBar seekBar;
	int[] btnIds = { R.id.backbtn, R.id.savebtn, R.id.sharebtn };
	public final Handler drawHandler = new Handler();
	OrthoImageRender imageRender;
	/**
	 * Reposts itself through renderContinuously, so once started it requests a frame on every
	 * main-looper pass until its callbacks are removed.
	 */
	public final Runnable drawRunnable = new Runnable() {
		@Override
		public void run() {
			renderContinuously();
		}
	};
	int measuredWidth = 0;
	int measuredHeight = 0;
	String manufacturer = android.os.Build.MANUFACTURER;
	String model = android.os.Build.MODEL;

	/**
	 * Runs before onViewCreated, so the renderer and WHEN_DIRTY mode are stored in time for the
	 * base class to apply them to the surface.
	 */
	public FinalFragment() {
		imageRender = new OrthoImageRender(this, drawHandler, model,
				manufacturer);
		setRenderer(imageRender);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Execute continuously renderer
	 */
	public void renderContinuously() {
		// Removing first keeps at most one pending copy of the runnable on the handler.
		drawHandler.removeCallbacks(drawRunnable);
		drawHandler.postDelayed(drawRunnable, 0);
		requestRender();
	}

	private void displaySize() {
		Point size = new Point();
		WindowManager w = activity.getWindowManager();

		// getSize exists from API 13; older releases fall back to the deprecated Display getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			measuredWidth = size.x;
			measuredHeight = size.y;
		} else {
			Display d = w.getDefaultDisplay();
			measuredWidth = d.getWidth();
			measuredHeight = d.getHeight();
		}
	}

	private int seekBarX() {
		// Scales a 200-pixel offset laid out for a 480-wide screen to the actual width, e.g. a
		// width of 1080 gives 450.
		return (200 * measuredWidth) / 480;
	}

	private int seekBarY() {
		// Moves the bar up by 30% of the screen height, e.g. a height of 1920 gives -576.
		return (-30 * measuredHeight) / 100;
	}

	@Override
	public void create() {
		activity = (CropActivity) getActivity();
		// Show Interstitial ad
		activity.showInterstitial();
		fragment = this;
		displaySize();
		// Set bitmap to renderer
		imageRender.setCroppedBitmap(activity.croppedBmp);
		imageRender.setOriginalBmp(activity.originalBmp);
		// Texture creation needs the GL context, so it is queued for the render thread rather than
		// called here.
		imageRender.runOnDraw(new Runnable() {
			@Override
			public void run() {
				imageRender.createOriginalTexture();
			}
		});
		requestRender();

		// Bind button listener
		for (int id : btnIds) {
			activity.findViewById(id).setOnClickListener(this);
		}
		// get SeekBar from xml
		seekBar = activity.findViewById(R.id.seek_bar);
		seekBar.setMax(100);
		// Starts at 10 out of 100; the listener forwards each progress change as the renderer's
		// blur value.
		seekBar.setProgress(10);
		seekBar.setX(seekBarX());
		seekBar.setY(seekBarY());
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				imageRender.setBlurValue(progress);
				requestRender();
			}
		});
	}

	@Override
	public void dispose() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backbtn:
			// mInterstitialAd is created by the base class only after create() returns, so it is
			// set by the time a click arrives.
			mInterstitialAd.show();
			activity.finish();
			break;

		case R.id.savebtn:
			mInterstitialAd.show();
			// Raising the flag alone draws nothing; the render request is what produces a frame in
			// WHEN_DIRTY mode. The toast appears at once, not after that frame is drawn.
			imageRender.isSave = true;
			requestRender();
			Toast.makeText(activity, getString(R.string.image_save),
					Toast.LENGTH_SHORT).show();
			break;

		case R.id.sharebtn:
			imageRender.isShare = true;
			requestRender();
			break;

		default:
			break;
		}
	}
}
