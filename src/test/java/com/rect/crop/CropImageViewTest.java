package com.rect.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.View;

import com.photo.blur.background.creator.AppDriver;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;
import com.utility.manager.SaveImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Asserts that the crop holds the picture's pixels inside r and transparent ones outside. */
    static void assertCrop(Bitmap picture, Bitmap crop, RectF r) {
        assertEquals(picture.getWidth(), crop.getWidth());
        assertEquals(picture.getHeight(), crop.getHeight());
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int expected = r.contains(x + 0.5f, y + 0.5f) ? picture.getPixel(x, y) : 0;
                assertEquals("pixel " + x + "," + y, expected, crop.getPixel(x, y));
            }
        }
    }

    // view point of a bitmap point
    static float vx(CropImageView v, float x) {
        return v.imageRect.left + x * v.scale;
    }

    static float vy(CropImageView v, float y) {
        return v.imageRect.top + y * v.scale;
    }

    @Test
    public void rectCropThroughDone() throws Exception {
        Bitmap picture = AppDriver.picture(200, 150);
        FirstPage activity = AppDriver.cropScreen(picture, dir.getRoot());
        AppDriver.click(activity, R.id.rect_crop_btn);
        CropImageView view = activity.findViewById(R.id.CropImageView);
        // Shown larger than its size: 1.6 times on the 320 px wide screen.
        assertEquals(1.6f, view.scale, 0.001f);

        // The crop starts at (20,15)-(180,135); its top-left corner goes by (20,10), then the
        // rectangle moves by (-10,5).
        AppDriver.drag(view, vx(view, 20), vy(view, 15), vx(view, 40), vy(view, 25));
        AppDriver.drag(view, vx(view, 100), vy(view, 80), vx(view, 90), vy(view, 85));
        AppDriver.done(activity);

        RectF expected = new RectF(30, 30, 170, 140);
        assertCrop(picture, activity.croppedBmp, expected);
        assertCrop(picture, BitmapFactory.decodeFile(SaveImage.imagePath), expected);
    }

    @Test
    public void dragsStopAtPictureEdgeAndMapViewToBitmapWhenShownSmaller() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        Bitmap picture = AppDriver.picture(400, 300);
        view.setImageBitmap(picture);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        // Shown at half size, centred: the crop (40,30)-(360,270) is (20,40)-(180,160) on screen.
        assertEquals(25, view.imageRect.top, 0.001f);

        // 10 view pixels are 20 picture pixels.
        AppDriver.drag(view, 20, 40, 30, 40);
        assertEquals(new RectF(60, 30, 360, 270), view.cropRect);

        // The right edge stops at the picture's edge, the moved rectangle at the top-left.
        AppDriver.drag(view, 180, 100, 250, 100);
        AppDriver.drag(view, 100, 100, -100, -100);
        assertEquals(new RectF(0, 0, 340, 240), view.cropRect);

        // A side dragged past its opposite one stops at the smallest size.
        AppDriver.drag(view, 5, 100, 200, 100);
        assertEquals(340 - CropImageView.MIN_SIZE / view.scale, view.cropRect.left, 0.001f);
        assertCrop(picture, view.getCroppedImageWithoutFeather(), view.cropRect);
    }
}
