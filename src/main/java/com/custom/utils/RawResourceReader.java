/*
 * Reads a whole asset into memory and returns it as a string. Any IOException is rethrown
 * unchecked, naming the path.
 */
package com.custom.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceReader {

    /**
     * The asset's text, read as UTF-8.
     */
    public static String readTextFileFromAssets(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end; each pass copies only the n bytes read, so short
                // reads are fine.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decoding happens once all bytes are in, so a multi-byte character split across
                // two 4096-byte reads still decodes whole.
                return out.toString("UTF-8");
            } finally {
                // Closes the stream whether reading finished or threw.
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read asset " + path, e);
        }
    }
}
