/*
 * Gives GLSurfaceView one EGL config with 8 bits per channel and ES 2.0 rendering. It asks first
 * for 4 samples, then for none, and throws if neither matches.
 */
package com.lannonia;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an ES 2.0 RGBA 8888 config with 4x multisampling, or one without where the device has
 * none.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * EGL10 has no constant for the ES 2.0 renderable bit, so it is declared here.
     */
    static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Asks for 4 samples first; a device without multisampling gets null here and falls back
        // to 0 below.
        EGLConfig config = choose(egl, display, 4);
        if (config == null) {
            config = choose(egl, display, 0);
        }
        if (config == null) {
            throw new IllegalArgumentException("No ES 2.0 RGBA config");
        }
        return config;
    }

    private EGLConfig choose(EGL10 egl, EGLDisplay display, int samples) {
        // Sample buffers are requested only when samples are, since 0 samples with a buffer would
        // match nothing useful.
        int[] spec = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, samples > 0 ? 1 : 0,
                EGL10.EGL_SAMPLES, samples,
                EGL10.EGL_NONE
        };
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // Only one match is asked for; a successful call can still report a count of 0, which is
        // treated as no match.
        if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
