/*
 * Checks the free-hand crop view through drawn outlines: once inside the running app through Done,
 * and once on a bare view, where no outline and a second outline are tried.
 */
package com.image.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.photo.blur.background.creator.AppDriver;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SomeViewTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Corners of a rectangle as x, y pairs: top-left, top-right, bottom-right, bottom-left. For
     * example, loop(40, 30, 160, 120) gives {40,30, 160,30, 160,120, 40,120}, and a drag through
     * them ends at the last corner without returning to the first.
     */
    static float[] loop(float left, float top, float right, float bottom) {
        return new float[]{left, top, right, top, right, bottom, left, bottom};
    }

    @Test
    public void drawnLoopCropsThroughDone() throws Exception {
        Bitmap picture = AppDriver.picture(200, 150);
        FirstPage activity = AppDriver.cropScreen(picture, dir.getRoot());
        AppDriver.click(activity, R.id.free_hand_crop_btn);
        AppDriver.drag(activity.findViewById(R.id.some_view), loop(40, 30, 160, 120));
        AppDriver.done(activity);

        // The crop keeps the 200x150 picture size. (100, 75) lies inside the 40..160 by 30..120
        // loop and keeps its pixel. (20, 75) lies left of the loop and is fully transparent. (40,
        // 75) sits on the left edge, so its alpha must be partial.
        Bitmap crop = activity.croppedBmp;
        assertEquals(200, crop.getWidth());
        assertEquals(150, crop.getHeight());
        assertEquals(picture.getPixel(100, 75), crop.getPixel(100, 75));
        assertEquals(0, Color.alpha(crop.getPixel(20, 75)));
        int edge = Color.alpha(crop.getPixel(40, 75));
        assertTrue("edge alpha " + edge, edge > 0 && edge < 255);
    }

    @Test
    public void noOutlineIsTransparentAndANewOutlineReplacesTheLast() {
        Bitmap picture = AppDriver.picture(100, 100);
        SomeView view = new SomeView(RuntimeEnvironment.getApplication(), null);
        view.setBitmap(picture);
        int[] done = {0};
        view.setFreeHandDoneListener(() -> done[0]++);

        // With no outline drawn yet, the crop equals a fresh, fully transparent ARGB_8888 bitmap
        // of the picture's size.
        Bitmap empty = view.getCropImage(true, picture);
        assertTrue(empty.sameAs(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        AppDriver.drag(view, loop(10, 10, 40, 40));
        // Two drags fire the listener twice, and only the second loop counts: a point inside the
        // first loop comes out as 0, while a point inside the second keeps its pixel.
        AppDriver.drag(view, loop(60, 60, 90, 90));
        assertEquals(2, done[0]);
        Bitmap crop = view.getCropImage(false, picture);
        assertEquals(0, crop.getPixel(25, 25));
        assertEquals(picture.getPixel(75, 75), crop.getPixel(75, 75));
    }
}
