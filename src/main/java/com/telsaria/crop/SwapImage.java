/*
 * Keeps a copy of a bitmap stretched to a rectangle, plus a matrix that first places it at that
 * rectangle's top-left corner. The rectangle's corners are mapped through the matrix into a
 * Polygon, and the centre is read from opposite corners, so after changing the matrix, call
 * updatePolygon for getCentre to follow.
 */
package com.telsaria.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class SwapImage {

    public int rotationValue = 0;
    Bitmap originalBitmap,scaledBitmap;
    RectF bound;
    Matrix matrix;

    Polygon pBound;
    /**
     * Local corners clockwise from the origin, e.g. a 100x60 bound gives
     * (0,0),(100,0),(100,60),(0,60).
     */
    float[] vertices;


    float[] vertices11 = new float[2];
    float[] vertices12 = new float[2];
    float[] vertices13 = new float[2];
    float[] vertices14 = new float[2];

    public SwapImage(Bitmap originalBitmap, RectF faceBounds) {
        matrix = new Matrix();

        bound = new RectF(faceBounds);

        matrix.setTranslate(bound.left, bound.top);
        this.originalBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

        scaledBitmap = OvalCropView.scaleBitmap(this.originalBitmap, (int) bound.width(), (int) bound.height());



        initPolygon();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Bitmap getScaledBitmap() {
        return scaledBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public RectF getBound() {
        return bound;
    }

    /**
     * A new bitmap of any size is stretched to the existing bound size.
     */
    public void setBitmap(Bitmap bitmap){
        originalBitmap = bitmap.copy(bitmap.getConfig(), true);

        scaledBitmap = OvalCropView.scaleBitmap(originalBitmap, (int) bound.width(), (int) bound.height());
    }



    private void initPolygon() {
        vertices = new float[8];
        vertices[0] = 0;
        vertices[1] = 0 ;
        vertices[2] = bound.right - bound.left;
        vertices[3] = 0;
        vertices[4] = bound.right - bound.left;
        vertices[5] = bound.bottom - bound.top;
        vertices[6] = 0;
        vertices[7] = bound.bottom - bound.top;
        updatePolygon();
    }

    public void updatePolygon(){
        float[] v = new float[8];
        matrix.mapPoints(v, vertices);
        pBound = new Polygon(v);
    }

    public PointF getCentre(){
        float[] p = pBound.getVertices();
        // The midpoint of opposite corners 0 and 2 stays the centre under rotation, scaling or
        // translation.
        return new PointF((p[0] + p[4]) / 2, (p[1]+p[5]) / 2);
    }
}
