package com.lorlavik.oil.ui.photopicker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Pairs a bitmap with a rotation in degrees. Width, height and the matrix are reported as seen
 * after rotating.
 */
public class RotateBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotateBitmap() {
        rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Set the bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getRotateMatrix() {
        // By default this is an identity matrix.
        Matrix matrix = new Matrix();
        // With no rotation the identity matrix is returned, and bitmap may then be null.
        if (rotation != 0) {
            // We want to do the rotation at origin, but since the bounding
            // rectangle will be changed after rotation, so the delta values
            // are based on old & new width/height respectively.
            matrix.preTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
            matrix.postRotate(rotation);
            // Example: a 100x50 bitmap at 90 degrees is shifted by (-50,-25), rotated, then
            // shifted by (25,50). It then fills the swapped 50x100 box.
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    /**
     * @return true if the bitmap rotation is (90d + k * 180d).
     */
    public boolean isSwapped() {
        // Integer division: 90 and 270 (also -90) swap; 0 and 180 do not. Non-multiples round
        // down, so 45 counts as 0.
        return ((rotation / 90) % 2 != 0);
    }

    /**
     * @return the height of the rotated bitmap.
     */
    public int getDisplayHeight() {
        if (isSwapped())
            return bitmap.getWidth();
        else
            return bitmap.getHeight();
    }

    /**
     * @return the width of the rotated bitmap.
     */
    public int getDisplayWidth() {
        if (isSwapped())
            return bitmap.getHeight();
        else
            return bitmap.getWidth();
    }
}
