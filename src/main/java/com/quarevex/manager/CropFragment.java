/*
 * Runs the crop screen inside a FirstPage activity. Three mode buttons swap a child fragment in
 * crop_container between a plain view and rectangle, oval and free-hand croppers, and
 * availableFragment remembers which one is current. Back and reset return to the plain view, and
 * back from the plain view hands the activity a HomeFragment. Done starts ImageSaveTask, which has
 * the current mode fill the activity's cropped bitmap, writes that bitmap and the original to a
 * temp folder and then opens CropActivity. onViewCreated must run before any click, since it sets
 * activity and registers every listener.
 */
package com.quarevex.manager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.photo.blur.background.creator.CropActivity;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;
import com.utility.manager.LayoutUtils;
import com.utility.manager.SaveImage;

import java.io.IOException;

public class CropFragment extends Fragment implements View.OnClickListener {

    String TAG = "CropFragment";
    /**
     * Host activity, cast in onViewCreated; all view lookups and both bitmaps go through it, and a
     * host of any other type makes that cast throw ClassCastException.
     */
    FirstPage activity;
    Fragment fragment;
    /**
     * Non-null from the Done tap that starts a save until that save's onPostExecute clears it.
     */
    ImageSaveTask imageSaveTask;
    /**
     * Order matters: index 0 is rectangle, 1 is oval and 2 is free-hand, and the pressed images
     * are set by these indexes.
     */
    int[] btnIds = {R.id.rect_crop_btn, R.id.oval_crop_btn, R.id.free_hand_crop_btn};
    /**
     * The child fragment last passed to changeCropFragment; it picks the transition animations and
     * decides which cropper produces the bitmap on Done.
     */
    Fragment availableFragment;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (FirstPage) getActivity();
        fragment = this;

        // Button spacing comes from the unpressed square image: the width left after three buttons
        // is split into four equal gaps. With a 1080 px window and a 300 px image, margin = (1080
        // - 900) / 4 = 45.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.btn_square_crop_unpressed);
        Bitmap bitmap = drawable.getBitmap();
        int wid = bitmap.getWidth();
        int margin = (LayoutUtils.getWindowWidth() - (wid * 3)) / 4;

        // One LayoutParams object, taken from the rectangle button, is set on all three buttons,
        // so each gets the same left margin and zero top, right and bottom margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.findViewById(R.id.rect_crop_btn).getLayoutParams();
        params.setMargins(margin, 0, 0, 0);

        for (int btnId : btnIds) {
            activity.findViewById(btnId).setLayoutParams(params);
        }
        for (int btnId : btnIds) {
            activity.findViewById(btnId).setOnClickListener(this);
        }

        activity.findViewById(R.id.donebtn).setOnClickListener(this);
        activity.findViewById(R.id.resetbtn).setOnClickListener(this);
        activity.findViewById(R.id.backbtn).setOnClickListener(this);
        // The screen opens in the plain NormalFragment, with no animation set.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = new NormalFragment();
        changeCropFragment(fragment, transaction, "normalFragment");

    }


    /**
     * Records the fragment before commit, so availableFragment names the new mode at once even
     * though commit only schedules the replacement.
     */
    public void changeCropFragment(Fragment fragment, FragmentTransaction transaction, String tag) {
        availableFragment = fragment;
        transaction.replace(R.id.crop_container, fragment, tag).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.crop_fragment, container, false);
    }


    @Override
    public void onClick(View v) {
        Fragment frag = null;
        FragmentTransaction transaction = null;
        switch (v.getId()) {

            // From the plain view the rectangle cropper enters with the enter/exit animations;
            // from oval or free-hand it uses animation_enter/animation_leave. If rectangle is
            // already shown nothing is committed, but the buttons are still redrawn.
            case R.id.rect_crop_btn:
                frag = new RectCropFragment();
                transaction = activity.getSupportFragmentManager().beginTransaction();
                if (availableFragment instanceof NormalFragment) {
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    // Every mode is added under the tag rectCropFragment, so the current mode is
                    // known only through availableFragment, not by tag.
                    changeCropFragment(frag, transaction, "rectCropFragment");
                } else if (!(availableFragment instanceof NormalFragment) && !(availableFragment instanceof RectCropFragment)) {
                    transaction.setCustomAnimations(R.anim.animation_enter, R.anim.animation_leave);
                    changeCropFragment(frag, transaction, "rectCropFragment");
                }

                resetButtons();
                activity.findViewById(btnIds[0]).setBackgroundResource(R.drawable.btn_square_crop_pressed);
                break;
            case R.id.backbtn:
                onBack();
                break;
            // From the plain view or rectangle the oval cropper uses enter/exit; from free-hand it
            // uses animation_enter/animation_leave; if oval is already shown nothing is committed.
            case R.id.oval_crop_btn:
                frag = new OvalCropFragment();
                transaction = activity.getSupportFragmentManager().beginTransaction();
                if (availableFragment instanceof NormalFragment || availableFragment instanceof RectCropFragment) {
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    changeCropFragment(frag, transaction, "rectCropFragment");
                } else if (!(availableFragment instanceof NormalFragment) && !(availableFragment instanceof OvalCropFragment)) {

                    transaction.setCustomAnimations(R.anim.animation_enter, R.anim.animation_leave);
                    changeCropFragment(frag, transaction, "rectCropFragment");

                }

                resetButtons();
                activity.findViewById(btnIds[1]).setBackgroundResource(R.drawable.btn_circle_crop_pressed);
                break;
            // Both branches use the same enter/exit animations, so switching to free-hand from any
            // other mode looks the same; if free-hand is already shown nothing is committed.
            case R.id.free_hand_crop_btn:
                frag = new FreeHandFragment();
                transaction = activity.getSupportFragmentManager().beginTransaction();
                if (availableFragment instanceof NormalFragment || availableFragment instanceof RectCropFragment) {
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    changeCropFragment(frag, transaction, "rectCropFragment");
                } else if (!(availableFragment instanceof FreeHandFragment)) {
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    changeCropFragment(frag, transaction, "rectCropFragment");
                }

                resetButtons();


                activity.findViewById(btnIds[2]).setBackgroundResource(R.drawable.btn_pen_crop_pressed);
                break;
            case R.id.donebtn:
                // A tap while a save runs only shows a message. Because imageSaveTask stays set
                // until onPostExecute, a second task is not started while one is outstanding.
                if (imageSaveTask != null && imageSaveTask.getStatus() == AsyncTask.Status.RUNNING) {
                    Toast.makeText(activity, "Image creation on progress", Toast.LENGTH_SHORT).show();
                }

                if (imageSaveTask == null) {
                    imageSaveTask = new ImageSaveTask();
                    imageSaveTask.execute();
                }

                break;
            case R.id.resetbtn:
                Log.i("Text", "resetCalled");
                // Reset does nothing in the plain view; otherwise it returns there and clears all
                // pressed button images.
                if (!(availableFragment instanceof NormalFragment)) {
                    frag = new NormalFragment();
                    transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.animation_enter, R.anim.animation_leave);
                    changeCropFragment(frag, transaction, "rectCropFragment");
                    resetButtons();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sets every mode button and the reset button to its unpressed image; the mode cases then mark
     * the chosen button as pressed.
     */
    private void resetButtons() {
        activity.findViewById(btnIds[0]).setBackgroundResource(R.drawable.btn_square_crop_unpressed);
        activity.findViewById(btnIds[1]).setBackgroundResource(R.drawable.btn_circle_crop_unpressed);
        activity.findViewById(btnIds[2]).setBackgroundResource(R.drawable.btn_pen_crop_unpressed);
        activity.findViewById(R.id.resetbtn).setBackgroundResource(R.drawable.btn_reset_unpressed);
    }

    /**
     * Two levels of back: from a crop mode it returns to the plain view, and from the plain view
     * it asks the activity to show HomeFragment under the tag mainFrag.
     */
    public void onBack() {
        FragmentTransaction transaction;
        if (!(availableFragment instanceof NormalFragment)) {
            Fragment fragment = new NormalFragment();
            transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.animation_enter, R.anim.animation_leave);
            changeCropFragment(fragment, transaction, "rectCropFragment");
            resetButtons();
        } else {
            Fragment homeFragment = new HomeFragment();

            transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.animation_enter, R.anim.animation_leave);
            activity.changeScreen(homeFragment, transaction, "mainFrag");

        }
    }

    /**
     * Writes the original and cropped bitmaps to the temp folder, then opens CropActivity if both
     * were written. The progress dialog cannot be cancelled, so it blocks input until the save
     * finishes.
     */
    class ImageSaveTask extends AsyncTask<Void, Void, Void> {

        /**
         * Built in the constructor, which runs on the UI thread from onClick; shown in
         * onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;
        // Set when a temporary image cannot be written; CropActivity then does not open.
        IOException saveError;

        public ImageSaveTask() {
            // The themed wrapper gives the dialog the device default dialog style with a minimum
            // width.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Dialog_MinWidth));
            progressDialog.setMessage(getString(R.string.sticker_progress_text));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog before doInBackground begins.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progressDialog.show();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {

            // In the plain view croppedBmp becomes a new ARGB_8888 bitmap the size of the
            // original, with nothing drawn on it. In a crop mode getCroppedImage is called and its
            // return value is ignored, so the crop file holds whatever croppedBmp contains after
            // that call.
            if (availableFragment instanceof NormalFragment) {
                activity.croppedBmp = Bitmap.createBitmap(activity.originalBmp.getWidth(), activity.originalBmp.getHeight(), Bitmap.Config.ARGB_8888);
            } else if (availableFragment instanceof RectCropFragment) {
                ((RectCropFragment) availableFragment).getCroppedImage();
            } else if (availableFragment instanceof OvalCropFragment) {
                ((OvalCropFragment) availableFragment).getCroppedImage();
            } else if (availableFragment instanceof FreeHandFragment) {
                ((FreeHandFragment) availableFragment).getCroppedImage();
            }

            // Both files go to the folder named by the temp_folder string resource.
            String dir = getString(R.string.temp_folder);

            try {
                // PNG is lossless, so the quality value 100 has no effect. On a save error the
                // user is told, and CropActivity does not open.
                SaveImage.saveTemporaryImage(activity, activity.originalBmp, "origin", dir, "bin", Bitmap.CompressFormat.PNG, 100, false);
                // Runs only if the original was saved, since an IOException from the first call
                // jumps straight to the catch.
                SaveImage.saveTemporaryImage(activity, activity.croppedBmp, "crop", dir, "bin", Bitmap.CompressFormat.PNG, 100, false);
            } catch (IOException e) {
                e.printStackTrace();
                // Kept so onPostExecute, on the UI thread, can choose between opening CropActivity
                // and showing the failure message.
                saveError = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (saveError == null) {
                        Intent intent = new Intent(activity, CropActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Image creation failed", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                    // Cleared on success and on failure, after the dialog is dismissed, so the
                    // next Done tap can start a new save.
                    imageSaveTask = null;
                }
            });

        }

    }


}
