/*
 * Image view whose onDraw paints a white outline 3 pixels wide over the shown bitmap. frameOf
 * computes the frame in bitmap pixels, and getImageViewMatrix maps it to view coordinates. The
 * outline therefore follows whatever transform that matrix holds.
 */
package com.lorlavik.oil.ui.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The crop view: draws the crop frame, the centre square of the bitmap, over the picture.
 */
public class CropImageView extends ImageViewTouchBase {

    final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * The crop frame in bitmap pixels: the largest centred square.
     */
    static Rect frameOf(Bitmap bitmap) {
        // Example: a 400×300 bitmap gives side 300, left 50 and top 0, so the frame is
        // (50,0)-(350,300).
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to frame before a bitmap is set, so only the inherited drawing happens.
        if (bitmapDisplayed.getBitmap() == null)
            return;
        RectF frame = new RectF(frameOf(bitmapDisplayed.getBitmap()));
        getImageViewMatrix().mapRect(frame);
        canvas.drawRect(frame, framePaint);
    }
}
