package com.photo.blur.background.creator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the app as a user would: the launcher, the picker's result, clicks and drags.
 */
public class AppDriver {

    /** A picture whose every pixel differs from its neighbours: red by x, green by y. */
    public static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, Color.rgb(x % 256, y % 256, 128));
            }
        }
        return bitmap;
    }

    public static FirstPage launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), FirstPage.class);
        FirstPage activity = Robolectric.buildActivity(FirstPage.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the home screen's button and answers the picker with the picture file. */
    public static void pick(FirstPage activity, File picture) {
        click(activity, R.id.pickbtn);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        shadowOf(activity).clearNextStartedActivities();
        ShadowLooper.idleMainLooper();
    }

    public static File save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Launches the app and picks the picture: the crop screen shows it. */
    public static FirstPage cropScreen(Bitmap picture, File dir) throws IOException {
        FirstPage activity = launch();
        pick(activity, save(picture, new File(dir, "picked.png")));
        return activity;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A one-finger drag through the given x, y points of the view. */
    public static void drag(View view, float... points) {
        long t = SystemClock.uptimeMillis();
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + last + 2, MotionEvent.ACTION_UP,
                points[last], points[last + 1], 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps Done with the save task run at once: the Intent of the CropActivity it starts. */
    public static Intent done(FirstPage activity) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(activity, R.id.donebtn);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The blur screen opened by Done, on a device that reports GL ES 2.0. */
    public static CropActivity blurScreen(FirstPage activity) {
        Intent intent = done(activity);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf(manager).setDeviceConfigurationInfo(info);
        CropActivity blur = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return blur;
    }

    /** A field that the app keeps to itself, read as the test's own probe. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
