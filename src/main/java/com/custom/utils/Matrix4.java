package com.custom.utils;

import android.opengl.Matrix;

/**
 * A 4x4 matrix as the 16 column-major floats that GL takes; starts as the identity.
 */
public class Matrix4 {
    public final float[] val = new float[16];

    public Matrix4() {
        Matrix.setIdentityM(val, 0);
    }
}
