package com.photo.blur.background.creator;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quarevex.manager.CropFragment;
import com.quarevex.manager.HomeFragment;

/**
 * Launcher screen. Holds the picked picture and its crop for the crop fragments, and swaps the
 * home and crop screens in main_container.
 */
public class FirstPage extends FragmentActivity {

    public Bitmap originalBmp;
    public Bitmap croppedBmp;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_page);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        if (savedInstanceState == null) {
            changeScreen(new HomeFragment(), getSupportFragmentManager().beginTransaction(), "mainFrag");
        }
    }

    public void showInterstitial() {
        mInterstitialAd.show();
    }

    public void changeScreen(Fragment fragment, FragmentTransaction transaction, String tag) {
        transaction.replace(R.id.main_container, fragment, tag).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // On the crop screen back first leaves the crop mode, then returns to the home screen.
        if (fragment instanceof CropFragment) {
            ((CropFragment) fragment).onBack();
        } else {
            super.onBackPressed();
        }
    }
}
