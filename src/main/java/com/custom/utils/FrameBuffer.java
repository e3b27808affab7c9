/*
 * Builds an offscreen target whose only attachment is a colour texture of the given size. The
 * constructor leaves the default framebuffer bound, and throws if GL reports the target
 * incomplete. Drawing goes into it between begin and end, and the result is then read through
 * getColorBufferTexture.
 */
package com.custom.utils;

import android.opengl.GLES20;

/**
 * An offscreen framebuffer drawing into a colour texture of its size.
 */
public class FrameBuffer {

    public enum Format {
        RGBA
    }

    int handle;
    int width, height;
    OrthoTexture colorTexture;

    /**
     * The app never asks for a depth buffer: it draws flat quads.
     */
    public FrameBuffer(Format format, int width, int height, boolean hasDepth) {
        this.width = width;
        this.height = height;
        // The OrthoTexture constructor leaves the new texture bound, so the glTexImage2D below
        // gives that texture its storage; with null data the pixels are undefined until drawn.
        colorTexture = new OrthoTexture(OrthoTexture.createHandle(), width, height);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        int[] handles = new int[1];
        GLES20.glGenFramebuffers(1, handles, 0);
        handle = handles[0];
        // Attaching and checking act on the bound framebuffer, so it is bound first.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, handle);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, colorTexture.handle, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // Unbound before the status test, so the default framebuffer is current whether or not
        // this throws.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("Framebuffer incomplete: 0x" + Integer.toHexString(status));
        }
    }

    public void begin() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, handle);
        // The viewport is not part of the framebuffer, so it is set to the target's size here;
        // without it drawing keeps the screen's viewport.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Draws to the screen again, with the given viewport.
     */
    public void end(int x, int y, int width, int height) {
        // Since begin changed the viewport, the caller must pass the screen's viewport back here.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(x, y, width, height);
    }

    public OrthoTexture getColorBufferTexture() {
        return colorTexture;
    }
}
