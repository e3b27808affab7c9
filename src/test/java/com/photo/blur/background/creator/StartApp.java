package com.photo.blur.background.creator;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from its launcher with the picture named by
 * -Dpicture, or a generated one, and writes the home and crop screens to target/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String picked = System.getProperty("picture");
        File picture = picked != null ? new File(picked)
                : AppDriver.save(AppDriver.picture(240, 180), File.createTempFile("picture", ".png"));
        FirstPage activity = AppDriver.launch();
        screenshot(activity, "target/start-home.png");
        AppDriver.pick(activity, picture);
        screenshot(activity, "target/start-crop.png");
    }

    static void screenshot(FirstPage activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(path)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + new File(path).getAbsolutePath());
    }
}
