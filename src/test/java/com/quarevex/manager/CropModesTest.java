/*
 * Walks the crop screen's mode buttons. Each button swaps in its crop view and shows its pressed
 * background, and choosing another mode unpresses the previous button. Reset and the Back button
 * return to NormalFragment with the button unpressed. The back key then leaves NormalFragment for
 * the home screen.
 */
package com.quarevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.image.processor.SomeView;
import com.photo.blur.background.creator.AppDriver;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;
import com.rect.crop.CropImageView;
import com.telsaria.crop.OvalCropView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CropModesTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The drawable resource the view's background was created from, as Robolectric records it.
     */
    static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * The fragment in crop_container shows the current mode.
     */
    static Fragment mode(FirstPage activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.crop_container);
    }

    @Test
    public void modeButtonsSwapCropViewsResetAndBackLeaveThem() throws Exception {
        FirstPage activity = AppDriver.cropScreen(AppDriver.picture(200, 150), dir.getRoot());
        // Right after the pick, no mode is chosen.
        assertTrue(mode(activity) instanceof NormalFragment);

        AppDriver.click(activity, R.id.rect_crop_btn);
        assertTrue(activity.findViewById(R.id.CropImageView) instanceof CropImageView);
        assertEquals(R.drawable.btn_square_crop_pressed, background(activity, R.id.rect_crop_btn));

        AppDriver.click(activity, R.id.oval_crop_btn);
        assertTrue(activity.findViewById(R.id.face_detect) instanceof OvalCropView);
        assertEquals(R.drawable.btn_circle_crop_pressed, background(activity, R.id.oval_crop_btn));
        // Choosing oval unpresses the rectangle button.
        assertEquals(R.drawable.btn_square_crop_unpressed, background(activity, R.id.rect_crop_btn));

        AppDriver.click(activity, R.id.free_hand_crop_btn);
        assertTrue(activity.findViewById(R.id.some_view) instanceof SomeView);
        assertEquals(R.drawable.btn_pen_crop_pressed, background(activity, R.id.free_hand_crop_btn));

        // Reset drops the free-hand view for NormalFragment and unpresses its button.
        AppDriver.click(activity, R.id.resetbtn);
        assertTrue(mode(activity) instanceof NormalFragment);
        assertEquals(R.drawable.btn_pen_crop_unpressed, background(activity, R.id.free_hand_crop_btn));

        AppDriver.click(activity, R.id.oval_crop_btn);
        // The Back button does the same from oval mode.
        AppDriver.click(activity, R.id.backbtn);
        assertTrue(mode(activity) instanceof NormalFragment);
        assertEquals(R.drawable.btn_circle_crop_unpressed, background(activity, R.id.oval_crop_btn));

        // The back key goes the same way: from NormalFragment to the home screen.
        activity.onBackPressed();
        // Lets the main looper run what the back key queued before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
                instanceof HomeFragment);
        // The home screen's pick button is present again.
        assertNotNull(activity.findViewById(R.id.pickbtn));
    }
}
