package com.telsaria.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.image.processor.BitmapUtils;
import com.photo.blur.background.creator.R;

/**
 * This widget is responsible to select part from the image and crop it.
 */
public class OvalCropView extends ImageView {

    // number of oval rects drawn
    private int NUMBER_OF_RECT_DRAW = 0;
    // touch-down position, used to compute the move delta
    float fx, fy;
    // All Mode Status
    public enum Mode {
        NONE,
        MOVE,
        SCALE_RIGHT,
        SCALE_LEFT,
        SCALE_TOP,
        SCALE_BOTTOM,
        MoveBitmap,
        ScaleBitmap
    }

    //saves current mode
    Mode mode;
    // minimum gap between two opposite faces
    float minGap = 30;
    Paint paint;
    // saves last rectangle face
    OvalRecf lastUpdatedRect;
    // saves touched rectangle
    OvalRecf temp;
    // index of touched rectangle
    int touchedRecfIndex = -1;
    // drawn oval rects
    private OvalRecf[] recDraw ;
    Matrix saveMatrix;
    Bitmap bitmap, xArrowBitmap, yArrowBitmap;
    int ovalSizeX =0, ovalSizeY =0;
    float blurSize = 2;


    public OvalCropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmap = BitmapUtils.decodeSampledBitmapFromResource(context, R.drawable.ic_launcher, 300, 300);

        xArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scroller);
        yArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scroller);
        mode = Mode.NONE;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(4);
    }

    public Bitmap myBitmap;
    @Override
    protected void onDraw(Canvas c) {
        // Drawn unscaled at 0,0, so oval coordinates are bitmap pixel coordinates;
        // getCropCircleImage relies on this when it reads myBitmap with the oval rect.
        if (myBitmap != null)
            c.drawBitmap(myBitmap, 0, 0, null);
        // drawing each oval with its four scalers
        for (int i = 0; i < NUMBER_OF_RECT_DRAW; i++) {

            OvalRecf recf = recDraw[i];
            c.drawOval(recf.getRect(), paint);
            c.drawBitmap(xArrowBitmap, recf.getLeftPoint().x, recf.getLeftPoint().y, null);
            c.drawBitmap(xArrowBitmap, recf.getRightPoint().x, recf.getRightPoint().y, null);
            c.drawBitmap(yArrowBitmap, recf.getTopPoint().x, recf.getTopPoint().y, null);
            c.drawBitmap(yArrowBitmap, recf.getBottomPoint().x, recf.getBottomPoint().y, null);
        }
    }

    public void setOvalSizeX(int newX){
        this.ovalSizeX = newX;
    }
    public void setOvalSizeY(int newY){
        this.ovalSizeY = newY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, including ACTION_DOWN, keeps MOVE and UP events coming
        // to this view for the rest of the gesture.
        super.onTouchEvent(event);
        // handle touch events here
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // get X,y
                fx = event.getX();
                fy = event.getY();


                // The first oval in array order wins, and its handles are tested before its body,
                // so a touch where a handle overlaps the oval scales rather than moves.
                for (int i = 0; i < NUMBER_OF_RECT_DRAW; i++) {
                    OvalRecf recf = recDraw[i];
                    if (recf.getLeftrect().contains(fx, fy)) {
                        touchedRecfIndex = i;
                        temp = new OvalRecf(recDraw[touchedRecfIndex]);
                        mode = Mode.SCALE_LEFT;
                        break;
                    } else if (recf.getRightrect().contains(fx, fy)) {
                        touchedRecfIndex = i;
                        temp = new OvalRecf(recDraw[touchedRecfIndex]);
                        mode = Mode.SCALE_RIGHT;
                        break;
                    } else if (recf.getToprect().contains(fx, fy)) {
                        touchedRecfIndex = i;
                        temp = new OvalRecf(recDraw[touchedRecfIndex]);
                        mode = Mode.SCALE_TOP;
                        break;
                    } else if (recf.getBottomrect().contains(fx, fy)) {
                        touchedRecfIndex = i;
                        temp = new OvalRecf(recDraw[touchedRecfIndex]);
                        mode = Mode.SCALE_BOTTOM;
                        break;
                    } else if (recf.getRect().contains(fx, fy)) {
                        touchedRecfIndex = i;
                        mode = Mode.MOVE;
                        temp = new OvalRecf(recDraw[touchedRecfIndex]);
                        break;
                    }
                }
                // A gesture's first move that is already too small falls back to its start shape.
                lastUpdatedRect = temp;

                break;
            // reset  all utilities(Status and rect References)
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = Mode.NONE;
                touchedRecfIndex = -1;
                break;
            // a lifted second pointer ends the current mode
            case MotionEvent.ACTION_POINTER_UP:
                // touchedRecfIndex stays set until ACTION_UP, but with mode NONE later moves
                // change nothing.
                mode = Mode.NONE;
                break;
            case MotionEvent.ACTION_MOVE:

                // fetch current X,Y
                float x = event.getX();
                float y = event.getY();

                // handle delta point that will be used for all modes
                float deltaX = x - fx;
                float deltaY = y - fy;

                // make sure of rect refs inter action
                if (touchedRecfIndex > -1) {
                    if (mode == Mode.MOVE) {
                        // Each move first restores the touch-down snapshot and then applies the
                        // full delta; applying it to the already moved oval would add up every
                        // earlier delta.
                        recDraw[touchedRecfIndex].setFaceRecf(temp);
                        recDraw[touchedRecfIndex].update(deltaX, deltaY);

                    } else if (mode == Mode.SCALE_LEFT) {
                        recDraw[touchedRecfIndex].setFaceRecf(temp);
                        // check if left still keep right
                        float delta = recDraw[touchedRecfIndex].gapLeftAndRight(deltaX);
                        // An edge is only accepted while more than minGap (30px) stays between it
                        // and the opposite edge. Otherwise the oval goes back to the last accepted
                        // shape, so it stops at the limit instead of flipping over.
                        if (delta > minGap) {
                            recDraw[touchedRecfIndex].setFaceRecf(temp);

                            recDraw[touchedRecfIndex].updateScaleLeft(deltaX);
                            lastUpdatedRect = new OvalRecf(recDraw[touchedRecfIndex]);

                        } else {
                            // not valid update
                            //update last known valid version
                            recDraw[touchedRecfIndex].setFaceRecf(lastUpdatedRect);
                        }

                    } else if (mode == Mode.SCALE_RIGHT) {
                        recDraw[touchedRecfIndex].setFaceRecf(temp);
                        // check if righ still keep left
                        float delta = recDraw[touchedRecfIndex].gapRightAndLeft(deltaX);
                        if (delta > minGap) {
                            recDraw[touchedRecfIndex].setFaceRecf(temp);
                            recDraw[touchedRecfIndex].updateScaleRight(deltaX);
                            lastUpdatedRect = new OvalRecf(recDraw[touchedRecfIndex]);
                        } else {
                            // not valid update
                            //update last known valid version
                            recDraw[touchedRecfIndex].setFaceRecf(lastUpdatedRect);

                        }

                    } else if (mode == Mode.SCALE_TOP) {
                        recDraw[touchedRecfIndex].setFaceRecf(temp);
                        // check If top update still keep bottom
                        float delta = recDraw[touchedRecfIndex].gapTopAndBottom(deltaY);
                        if (delta > minGap) {
                            recDraw[touchedRecfIndex].setFaceRecf(temp);
                            recDraw[touchedRecfIndex].updateScaleTop(deltaY);
                            lastUpdatedRect = new OvalRecf(recDraw[touchedRecfIndex]);

                        } else {
                            // not valid update
                            //update last known valid version
                            recDraw[touchedRecfIndex].setFaceRecf(lastUpdatedRect);

                        }

                    } else if (mode == Mode.SCALE_BOTTOM) {
                        recDraw[touchedRecfIndex].setFaceRecf(temp);
                        // check If bottom update still keep top
                        float delta = recDraw[touchedRecfIndex].gapBottomAndTop(deltaY);
                        if (delta > minGap) {
                            recDraw[touchedRecfIndex].setFaceRecf(temp);
                            recDraw[touchedRecfIndex].updateScaleBottom(deltaY);
                            lastUpdatedRect = new OvalRecf(recDraw[touchedRecfIndex]);

                        } else {
                            // not valid update
                            //update last known valid version
                            recDraw[touchedRecfIndex].setFaceRecf(lastUpdatedRect);

                        }

                    }

                }

                break;

        }
        invalidate();
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {


        // These are half sizes, so the oval spans two thirds of the bitmap, centred. A 900x600
        // bitmap gives 300 and 200 and the rect (150,100,750,500). Any value from setOvalSizeX/Y
        // is overwritten here.
        ovalSizeX = bm.getWidth() / 3;
        ovalSizeY = bm.getHeight() / 3;

        // The count starts again at 0 for each bitmap, so the array is empty and the branch below
        // builds the single oval.
        NUMBER_OF_RECT_DRAW = 0;
        recDraw = new OvalRecf[NUMBER_OF_RECT_DRAW];
        if (recDraw == null || recDraw.length == 0) {
            NUMBER_OF_RECT_DRAW = 1;
            recDraw = new OvalRecf[NUMBER_OF_RECT_DRAW];
            RectF faceRectF = new RectF();
            faceRectF.set(bm.getWidth() /2 - ovalSizeX,
                                    bm.getHeight() /2 - ovalSizeY,
                                    bm.getWidth() /2 + ovalSizeX,
                                    bm.getHeight() /2 +ovalSizeY);

            // Needs xArrowBitmap, which the constructor decodes before any bitmap can be set.
            OvalRecf faceRectPoly = new OvalRecf(xArrowBitmap.getWidth() + 5, xArrowBitmap.getWidth());
            faceRectPoly.setRect(faceRectF);
            recDraw[0] = faceRectPoly;
        }
        myBitmap = bm;

        invalidate();
    }

    public void setBlurSize(float size){
        blurSize = size;
    }

    /**
     * The bitmap is squeezed to a height x height square so the radial gradient is round, then
     * stretched back, turning the feathered circle into an oval that fills the bitmap.
     */
    public Bitmap getCroppedCircleFeatherBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Turn the bitmap in a square if is not
        bitmap = scaleBitmap(bitmap, height, height);
        // You can play a little with these numbers
        int colors[] = {Color.WHITE, Color.WHITE, 0x00FFFFFF};
        // Opaque out to 60% of the radius, fading to transparent at the radius. With height 400
        // and blurSize 2 the radius is 200: solid within 120px of the centre, clear from 200px on.
        float stops[] = {0f, 0.60f, 1f};
        // Create a radial gradiente
        RadialGradient gradient = new RadialGradient(height / 2,
                height / 2,
                height / blurSize, colors,
                stops, Shader.TileMode.CLAMP);

        // Make one empty bitmap
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvasRecorte = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setFilterBitmap(false);
        canvasRecorte.drawARGB(0, 0, 0, 0);
        paint.setShader(gradient);
        canvasRecorte.drawOval(new RectF(0, 0, height, height), paint);
        // SRC_IN keeps the image's colour but multiplies its alpha by the gradient already drawn,
        // so pixels outside the gradient drop out and the edge fades.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvasRecorte.drawBitmap(bitmap, rect, rect, paint);

        // Return the original size of the bitmap
        output = scaleBitmap(output, width, height);
        return output;
    }

    public Bitmap getCroppedCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Make one empty bitmap
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvasRecorte = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);

        // Hard-edged version: the oval inscribed in the whole bitmap, then SRC_IN keeps the image
        // only inside it.
        canvasRecorte.drawOval(new RectF(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvasRecorte.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public Bitmap getCropCircleImage(RectF ovalRect) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setFilterBitmap(true);

        // Coordinates are truncated to whole pixels, so the crop can start up to one pixel left of
        // and above the float rect.
        Rect rect = new Rect((int) ovalRect.left,
                (int) ovalRect.top,
                (int) ovalRect.right,
                (int) ovalRect.bottom);
        Rect outputRect = new Rect(0, 0,
                (int) ovalRect.width(),
                (int) ovalRect.height());

        // Width and height must be at least 1, or createBitmap throws.
        Bitmap output = Bitmap.createBitmap(
                (int) ovalRect.width(),
                (int) ovalRect.height(),
                Bitmap.Config.ARGB_8888);
        Canvas canvasRecorte = new Canvas(output);

        canvasRecorte.drawBitmap(myBitmap, rect, outputRect, paint);

        output = getCroppedCircleFeatherBitmap(output);

        return output;

    }

    /**
     * Stretches to an exact size; 200x100 into 100x100 uses scale 0.5 by 1.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        canvas.setMatrix(m);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    /**
     * Only the first oval is used. The result is as large as myBitmap and transparent everywhere
     * except the feathered oval, put back at the oval's own position.
     */
    public Bitmap getCropDrawImage() {
        Bitmap bitmap = getCropCircleImage(recDraw[0].getRect());

        // Make one empty bitmap
        Bitmap output = Bitmap.createBitmap(
                myBitmap.getWidth(),
                myBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvasRecorte = new Canvas(output);

        // Draw the cropped oval at its place on the new bitmap
        Paint paint1 = new Paint();
        paint1.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL_AND_STROKE);

        canvasRecorte.drawBitmap(bitmap, recDraw[0].getRect().left,  recDraw[0].getRect().top, paint1);

        return output;
    }
}
