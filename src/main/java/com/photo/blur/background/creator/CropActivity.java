/*
 * Opens the blur screen. It decodes the original picture and its crop from two fixed file names in
 * the temporary folder and keeps them in public fields for FinalFragment. It also starts loading
 * an interstitial ad, which showInterstitial later displays.
 */
package com.photo.blur.background.creator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quarevex.manager.FinalFragment;
import com.utility.manager.SaveImage;

/**
 * Blur screen. Reads back the picture and the crop that the crop screen's Done wrote to the
 * temporary folder and shows them in FinalFragment.
 */
public class CropActivity extends FragmentActivity {

    public Bitmap originalBmp;
    public Bitmap croppedBmp;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);

        // Loading starts at creation; showInterstitial only shows what this request has loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        String dir = getString(R.string.temp_folder);
        // decodeFile returns null when the file is missing or cannot be decoded, so either field
        // may be null.
        originalBmp = BitmapFactory.decodeFile(SaveImage.temporaryFile(this, "origin", dir, "bin").getPath());
        croppedBmp = BitmapFactory.decodeFile(SaveImage.temporaryFile(this, "crop", dir, "bin").getPath());

        // On re-creation the fragment manager restores the existing FinalFragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.crop_activity_container, new FinalFragment()).commit();
        }
    }

    /**
     * Relies on mInterstitialAd, which onCreate sets.
     */
    public void showInterstitial() {
        mInterstitialAd.show();
    }
}
