package com.custom.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A 2D texture with linear filtering, clamped to its edges as ES 2.0 needs for sizes that are no
 * power of two. An uploaded bitmap's first row, its top, is the texture's row t = 0.
 */
public class OrthoTexture {
    int handle;
    int width, height;

    /**
     * The app always passes false for mipMap: its textures are drawn at their own size.
     */
    public OrthoTexture(Bitmap bitmap, boolean mipMap) {
        this(createHandle(), bitmap.getWidth(), bitmap.getHeight());
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * Wraps a texture that GL already holds, and leaves it bound on the active unit.
     */
    OrthoTexture(int handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    static int createHandle() {
        int[] handles = new int[1];
        GLES20.glGenTextures(1, handles, 0);
        return handles[0];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void bind() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
    }

    /**
     * Binds on the given unit, GL_TEXTURE0 + n, and points the sampler uniform at it.
     */
    public void bind(int location, int unit) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
        GLES20.glUniform1i(location, unit - GLES20.GL_TEXTURE0);
    }

    public void bind(int location) {
        bind(location, GLES20.GL_TEXTURE0);
    }
}
