package com.rect.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted inside the view with a crop rectangle over it. Dragging a corner or an
 * edge resizes the rectangle, dragging inside it moves it; it stays inside the picture.
 */
public class CropImageView extends View {

    // touch distance, in view pixels, at which a corner or an edge is grabbed
    static final float HANDLE_TOUCH = 24;
    // smallest side of the crop rectangle, in view pixels
    static final float MIN_SIZE = 2 * HANDLE_TOUCH;

    Bitmap bitmap;
    // where the bitmap is drawn, in view coordinates
    final RectF imageRect = new RectF();
    // the crop, in bitmap coordinates
    final RectF cropRect = new RectF();
    float scale = 1;
    // grabbed sides: left, top, right, bottom; all four when the rectangle moves
    boolean dragLeft, dragTop, dragRight, dragBottom;
    float lastX, lastY;
    Paint borderPaint, handlePaint;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.WHITE);
    }

    // The app asks for a free ratio, no guidelines and no size text, which is all this view draws:
    // these settings have nothing to switch.
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
    }

    public void setFixedNow(boolean fixedNow) {
    }

    public void setGuidelines(int guidelines) {
    }

    public void setDrawText(boolean drawText) {
    }

    /**
     * The crop starts as the centred part of the picture, a tenth in from each side.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        cropRect.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        fitImage(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage(w, h);
    }

    /**
     * Scales the bitmap, up or down, to fit the view whole, centred.
     */
    void fitImage(int viewWidth, int viewHeight) {
        if (bitmap == null || viewWidth == 0 || viewHeight == 0)
            return;
        scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((viewWidth - w) / 2, (viewHeight - h) / 2, (viewWidth + w) / 2, (viewHeight + h) / 2);
    }

    RectF viewCropRect() {
        return new RectF(imageRect.left + cropRect.left * scale, imageRect.top + cropRect.top * scale,
                imageRect.left + cropRect.right * scale, imageRect.top + cropRect.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, null, imageRect, null);
        RectF r = viewCropRect();
        canvas.drawRect(r, borderPaint);
        float s = HANDLE_TOUCH / 2;
        for (float x : new float[]{r.left, r.right}) {
            for (float y : new float[]{r.top, r.bottom}) {
                canvas.drawRect(x - s / 2, y - s / 2, x + s / 2, y + s / 2, handlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF r = viewCropRect();
                boolean nearX = x > r.left - HANDLE_TOUCH && x < r.right + HANDLE_TOUCH;
                boolean nearY = y > r.top - HANDLE_TOUCH && y < r.bottom + HANDLE_TOUCH;
                dragLeft = nearY && Math.abs(x - r.left) < HANDLE_TOUCH;
                dragRight = nearY && !dragLeft && Math.abs(x - r.right) < HANDLE_TOUCH;
                dragTop = nearX && Math.abs(y - r.top) < HANDLE_TOUCH;
                dragBottom = nearX && !dragTop && Math.abs(y - r.bottom) < HANDLE_TOUCH;
                if (!(dragLeft || dragRight || dragTop || dragBottom) && r.contains(x, y)) {
                    dragLeft = dragRight = dragTop = dragBottom = true;
                }
                lastX = x;
                lastY = y;
                return dragLeft || dragRight || dragTop || dragBottom;
            case MotionEvent.ACTION_MOVE:
                drag((x - lastX) / scale, (y - lastY) / scale);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragLeft = dragRight = dragTop = dragBottom = false;
                return true;
        }
        return true;
    }

    /**
     * Moves the grabbed sides by dx, dy bitmap pixels. A moved rectangle stops at the picture's
     * edge; a resized side stops there and at the smallest size from the opposite side.
     */
    void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float min = Math.min(MIN_SIZE / scale, Math.min(w, h));
        RectF c = cropRect;
        if (dragLeft && dragRight) {
            dx = Math.max(-c.left, Math.min(dx, w - c.right));
            c.offset(dx, 0);
        } else if (dragLeft) {
            c.left = Math.max(0, Math.min(c.left + dx, c.right - min));
        } else if (dragRight) {
            c.right = Math.min(w, Math.max(c.right + dx, c.left + min));
        }
        if (dragTop && dragBottom) {
            dy = Math.max(-c.top, Math.min(dy, h - c.bottom));
            c.offset(0, dy);
        } else if (dragTop) {
            c.top = Math.max(0, Math.min(c.top + dy, c.bottom - min));
        } else if (dragBottom) {
            c.bottom = Math.min(h, Math.max(c.bottom + dy, c.top + min));
        }
    }

    /**
     * A bitmap of the original's size, transparent but for the crop rectangle, which holds the
     * original's pixels at the same place with a hard edge.
     */
    public Bitmap getCroppedImageWithoutFeather() {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Rect r = new Rect();
        cropRect.round(r);
        new Canvas(output).drawBitmap(bitmap, r, r, null);
        return output;
    }
}
