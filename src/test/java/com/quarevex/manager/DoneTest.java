/*
 * Tests Done on the crop screen. The save task runs once however often Done is tapped; it writes
 * origin.bin and crop.bin and starts CropActivity once with both bitmaps. When the temporary
 * folder cannot be made, no activity starts and a toast says so. Done works again once the way is
 * clear.
 */
package com.quarevex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.photo.blur.background.creator.AppDriver;
import com.photo.blur.background.creator.CropActivity;
import com.photo.blur.background.creator.FirstPage;
import com.photo.blur.background.creator.R;
import com.utility.manager.SaveImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoneTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void doneWritesPictureAndCropOnceAndOpensCropActivity() throws Exception {
        Bitmap picture = AppDriver.picture(200, 150);
        FirstPage activity = AppDriver.cropScreen(picture, dir.getRoot());
        List<Runnable> saves = new ArrayList<>();
        // Tasks are queued rather than run, so the test can look at the screen while the save is
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(saves::add);

        AppDriver.click(activity, R.id.donebtn);
        assertTrue(((CropFragment) activity.getSupportFragmentManager().findFragmentByTag("cropFrag"))
                .imageSaveTask.progressDialog.isShowing());
        // A second tap while the dialog shows queues no second task.
        AppDriver.click(activity, R.id.donebtn);
        assertEquals(1, saves.size());
        saves.get(0).run();
        // Runs the queued save, then idles the main looper so work posted back to it runs.
        ShadowLooper.idleMainLooper();

        File crop = new File(SaveImage.imagePath);
        // crop.bin is the last file SaveImage wrote, and origin.bin lies beside it.
        assertEquals("crop.bin", crop.getName());
        assertTrue(new File(crop.getParentFile(), "origin.bin").isFile());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), started.getComponent().getClassName());
        // Only one activity start, despite two taps.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only create() is run. By then originalBmp equals the picture, and croppedBmp is a blank
        // 200x150 bitmap since no crop was drawn.
        CropActivity blur = Robolectric.buildActivity(CropActivity.class, started).create().get();
        assertTrue(blur.originalBmp.sameAs(picture));
        assertTrue(blur.croppedBmp.sameAs(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void doneThatCannotWriteTheTemporaryImagesStaysAndSaysSo() throws Exception {
        FirstPage activity = AppDriver.cropScreen(AppDriver.picture(200, 150), dir.getRoot());
        File folder = new File(activity.getExternalCacheDir(), activity.getString(R.string.temp_folder));
        // A plain file sits where the temporary folder goes, so the folder cannot be created.
        assertTrue(folder.createNewFile());

        // done returns the started Intent, here null.
        assertNull(AppDriver.done(activity));
        assertEquals("Image creation failed", ShadowToast.getTextOfLatestToast());
        // Once the file is removed, the next Done starts an activity.
        assertTrue(folder.delete());
        assertNotNull(AppDriver.done(activity));
    }
}
