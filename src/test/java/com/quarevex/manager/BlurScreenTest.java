/*
 * Tests the blur screen reached by Done on a 200x150 picture: the renderer's textures, mesh and
 * blur value, the camera and plane geometry, saving to the gallery, sharing, and Back. setUp calls
 * the renderer's surface callbacks by hand, and the save and share tests call onDrawFrame
 * themselves before checking files or Intents. Private renderer state is read by name through
 * AppDriver.field.
 */
package com.quarevex.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Environment;
import android.view.View;

import com.custom.utils.Mesh2;
import com.custom.utils.OrthoTexture;
import com.custom.utils.OrthographicCamera;
import com.lannonia.OrthoImageRender;
import com.photo.blur.background.creator.AppDriver;
import com.photo.blur.background.creator.CropActivity;
import com.photo.blur.background.creator.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
public class BlurScreenTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    CropActivity blur;
    FinalFragment fragment;
    OrthoImageRender renderer;

    /** The blur screen of a 200x150 picture, its renderer driven as a GL thread would. */
    @Before
    public void openBlurScreen() throws Exception {
        // Crop screen, then Done with the save run at once, then CropActivity on a device that
        // reports GL ES 2.0.
        blur = AppDriver.blurScreen(AppDriver.cropScreen(AppDriver.picture(200, 150), dir.getRoot()));
        fragment = (FinalFragment) blur.getSupportFragmentManager().findFragmentById(R.id.crop_activity_container);
        renderer = fragment.imageRender;
        // Same order as a GL surface: created, sized 480x800, then one frame.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
    }

    static Bitmap decode(File file) {
        // The message names the file, so a missing file fails here rather than later as a null
        // bitmap.
        assertTrue(file + " written", file.isFile());
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void rendererBuildsPictureSizedTexturesAndSeekBarSetsBlur() throws Exception {
        for (String texture : new String[]{"originalTexture", "croppedTexture"}) {
            OrthoTexture t = AppDriver.field(renderer, texture);
            assertEquals(200, t.getWidth());
            assertEquals(150, t.getHeight());
        }
        assertNotNull(AppDriver.field(renderer, "blurFrameBuffer"));
        assertNotNull(AppDriver.field(renderer, "blurFrameBufferMesh"));
        Object[] attributes = AppDriver.field(AppDriver.field(renderer, "mainMesh"), "attributes");
        FloatBuffer corners = AppDriver.field(attributes[0], "buffer");
        // The first mesh corner is (140, 325), which is (480 - 200) / 2 and (800 - 150) / 2: the
        // corner of the picture when it is centred on the 480x800 surface.
        assertEquals(140, corners.get(0), 0);
        assertEquals(325, corners.get(1), 0);

        fragment.seekBar.setProgress(0);
        // Progress 0 gives 3 and progress 100 gives 7, so blurValue = 3 + progress * 0.04;
        // progress 50 would give 5.
        assertEquals(3f, (float) AppDriver.field(renderer, "blurValue"), 0.001f);
        fragment.seekBar.setProgress(100);
        assertEquals(7f, (float) AppDriver.field(renderer, "blurValue"), 0.001f);
    }

    @Test
    public void cameraMapsViewportCornersAndPlaneCornersMatchTexCoords() {
        OrthographicCamera camera = new OrthographicCamera(480, 800);
        camera.position.set(240, 400, 0);
        camera.update();
        float[] ndc = new float[4];
        // (0, 0) maps to clip corner (-1, -1) and (480, 800) maps to (1, 1), so world units are
        // surface pixels with the origin at the bottom-left.
        Matrix.multiplyMV(ndc, 0, camera.combined.val, 0, new float[]{0, 0, 0, 1}, 0);
        assertArrayEquals(new float[]{-1, -1, 0, 1}, ndc, 1e-6f);
        Matrix.multiplyMV(ndc, 0, camera.combined.val, 0, new float[]{480, 800, 0, 1}, 0);
        assertArrayEquals(new float[]{1, 1, 0, 1}, ndc, 1e-6f);

        Mesh2 mesh = new Mesh2(4, 3, null);
        float[] v = mesh.getPlaneVertices(10, 20, 100, 50);
        float[] t = mesh.getPlaneTexCoords();
        // Each texture coordinate is the vertex's offset in the 100x50 plane at (10, 20), divided
        // by the plane's size; vertex (110, 70) would pair with (1, 1).
        for (int i = 0; i < 8; i += 2) {
            assertEquals(t[i], (v[i] - 10) / 100, 0);
            assertEquals(t[i + 1], (v[i + 1] - 20) / 50, 0);
        }
    }

    @Test
    public void saveWritesOneGalleryJpeg() throws Exception {
        // Taps through the window at the seek bar's x: on Save, then on the bar below the buttons.
        View save = blur.findViewById(R.id.savebtn), window = blur.getWindow().getDecorView();
        int[] at = new int[2];
        save.getLocationInWindow(at);
        // The seek bar's centre x must fall inside Save, so both taps can share one x.
        float x = fragment.seekBar.getX() + fragment.seekBar.getWidth() / 2f;
        assertTrue(x > at[0] && x < at[0] + save.getWidth());
        // A drag through one point is a tap: DOWN and then UP at the same place, here Save's
        // middle.
        AppDriver.drag(window, x, at[1] + save.getHeight() / 2f);
        assertTrue(renderer.isSave);
        // Two Save heights below Save's top lands on the seek bar; the bar's progress must move
        // off 10, and the blur value must follow it.
        AppDriver.drag(window, x, at[1] + save.getHeight() * 2);
        int progress = fragment.seekBar.getProgress();
        assertNotEquals(10, progress);
        assertEquals(3f + progress * 0.04f, (float) AppDriver.field(renderer, "blurValue"), 0.001f);
        assertEquals(blur.getString(R.string.image_save), ShadowToast.getTextOfLatestToast());
        // Frames are drawn after Save before the file is looked for.
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);

        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                blur.getString(R.string.app_name)).listFiles();
        // Exactly one JPEG in Pictures under the app name, at full picture width, and its path was
        // handed to the media scanner as saveInGalleryImage does.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(200, decode(saved[0]).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
    }

    @Test
    public void shareSendsTemporaryJpegAndBackFinishes() {
        AppDriver.click(blur, R.id.sharebtn);
        // A frame is drawn before the chooser is checked.
        renderer.onDrawFrame(null);

        Intent chooser = shadowOf(blur).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("Photo made with 'Photo Blur'", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared file sits in the external cache's temp folder, where temporaryFile places
        // files whose folder is temp.
        assertEquals(new File(blur.getExternalCacheDir(), "temp"), shared.getParentFile());
        assertEquals(150, decode(shared).getHeight());

        AppDriver.click(blur, R.id.backbtn);
        // Back ends the activity.
        assertTrue(blur.isFinishing());
    }
}
