package com.telsaria.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.photo.blur.background.creator.AppDriver;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OvalCropTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    static RectF oval(OvalCropView view) throws Exception {
        OvalRecf[] ovals = AppDriver.field(view, "recDraw");
        return ovals[0].getRect();
    }

    static void assertClose(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 3);
        assertEquals(Color.green(expected), Color.green(actual), 3);
        assertEquals(Color.blue(expected), Color.blue(actual), 3);
        assertEquals(255, Color.alpha(actual));
    }

    /** Oval on the crop screen: the picture with a centred oval two thirds of its size. */
    static OvalCropView ovalScreen(FirstPage activity) throws Exception {
        AppDriver.click(activity, R.id.oval_crop_btn);
        OvalCropView view = activity.findViewById(R.id.face_detect);
        assertEquals(new RectF(40, 30, 200, 150), oval(view));
        return view;
    }

    /** Done's crop: the picture at the oval's centre, transparent outside it, a fading rim. */
    static void assertOvalCrop(Bitmap picture, FirstPage activity, RectF oval) {
        AppDriver.done(activity);
        Bitmap crop = activity.croppedBmp;
        assertEquals(picture.getWidth(), crop.getWidth());
        assertEquals(picture.getHeight(), crop.getHeight());
        int cx = (int) oval.centerX(), cy = (int) oval.centerY();
        assertClose(picture.getPixel(cx, cy), crop.getPixel(cx, cy));
        assertEquals(0, Color.alpha(crop.getPixel((int) oval.left + 3, (int) oval.top + 3)));
        assertEquals(0, Color.alpha(crop.getPixel(5, 5)));
        int rim = Color.alpha(crop.getPixel((int) oval.left + 4, cy));
        assertTrue("rim alpha " + rim, rim > 0 && rim < 255);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void ovalMovesResizesAndCropsThroughDone() throws Exception {
        Bitmap picture = AppDriver.picture(240, 180);
        FirstPage activity = AppDriver.cropScreen(picture, dir.getRoot());
        OvalCropView view = ovalScreen(activity);

        AppDriver.drag(view, 120, 90, 130, 100);
        assertEquals(new RectF(50, 40, 210, 160), oval(view));
        // The right arrow sits on the middle of the right side.
        AppDriver.drag(view, 210, 100, 190, 100);
        assertEquals(new RectF(50, 40, 190, 160), oval(view));

        assertOvalCrop(picture, activity, oval(view));
        // Another picture gets a new oval, centred on it.
        view.setImageBitmap(AppDriver.picture(90, 60));
        assertEquals(new RectF(15, 10, 75, 50), oval(view));
    }

    @Test
    public void sidesStopThirtyPixelsApartAndDefaultBlurStillFades() throws Exception {
        Bitmap picture = AppDriver.picture(240, 180);
        FirstPage activity = AppDriver.cropScreen(picture, dir.getRoot());
        OvalCropView view = ovalScreen(activity);

        // The left side goes to 150, then a move to 170 would leave 30 px or less: it stops.
        AppDriver.drag(view, 40, 90, 100, 90, 150, 90, 175, 90);
        assertEquals(new RectF(150, 30, 200, 150), oval(view));
        // After a move, a gesture whose first move is already too close keeps its start shape.
        AppDriver.drag(view, 175, 90, 75, 90);
        AppDriver.drag(view, 75, 30, 75, 140);
        assertEquals(new RectF(50, 30, 100, 150), oval(view));

        assertOvalCrop(picture, activity, oval(view));
    }

    @Test
    public void swapImageScalesToBoundAndCentresPolygon() {
        Bitmap bitmap = AppDriver.picture(40, 20);
        SwapImage swap = new SwapImage(bitmap, new RectF(10, 20, 110, 70));
        assertEquals(100, swap.getScaledBitmap().getWidth());
        assertEquals(50, swap.getScaledBitmap().getHeight());
        assertTrue(swap.getOriginalBitmap().sameAs(bitmap));
        assertEquals(new PointF(60, 45), swap.getCentre());
    }
}
