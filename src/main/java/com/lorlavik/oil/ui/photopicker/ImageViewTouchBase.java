/*
 * Draws a bitmap through two matrices. The base matrix rotates the bitmap and fits it centered in
 * the view, and the supplementary matrix holds the zoom on top of it. Every change recomposes the
 * two into the matrix passed to setImageMatrix. The base matrix depends on the view size, so it is
 * rebuilt on each layout, and a bitmap set before the first layout waits in a pending runnable
 * that onLayout runs once.
 */
package com.lorlavik.oil.ui.photopicker;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a RotateBitmap fitted to the view (the base matrix) and zoomed around a
 * point (the supplementary matrix).
 */
public class ImageViewTouchBase extends ImageView {

    final Handler handler = new Handler();
    final Matrix baseMatrix = new Matrix();
    final Matrix suppMatrix = new Matrix();
    /**
     * Reused buffer for the base matrix followed by the supplementary one, so recomposing
     * allocates nothing; callers of getImageViewMatrix get this shared instance.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    RotateBitmap bitmapDisplayed = new RotateBitmap();
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable r = onLayoutRunnable;
        if (r != null) {
            // The field is cleared before the runnable runs, so it fires only once even if running
            // it triggers another layout.
            onLayoutRunnable = null;
            r.run();
        }
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * Shows the bitmap fitted to the view; before the first layout it waits for it.
     */
    public void setImageRotateBitmap(RotateBitmap bitmap, boolean fitToScreen) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new ZoomToRunnable(this, bitmap, fitToScreen);
            return;
        }
        bitmapDisplayed = bitmap;
        setImageBitmap(bitmap.getBitmap());
        getProperBaseMatrix(bitmap, baseMatrix);
        // Without fitToScreen the current zoom is kept and applied on top of the new base matrix.
        if (fitToScreen)
            suppMatrix.reset();
        setImageMatrix(getImageViewMatrix());
    }

    Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Reads the x scale of the supplementary matrix only, so 1 means the fitted size whatever the
     * base scale is.
     */
    float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    void zoomTo(float scale, float centerX, float centerY) {
        // Converts the absolute target into a factor on the current zoom: at scale 2 a target of 3
        // posts 1.5 around (centerX, centerY), which keeps that point fixed on screen.
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
    }

    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getDisplayWidth();
        float h = bitmap.getDisplayHeight();
        // Fit-inside scale: a 1080x1920 view and a 2160x1440 display size give min(0.5, 1.33) =
        // 0.5, so the picture draws at 1080x720 and the translate below moves it down (1920 - 720)
        // / 2 = 600 to center it.
        float scale = Math.min(viewWidth / w, viewHeight / h);
        matrix.reset();
        // The rotation goes in first, so the scale and centering after it act on the rotated
        // result in view coordinates.
        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }
}
