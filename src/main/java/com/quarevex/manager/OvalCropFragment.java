/*
 * Presents the original bitmap in an oval crop view and later copies the cropped drawing back to
 * the activity. On view creation it shows an interstitial, sizes the crop view to the bitmap, sets
 * the image and chooses a blur size from the screen density.
 */
package com.quarevex.manager;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.telsaria.crop.OvalCropView;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;

public class OvalCropFragment extends Fragment {
	OvalCropView faceView;
	FirstPage activity;
	String TAG = "OvalCropFragment";
	Fragment fragment;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (FirstPage) getActivity();
		//Show Interstitial ad in Activity
		activity.showInterstitial();
		fragment = this;
		faceView = activity.findViewById(R.id.face_detect);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceView.getLayoutParams();
		//Set height and width of OvalCropView
		params.height = activity.originalBmp.getHeight();
		params.width = activity.originalBmp.getWidth();
		faceView.setImageBitmap(activity.originalBmp);

		//Set blur Size according to dpi of device
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		// Low and medium density keep the view's default; xxhigh uses 1.9 and every other density,
		// listed or not, uses 1.8.
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
		case DisplayMetrics.DENSITY_LOW:
			break;
		case DisplayMetrics.DENSITY_HIGH:
			faceView.setBlurSize(1.8f);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			faceView.setBlurSize(1.8f);
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			faceView.setBlurSize(1.9f);
			break;
		case DisplayMetrics.DENSITY_560:
			faceView.setBlurSize(1.8f);
			break;
		default:
			faceView.setBlurSize(1.8f);
			break;
		}
	}

	public void getCroppedImage() {
		// Overwrites croppedBmp on the activity with the crop view's current drawn result.
		activity.croppedBmp = faceView.getCropDrawImage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.oval_crop_fragment, container, false);
	}
}
