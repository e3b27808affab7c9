package com.custom.utils;

import android.opengl.Matrix;

/**
 * A 2D camera: combined maps the viewport, centred on position with y up, onto GL's -1..1.
 */
public class OrthographicCamera {
    public float viewportWidth, viewportHeight;
    public final Vector3 position = new Vector3();
    public final Matrix4 combined = new Matrix4();

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        update();
    }

    public void update() {
        float halfWidth = viewportWidth / 2, halfHeight = viewportHeight / 2;
        Matrix.orthoM(combined.val, 0, position.x - halfWidth, position.x + halfWidth,
                position.y - halfHeight, position.y + halfHeight, -1, 1);
    }
}
