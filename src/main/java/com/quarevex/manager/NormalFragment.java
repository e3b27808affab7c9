/*
 * Shows the activity's original bitmap unchanged in an image view, with no cropping or blur
 * controls.
 */
package com.quarevex.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;

public class NormalFragment extends Fragment {
	String TAG = "NormalFragment";
	FirstPage activity;
	Fragment fragment;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = (FirstPage) getActivity();
		fragment = this;
		ImageView imageView = activity.findViewById(R.id.image_view);
		// Reads originalBmp from the activity each time the view is created, so the activity must
		// have loaded it before this fragment is shown.
		imageView.setImageBitmap(activity.originalBmp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.first_fragment, container, false);
	}
}
