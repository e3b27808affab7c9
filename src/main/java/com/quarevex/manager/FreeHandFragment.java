/*
 * Lets the user trace a freehand region over the original bitmap held by the activity. When the
 * view is created, the container and the tracing view are sized to the bitmap's pixel dimensions,
 * the bitmap is handed to the tracing view, and a blur radius is picked from the screen density.
 * The activity then calls getCroppedImage to store the traced result in its croppedBmp field.
 */
package com.quarevex.manager;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.image.processor.FreeHandDoneListener;
import com.image.processor.SomeView;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;

public class FreeHandFragment extends Fragment implements FreeHandDoneListener {

	String TAG = "FreeHandFragment";
	FirstPage activity;
	Fragment fragment;
	SomeView someView;
	RelativeLayout freeHandLayout;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (FirstPage) getActivity();
		fragment = this;

		// Set width, height according to original bitmap.
		freeHandLayout = activity
				.findViewById(R.id.free_hand_layout);
		// The container and, below, the tracing view both take the bitmap's width and height in
		// pixels, not dp.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) freeHandLayout.getLayoutParams();
		params.width = activity.originalBmp.getWidth();
		params.height = activity.originalBmp.getHeight();
		freeHandLayout.setLayoutParams(params);

		// find SomeView from xml view
		someView = activity.findViewById(R.id.some_view);
		// Set bitmap object to someView
		someView.setBitmap(activity.originalBmp);
		someView.setFreeHandDoneListener(this);

		// set width, height to someView
		RelativeLayout.LayoutParams someViewparams = (RelativeLayout.LayoutParams) someView
				.getLayoutParams();
		someViewparams.width = activity.originalBmp.getWidth();
		someViewparams.height = activity.originalBmp.getHeight();
		someView.setLayoutParams(someViewparams);

		// Set blur value according to dpi of device
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		// Low and medium density keep the view's own default radius; high and any unlisted density
		// use 10, while xhigh and xxhigh use 20.
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
		case DisplayMetrics.DENSITY_LOW:
			break;
		case DisplayMetrics.DENSITY_HIGH:
			someView.setBlurRadius(10);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			someView.setBlurRadius(20);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			someView.setBlurRadius(20);
			break;
		default:
			someView.setBlurRadius(10);
			break;
		}
	}

	public void scaleAnimationHide(View view, int duration) {
		// Shrinks from full size to nothing around the view's center; visibility becomes GONE as
		// soon as the animation starts.
		ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		view.startAnimation(anim);
		view.setVisibility(View.GONE);
	}

	public void scaleAnimationVisible(View view, int duration) {
		// Grows from 10% to full size around the center, with the view made visible as the
		// animation starts.
		ScaleAnimation anim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		view.startAnimation(anim);
		view.setVisibility(View.VISIBLE);
	}

	public void getCroppedImage() {
		// Overwrites the activity's croppedBmp with the tracing view's result for the original
		// bitmap.
		activity.croppedBmp = someView.getCropImage(true, activity.originalBmp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.free_hand_fragment, container, false);
	}

	/**
	 * Left empty, so finishing a trace changes nothing here until getCroppedImage is called.
	 */
	@Override
	public void cropDone() {
	}
}
