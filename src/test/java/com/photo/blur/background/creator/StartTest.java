/*
 * Drives the home screen's pick flow from launch. A picked picture reaches the crop screen, and a
 * cancelled pick leaves the home screen up with no bitmap. A picture taller than the crop area is
 * scaled to the area's height.
 */
package com.photo.blur.background.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.quarevex.manager.CropFragment;
import com.quarevex.manager.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Whichever fragment main_container holds, home or crop.
     */
    static Fragment screen(FirstPage activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void launcherPickShowsPictureOnCropScreen() throws Exception {
        FirstPage activity = AppDriver.launch();
        assertTrue(screen(activity) instanceof HomeFragment);

        Bitmap picture = AppDriver.picture(200, 150);
        AppDriver.pick(activity, AppDriver.save(picture, dir.newFile("p.png")));

        assertTrue(screen(activity) instanceof CropFragment);
        ImageView shown = activity.findViewById(R.id.image_view);
        // sameAs compares dimensions, config and pixels, so the shown bitmap is the 200x150
        // picture unchanged.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(picture));
    }

    @Test
    public void cancelledPickStaysHome() throws Exception {
        FirstPage activity = AppDriver.launch();
        AppDriver.click(activity, R.id.pickbtn);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(screen(activity) instanceof HomeFragment);
        // No bitmap is loaded when the picker is cancelled.
        assertEquals(null, activity.originalBmp);
    }

    @Test
    public void largePictureIsScaledToFitCropArea() throws Exception {
        FirstPage activity = AppDriver.launch();
        // The test takes the crop area as the main container's height less two bar heights, read
        // before the pick.
        int areaHeight = screen(activity).getView().getHeight()
                - 2 * activity.getResources().getDimensionPixelSize(R.dimen.bar_height);
        AppDriver.pick(activity, AppDriver.save(AppDriver.picture(300, 1200), dir.newFile("tall.png")));

        Bitmap bmp = activity.originalBmp;
        assertNotNull(bmp);
        assertEquals(areaHeight, bmp.getHeight());
        // The width follows the height's scale within one pixel; for an area 600 high, 300 * 600 /
        // 1200 = 150.
        assertEquals(300f * areaHeight / 1200, bmp.getWidth(), 1);
    }
}
