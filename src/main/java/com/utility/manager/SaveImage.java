package com.utility.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures to the app's temporary storage or to the public pictures folder, and shares
 * them. imagePath is the last file written.
 */
public class SaveImage {

    public static String imagePath;

    /**
     * The file that saveTemporaryImage writes when it keeps the name as given.
     */
    public static File temporaryFile(Context context, String name, String folder, String extension) {
        return new File(new File(context.getExternalCacheDir(), folder), name + "." + extension);
    }

    public static void saveTemporaryImage(Context context, Bitmap bitmap, String name, String folder,
                                          String extension, Bitmap.CompressFormat format, int quality,
                                          boolean newName) throws IOException {
        write(bitmap, temporaryFile(context, name, folder, extension), format, quality, newName);
    }

    /**
     * Writes into Pictures/folder and has the media scanner add the file, so the gallery shows it.
     */
    public static void saveInGalleryImage(Context context, Bitmap bitmap, String name, String folder,
                                          String extension, Bitmap.CompressFormat format, int quality,
                                          boolean newName) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        write(bitmap, new File(new File(pictures, folder), name + "." + extension), format, quality, newName);
        MediaScannerConnection.scanFile(context, new String[]{imagePath}, null, null);
    }

    /**
     * With newName the file gets a time stamp after its name, so earlier files stay.
     */
    private static void write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality,
                              boolean newName) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        if (newName) {
            String fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            file = new File(dir, fileName.substring(0, dot) + "_" + System.currentTimeMillis()
                    + fileName.substring(dot));
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            out.close();
        }
        imagePath = file.getAbsolutePath();
    }

    public static void shareImage(Context context, String path, String subject) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(share, subject));
    }
}
