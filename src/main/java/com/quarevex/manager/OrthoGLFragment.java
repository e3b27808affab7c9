/*
 * Base for fragments that draw through a GLSurfaceView and show ads. Subclasses supply a renderer
 * through setRenderer, and optionally a render mode, before the view exists. onViewCreated then
 * configures the surface, calls the subclass create hook and finally loads the banner and
 * interstitial ads. Lifecycle callbacks forward pause, resume and destroy to both the surface and
 * the abstract hooks.
 */
package com.quarevex.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.custom.utils.GlUtils;
import com.custom.utils.Vector3;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.blur.background.creator.R;
import com.lannonia.MultisampleConfigChooser;
import com.lannonia.OrthoRender;

public abstract class OrthoGLFragment extends Fragment {

	float mDownX, mDownY;
	public GLSurfaceView mGLSurfaceView;
	private final float SCROLL_THRESHOLD = 15;
	Vector3 touch = new Vector3();
	Vector3 initialTouch = new Vector3();
	long timediff, downtime;
	boolean isOnClick = false;
	private OrthoRender renderer;
	private MultisampleConfigChooser mConfigChooser;
	InterstitialAd mInterstitialAd;
	private String TAG = "OrthoGLFragment";

	/**
	 * Returns the host activity, so this is null while the fragment is detached.
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Set renderer to glSurface View
	 * 
	 * @param renderer
	 */
	public void setRenderer(OrthoRender renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initGLSurfaceView();
		create();
		initAd();
	}

	/**
	 * Initialize all parameters of GLSurfaceView
	 */
	private void initGLSurfaceView() {
		mGLSurfaceView = getActivity().findViewById(
				R.id.glsurfaceView);

		final ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so this accepts OpenGL ES
		// 2.0 and later; otherwise the surface gets no renderer.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

		if (supportsEs2) {
			mGLSurfaceView.setEGLContextClientVersion(2);
			mConfigChooser = new MultisampleConfigChooser();
			mGLSurfaceView.setEGLConfigChooser(mConfigChooser);
			mGLSurfaceView.setRenderer(renderer);
			// Reads the mode stored by setRenderMode, so that setter only has an effect when
			// called before onViewCreated.
			mGLSurfaceView.setRenderMode(renderMode);
			// Keeping the context across pauses lets GL resources survive onPause where the device
			// allows it.
			preserveEGLcontext(true);
			renderer.setContext(getActivity());
		}
		// Runs whether or not ES 2 is supported.
		GlUtils.setScreenDimensions(getActivity());
	}

	/**
	 * Preserve opengl context
	 * 
	 * @param value
	 */
	private void preserveEGLcontext(boolean value) {
		mGLSurfaceView.setPreserveEGLContextOnPause(value);
	}

	/**
	 * set OnTouch Listener to GlsSurfaceView
	 * 
	 * @param listener
	 */
	public void setOnGLtouchListener(View.OnTouchListener listener) {
		mGLSurfaceView.setOnTouchListener(listener);
	}

	/**
	 * Request the next drawing of the GlSurfaceView.
	 */
	public void requestRender() {
		mGLSurfaceView.requestRender();
	}

	public abstract void create();

	public abstract void dispose();

	public abstract void pause();

	public abstract void resume();

	@Override
	public void onDestroy() {
		// dispose runs before the framework teardown, while the fragment's state is still intact.
		dispose();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The surface resumes before the subclass hook, and onPause likewise pauses the surface
		// first, so both hooks run after the render thread has changed state.
		mGLSurfaceView.onResume();
		resume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mGLSurfaceView.onPause();
		pause();
		super.onPause();
	}

	/**
	 * Its initializer runs in this class's constructor, before a subclass constructor body, so a
	 * subclass call to setRenderMode there is not overwritten.
	 */
	private int renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;

	public void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	public GLSurfaceView getGlsurfaceView() {
		return this.mGLSurfaceView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.final_fragment, container, false);
	}

	final String device_id = "YOUR_TEST_DEVICE_ID";

	private void requestNewInterstitial() {
		// Each request registers device_id as a test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(device_id).build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void initAd() {
		AdView banner_ad_view = getActivity().findViewById(
				R.id.adView);
		banner_ad_view.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(device_id)
				.build();
		banner_ad_view.loadAd(adRequest);

		// Created only after create() has run, so subclass code inside create cannot use it.
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.interstitial_ad_unit_id));
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}
		});
	}
}
