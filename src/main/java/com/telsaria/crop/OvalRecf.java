package com.telsaria.crop;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One oval's rectangle and its four resize handles, one at the middle of each side. The handle
 * places are worked out from the rectangle each time they are asked for, so they follow every
 * change of it.
 */
public class OvalRecf {

    // side of the square touch area around each handle
    float touchSize;
    // side of the arrow bitmap drawn on each handle
    float arrowSize;
    RectF rect = new RectF();

    public OvalRecf(float touchSize, float arrowSize) {
        this.touchSize = touchSize;
        this.arrowSize = arrowSize;
    }

    public OvalRecf(OvalRecf other) {
        this(other.touchSize, other.arrowSize);
        rect.set(other.rect);
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
    }

    public RectF getRect() {
        return rect;
    }

    /**
     * Takes over the other oval's shape.
     */
    public void setFaceRecf(OvalRecf other) {
        rect.set(other.rect);
    }

    // top-left corner at which the arrow is drawn centred on (x, y)
    private PointF arrowAt(float x, float y) {
        return new PointF(x - arrowSize / 2, y - arrowSize / 2);
    }

    private RectF touchAt(float x, float y) {
        return new RectF(x - touchSize / 2, y - touchSize / 2, x + touchSize / 2, y + touchSize / 2);
    }

    public PointF getLeftPoint() {
        return arrowAt(rect.left, rect.centerY());
    }

    public PointF getRightPoint() {
        return arrowAt(rect.right, rect.centerY());
    }

    public PointF getTopPoint() {
        return arrowAt(rect.centerX(), rect.top);
    }

    public PointF getBottomPoint() {
        return arrowAt(rect.centerX(), rect.bottom);
    }

    public RectF getLeftrect() {
        return touchAt(rect.left, rect.centerY());
    }

    public RectF getRightrect() {
        return touchAt(rect.right, rect.centerY());
    }

    public RectF getToprect() {
        return touchAt(rect.centerX(), rect.top);
    }

    public RectF getBottomrect() {
        return touchAt(rect.centerX(), rect.bottom);
    }

    public void update(float dx, float dy) {
        rect.offset(dx, dy);
    }

    public void updateScaleLeft(float delta) {
        rect.left += delta;
    }

    public void updateScaleRight(float delta) {
        rect.right += delta;
    }

    public void updateScaleTop(float delta) {
        rect.top += delta;
    }

    public void updateScaleBottom(float delta) {
        rect.bottom += delta;
    }

    /**
     * The distance between the left and right sides if the left side moved by dx.
     */
    public float gapLeftAndRight(float dx) {
        return rect.right - (rect.left + dx);
    }

    public float gapRightAndLeft(float dx) {
        return rect.right + dx - rect.left;
    }

    public float gapTopAndBottom(float dy) {
        return rect.bottom - (rect.top + dy);
    }

    public float gapBottomAndTop(float dy) {
        return rect.bottom + dy - rect.top;
    }
}
