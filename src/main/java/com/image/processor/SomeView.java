package com.image.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Free-hand crop: the finger draws the subject's outline over the picture, which is drawn unscaled
 * at 0,0, so touch coordinates are bitmap pixels. Lifting the finger closes the outline.
 */
public class SomeView extends View {

    Bitmap bitmap;
    Path path = new Path();
    boolean closed = false;
    int blurRadius = 5;
    Paint paint;
    FreeHandDoneListener freeHandDoneListener;

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setFreeHandDoneListener(FreeHandDoneListener listener) {
        freeHandDoneListener = listener;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null)
            canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new outline.
                path.reset();
                path.moveTo(x, y);
                closed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                path.close();
                closed = true;
                if (freeHandDoneListener != null)
                    freeHandDoneListener.cropDone();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * A bitmap of the original's size holding the original's pixels inside the closed outline and
     * transparent pixels elsewhere; with feather the edge fades over the blur radius. With no
     * closed outline it is all transparent.
     */
    public Bitmap getCropImage(boolean feather, Bitmap original) {
        Bitmap output = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        if (!closed)
            return output;
        Canvas canvas = new Canvas(output);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (feather)
            mask.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, mask);
        // SRC_IN keeps the picture only where the outline's mask was drawn, scaled by its alpha.
        Paint picture = new Paint();
        picture.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(original, 0, 0, picture);
        return output;
    }
}
