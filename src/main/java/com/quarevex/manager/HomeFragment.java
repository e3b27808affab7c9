/*
 * Lets the user pick a picture through the system picker, decodes it at a size that fits the crop
 * screen's picture area, and hands it to the crop screen. A click starts the picker.
 * onActivityResult works out the area, then decodeToFit reads the picture twice through decode:
 * once for its bounds only, then with a power-of-two subsample. A final scale makes it fit whole.
 * The bitmap is stored on the FirstPage activity before the crop screen replaces this one, so the
 * crop screen can read it from there.
 */
package com.quarevex.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.image.processor.BitmapUtils;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;
import com.utility.manager.LayoutUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: picks a picture from the system picker and opens the crop screen with it.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to tell the picker's result from others.
     */
    static final int PICK_IMAGE = 1;
    String TAG = "HomeFragment";
    FirstPage activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment assumes FirstPage hosts it; any other host makes this cast throw.
        activity = (FirstPage) getActivity();
        view.findViewById(R.id.pickbtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The result comes back to this fragment's onActivityResult with PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or no data leaves the home screen as it is.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The crop screen shows the picture between its two button bars, where this screen is.
        int maxWidth = LayoutUtils.getWindowWidth();
        // For example, an 1800-pixel-high view with 150-pixel bars leaves 1500 pixels.
        int maxHeight = getView().getHeight() - 2 * getResources().getDimensionPixelSize(R.dimen.bar_height);
        Bitmap bitmap = null;
        try {
            bitmap = decodeToFit(data, maxWidth, maxHeight);
        } catch (IOException e) {
            // A failure to open or read the picture is only logged and ends with bitmap still
            // null.
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        // Set before the switch, so the bitmap is in place when the crop screen is created.
        activity.originalBmp = bitmap;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Animations apply only to operations added after them, so this comes before changeScreen
        // adds the replace.
        transaction.setCustomAnimations(R.anim.animation_enter, R.anim.animation_leave);
        activity.changeScreen(new CropFragment(), transaction, "cropFrag");
    }

    /**
     * Subsamples while decoding, then scales the picture down to fit maxWidth x maxHeight whole.
     */
    private Bitmap decodeToFit(Intent data, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(data, options);
        // The subsample keeps both sides at least the maximum; the exact fit is left to the scale
        // below.
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = decode(data, options);
        if (bitmap == null) {
            return null;
        }
        // For example, a 4000x3000 picture with a 1080x1500 area gets sample size 2 and decodes to
        // about 2000x1500. The scale is min(1, 0.54, 1.0) = 0.54, giving 1080x810. Because of the
        // 1 in min, a picture smaller than the area is never enlarged.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight()));
        if (scale == 1f) {
            return bitmap;
        }
        // max(1, …) keeps a very thin side from rounding to 0, which createScaledBitmap rejects;
        // true asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private Bitmap decode(Intent data, BitmapFactory.Options options) throws IOException {
        // Each call opens a fresh stream, so the second pass reads from the start after the bounds
        // pass has used its stream.
        InputStream in = activity.getContentResolver().openInputStream(data.getData());
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closes the stream even when decoding throws.
            in.close();
        }
    }
}
